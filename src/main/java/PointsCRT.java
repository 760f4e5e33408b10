/*
 * Plots each extant species as a dot at log10 body mass against log10 density relative to the
 * minimum density, then draws the fitted regression line and prints its slope. paint draws only
 * the axes and labels. draw_graph draws straight onto the canvas through getGraphics, so a repaint
 * brings back the axes but not the plot.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DecimalFormat;
import java.util.Vector;

public class PointsCRT extends Canvas {

	Dimension size;
	Color drawColor = new Color(175,210,40);
	
	public PointsCRT(Dimension sz) {
		
		size = sz;
		setBackground(new Color(30,125,30));
		setSize(size);
    	setFont(new Font("Helvetica", Font.PLAIN, 10));
		setLocation(new Point(5,8));
	}
	
	public void draw_graph(int timestep, double slope, double yint, Vector splist, double min_den) {
		
		Graphics g = getGraphics();
		g.setColor(drawColor);
		// Moving the origin to (40,20) puts it at the top of the y axis that paint draws;
		// clearRect then wipes the 220 by 220 area just right of that axis.
		g.translate(40,20);
		g.clearRect(1,-20,220,220);
		
		//draw the species points
		for (int i=0; i<splist.size(); i++) {	
			RQSpecies sp = (RQSpecies) splist.elementAt(i);
			if (sp.getExtinct() == false) {
				// The scale is 32 pixels per log10 unit: a 1000 g species lands at x = 96. y = 150
				// marks min_den, and each tenfold rise in density moves a dot up 32 pixels.
				int x = (int) Math.round( log10(sp.getMass()) * 32);
				int y = 150 - (int) Math.round( (log10(sp.getDensity()) - log10(min_den)) * 32);
				// A density more than about 1.56 log units below min_den would plot under the
				// axis, so that dot is skipped.
				if (y < 200) {
					if (sp.IsNew() == true)
						g.setColor(Color.red);
					else
						g.setColor(drawColor);
					g.fillOval(x, y, 2, 2);
				}
			}
		}
		//draw the slope line
		int yu1 = 150 - (int) Math.round((0.5 * slope + yint - log10(min_den)) * 32);
		// The line's endpoints at log mass 0.5 and 6.0 map to x = 16 and x = 192 on the same
		// 32-pixel scale.
		int yu2 = 150 - (int) Math.round((6.0 * slope + yint - log10(min_den)) * 32);
		int xu1 = 16;
		int xu2 = 192;
		
		g.setColor(drawColor);

		g.drawLine(xu1, yu1, xu2, yu2);
		
		//report slope
		DecimalFormat df = new DecimalFormat("###.000");
		// The pattern requires no integer digits, so -0.75 shows as -.750.
		g.drawString("Slope: " + df.format(slope), 40,200);
		g.dispose();
	}
	
	/**
	 * Draws a fixed twelve-segment polyline in untranslated canvas coordinates; it does not use
	 * any species data.
	 */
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
		//draw axes
		g.setColor(drawColor);
		g.drawLine(40, 20, 40, 220);
		g.drawLine(40, 220, 270, 220);
		g.drawString("0", 40, 235);
		g.drawString("7", 264, 235);
		g.drawString("Log Body Mass", 115, 240);
	}
	
	/**
	 * Base-10 log computed from natural logs; zero gives negative infinity and a negative input
	 * gives NaN.
	 */
	public double log10(double x) {
		return Math.log(x) / Math.log(10.0);
	}

}
