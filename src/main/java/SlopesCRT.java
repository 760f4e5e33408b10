/*
 * Plots a slope value against timestep, one segment per call, drawing directly through
 * getGraphics. paint supplies only the axes and labels. setTimesteps must set a nonzero count
 * before draw_slope is called.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

public class SlopesCRT extends Canvas {
  Dimension size;
  Color drawColor = new Color(175, 210, 40);
  int timesteps;
  /**
   * Static, so every SlopesCRT shares the previous point; timestep 1 seeds it and the last
   * timestep resets it.
   */
  static int lastx, lasty;

  public SlopesCRT(Dimension sz) {
    size = sz;
    setBackground(new Color(30, 125, 30));
    setSize(size);
    setFont(new Font("Helvetica", Font.PLAIN, 10));
    setLocation(new Point(5, 8));
  }

  public void setTimesteps(int ts) {
    timesteps = ts;

    if (isVisible())
      repaint();
  }

  public void ClearDisplay() {
    Graphics g = getGraphics();
    g.clearRect(0, 0, size.width, size.height);
    paint(g);
  }

  public void draw_slope(int timestep, double slope) {
    Graphics g = getGraphics();

    g.setColor(drawColor);

    g.translate(40, 20);

    int x = ((timestep * 200) / timesteps);
    // Uses 66 pixels per unit of slope, counted down from +0.75 at the top. Slope -0.75 gives 99,
    // drawn at 119 beside the -0.75 line, and -2.25 gives 198, drawn just above the x axis.
    int y = (int) (66 * (-1 * slope + 0.750));

    if (timestep >= 1) {
      if (timestep == 1) {
        lastx = x;
        lasty = y;
      }

      g.drawLine(lastx, lasty, x, y);
    }

    lastx = x;
    lasty = y;

    if (timestep == timesteps) {
      lastx = 0;
      lasty = 0;
    }
    g.dispose();
  }

  public void testDraw() {
  }

  public void repaint() {
  }

  public void paint(Graphics g) {
    g.setColor(drawColor);
    g.drawLine(40, 20, 40, 220); // y axis
    g.drawLine(40, 220, 270, 220); // x-axis
    g.drawLine(40, 120, 270, 120); // -0.75 line

    g.drawString("Timesteps", 115, 240);
    g.drawString("Slope", 5, 90);
    g.drawString("+0.75", 5, 25);
    g.drawString("-2.25", 5, 225);
    g.drawString("-0.75", 10, 125);

    g.drawString("0", 40, 235);
    g.drawString("" + timesteps, 260, 235);
  }
}
