/*
 * Plots the sample standard deviation of log10 energy across non-extinct RQSpecies, one point per
 * call, joining each point to the one before it. Each draw_sdev call also keeps the species count,
 * the means and the deviation for the getters. paint draws only the axes and the sigma guide
 * lines; draw_sdev draws straight onto the canvas. setTimesteps must set a nonzero count before
 * draw_sdev is called.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class SdevCRT extends Canvas {
  Dimension size;
  Color drawColor = new Color(175, 210, 40);
  int timesteps;
  /**
   * Static, so every SdevCRT shares one previous point, carried between draw_sdev calls.
   */
  static int lastx, lasty;
  double mean_arithmetic = 0;
  double mean_of_dist = 0;
  double stdev_of_dist = 0;
  double euler_diff = 0;
  int bigN = 0;

  public SdevCRT(Dimension sz) {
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

  public void draw_sdev(int timestep, double slope, double yint, Vector sl, double min_den) {
    Graphics g = getGraphics();

    g.setColor(drawColor);

    g.translate(40, 20);

    int n = 0;
    double sum = 0;
    double sum_arith = 0;
    double mean = 0;
    double meanSqDev = 0;
    double sdev = 0;
    double maxe = 0;

    for (int i = 0; i < sl.size(); i++) {
      RQSpecies sp = (RQSpecies) sl.elementAt(i);
      if (!(sp.getExtinct())) {
        sum = sum + log10(sp.getEnergy());
        sum_arith += sp.getEnergy();
        n++;
        if (log10(sp.getEnergy()) > maxe)
          maxe = log10(sp.getEnergy());
      }
    }

    bigN = n;
    mean = sum / n;
    mean_of_dist = mean;
    mean_arithmetic = sum_arith / n;
    // ln of the arithmetic mean minus ln of the geometric mean: energies 1 and 100 give a log10
    // mean of 1 and an arithmetic mean of 50.5, so ln(5.05), about 1.62.
    euler_diff = Math.log(mean_arithmetic) - (Math.log(10)*mean);

    int xi = 0;

    for (int i = (sl.size()) - 1; i > -1; i--) {
      RQSpecies sp = (RQSpecies) sl.elementAt(i);
      if (!(sp.getExtinct())) {
        double deviation = (log10(sp.getEnergy()) - mean);
        meanSqDev = meanSqDev + Math.pow(deviation, 2);
      }
    }

    // Divides by n - 1, the sample form.
    sdev = Math.sqrt(meanSqDev / (n - 1));
    stdev_of_dist = sdev;
    // After the translate, 100 pixels stand for one unit of sigma. sdev 1.0 gives y 100, drawn at
    // 120 on the 1.0 guide, and 0.5 lands on the 170 guide. Timestep 50 of 100 gives x 100.
    int x = (timestep * 200) / timesteps;
    int y = (int) ((-1 * sdev * 100) + 200);

    // Timestep 1 seeds the previous point with itself, so the first segment has zero length. The
    // last timestep resets it for the next run.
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

  public int getN() {
    return (bigN);
  }

  public double getEuler() {
    return (euler_diff);
  }

  public double getArithmeticMean() {
    return(mean_arithmetic);
  }

  public double getMean() {
    return(mean_of_dist);
  }

  public double getSdev() {
    return(stdev_of_dist);
  }

  public void testDraw() {
    Graphics g = getGraphics();
    g.setColor(drawColor);

    g.drawLine(40, 165, 45, 160);
    g.drawLine(45, 160, 50, 160);
    g.drawLine(50, 160, 55, 150);
    g.drawLine(55, 150, 60, 142);
    g.drawLine(60, 142, 65, 151);
    g.drawLine(65, 151, 70, 148);
    g.drawLine(70, 148, 75, 133);
    g.drawLine(75, 133, 80, 138);
    g.drawLine(80, 138, 85, 135);
    g.drawLine(85, 135, 90, 144);
    g.drawLine(90, 144, 95, 139);
    g.drawLine(95, 139, 100, 131);
  }

  public void repaint() {

  }

  public void paint(Graphics g) {
    g.setColor(drawColor);
    g.drawLine(40, 20, 40, 220); // y axis
    g.drawLine(40, 220, 270, 220); // x-axis
    g.drawLine(40, 120, 270, 120);
    g.drawLine(40, 170, 270, 170);

    g.drawString("0", 40, 235);
    g.drawString("Timesteps", 115, 240);
    g.drawString("Sigma", 5, 90);
    g.drawString("1.0", 5, 125);
    g.drawString("2.0", 5, 25);
    g.drawString("0.5", 5, 175);
    g.drawString("" + timesteps, 240, 235);
  }

  public double log10(double x) {
    return Math.log(x)/Math.log(10);
  }
}
