/*
 * Draws a rank-abundance chart of non-extinct RQSpecies. Each one is a dot placed by energy rank,
 * highest first, and raised by log10 of its energy relative to the largest; new species are red.
 * The same pass computes the log10 mean, the sample standard deviation, the arithmetic mean and
 * the log difference between the two means. It prints the deviation and the count under the plot
 * and stores all of them for the getters. paint supplies only the axes and labels, so each
 * draw_graph clears the plot area and redraws every dot.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class SeudsCRT extends Canvas {
  Dimension size;
  Color drawColor = new Color(175, 210, 40);
  int n = 0;
  double mean_arithmetic = 0;
  double mean_of_dist = 0;
  double stdev_of_dist = 0;
  double euler_diff = 0;
  int bigN = 0;

  public SeudsCRT(Dimension sz) {
    size = sz;
    setBackground(new Color(30, 125, 30));
    setSize(size);
    setFont(new Font("Helvetica", Font.PLAIN, 10));
    setLocation(new Point(5, 8));
  }

  public void draw_graph(int timestep, double slope, double yint, Vector splist, double min_den) {
    Graphics g = getGraphics();
    g.setColor(drawColor);
    g.translate(40, 20);
    // Clears from canvas x 41 and y 0 down to just above y 220, sparing the axes that paint drew
    // at x 40 and y 220.
    g.clearRect(1, -20, 220, 220);
    Vector sl = (Vector) splist.clone(); // Copy vector to prevent Java from
                                         // sorting original vector

    Comparator energySort = new Comparator() {
      public int compare(Object o1, Object o2) {
        RQSpecies h1 = (RQSpecies) o1;
        RQSpecies h2 = (RQSpecies) o2;
        if (h1.getEnergy() < h2.getEnergy())
          return -1;
        else if (h1.getEnergy() > h2.getEnergy())
          return 1;
        else
          return 0;
      }
    };
    // Sorts by ascending energy; the loop below walks from the end, so rank 1 is the most
    // energetic species.
    Collections.sort(sl, energySort);
    n = 0;
    double sum = 0;
    double sum_arith = 0;
    double mean = 0;
    double meanSqDev = 0;
    double sdev = 0;
    double maxe = 0;

    // Compute mean of log10 of species energy and the maximum energy

    for (int i = 0; i < sl.size(); i++) {
      RQSpecies sp = (RQSpecies) sl.elementAt(i);
      if (!(sp.getExtinct())) {
        sum = sum + log10(sp.getEnergy());
        sum_arith += sp.getEnergy();
        n++;
        if (sp.getEnergy() > maxe)
          maxe = sp.getEnergy();
      }
    }

    bigN = n;
    mean = sum / n;
    mean_of_dist = mean;
    mean_arithmetic = sum_arith / n;
    euler_diff = Math.log(mean_arithmetic) - (Math.log(10)*mean);

    int xi = 0;

    for (int i = (sl.size()) - 1; i > -1; i--) {
      RQSpecies sp = (RQSpecies) sl.elementAt(i);

      if (!(sp.getExtinct())) {
        // Ranks are 1.75 pixels apart, so the 100th species sits near x 173.
        int x = (int) Math.round(xi * 1.75);
        xi++;

        // Plot log10 of energy relative to the maximum energy
        int y = 10 - (int) Math.round(20.0 * log10(sp.getEnergy()/maxe));
        double deviation = (log10(sp.getEnergy()) - mean);
        meanSqDev = meanSqDev + Math.pow(deviation, 2);

        // Skips dots about 9.5 or more orders of magnitude below the maximum, which would fall on
        // or below the x axis.
        if (y < 200) {
          if (sp.IsNew()) {
            g.setColor(Color.red);
          } else {
            g.setColor(drawColor);
          }

          g.fillOval(x, y, 2, 2);
        }
      }
    }

    sdev = Math.sqrt(meanSqDev / (n - 1));
    stdev_of_dist = sdev;
    g.setColor(drawColor);

    // Three decimals, so 0.5 prints as .500; S is the count of living species.
    DecimalFormat df = new DecimalFormat("###.000");
    g.drawString("Std Dev: " + df.format(sdev), 40, 198);
    g.drawString("S = " + n, 180, 198);
    g.dispose();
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

  public void paint(Graphics g) {
    g.setColor(drawColor);
    g.drawLine(40, 20, 40, 220); // y axis
    g.drawLine(40, 220, 270, 220); // x-axis

    g.drawString("1", 40, 235);
    g.drawString("Rank Order", 115, 240);
    g.drawString("Log 10", 5, 110);
    g.drawString("E-Use", 5, 125);
  }

  public int getN() {
    return (bigN);
  }

  public double getEuler() {
    return (euler_diff);
  }

  public double getArithmeticMean() {
    return (mean_arithmetic);
  }

  public double getMean() {
    return(mean_of_dist);
  }

  public double getSdev() {
    return(stdev_of_dist);
  }

  public double log10(double x) {
    return Math.log(x)/Math.log(10);
  }
}
