/*
 * Draws one horizontal line at height 130 whose ends are moved by setLineWidth, turning it into a
 * dot when the ends come close; changeColor swaps its color.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public class ShutDownCRT extends Canvas {
  Dimension size;
  Color drawColor = new Color(175, 210, 40);
  int line_start, line_end;
  int old_line_start, old_line_end;

  public ShutDownCRT(Dimension sz) {
    size = sz;
    setBackground(new Color(30, 45, 30));
    setSize(size);
    setLocation(new Point(5, 8));
    line_start = 2;
    line_end = 298;
    old_line_start = 2;
    old_line_end = 298;
  }

  public void setLineWidth(int ls, int le) {
    old_line_start = line_start;
    line_start = ls;
    old_line_end = line_end;
    line_end = le;
  }

  public void changeColor(int r, int g, int b) {
    drawColor = new Color(r, g, b);
  }

  public void paint(Graphics g) {
    g.setColor(drawColor);
    g.drawLine(line_start, 130, line_end, 130);
    g.drawLine(line_start, 130, line_end, 130);
    // Below a span of 7, the dot grows as the line shortens: ends 148 and 152 give a span of 4 and
    // a dot 3 pixels wide.
    int dif = line_end - line_start;

    if (dif < 7) {
      g.fillOval(148, 128, 7 - dif, 7 - dif);
    }
  }
}
