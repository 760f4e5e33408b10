import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.SoftBevelBorder;

/* Default CRT display holds the individual views. It begins with a turn-on
 * and switches to the SlopesCRT display.
 * THE METHODS HANDLE TOGGLING VIEW SELECTIONS FOR EACH DISPLAY.
 */

public class DefaultCRT extends JPanel {
	
	Dimension size, child_size;
	Color drawColor = new Color(175,210,40);
	boolean shutting_off = false;
	SlopesCRT slcrt;
	ShutDownCRT shutcrt;
	PointsCRT pcrt;
	SeudsCRT seudcrt;
	SdevCRT sdcrt;
	JToggleButton videoSwitch, analysisSwitch;
	
	public DefaultCRT(Dimension sz, JToggleButton VMS, JToggleButton AMS) {
 		size = sz;
 		videoSwitch = VMS;
 		analysisSwitch = AMS;
 		// Children are 10 px smaller in each dimension, e.g. 300x250 gives 290x240, so they fit
 		// inside the lowered bevel border.
 		child_size = new Dimension(size.width - 10, size.height - 10);
 		setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
 		setBackground(new Color(30,45,30));
 		setSize(size);

 		// All five views start hidden; turn_on_CRT's thread or toggle_video decides which one
 		// appears.
 		slcrt = new SlopesCRT(child_size);
 		slcrt.setVisible(false);	
 		pcrt = new PointsCRT(child_size);
 		pcrt.setVisible(false);
 		seudcrt = new SeudsCRT(child_size);
 		seudcrt.setVisible(false);
 		sdcrt = new SdevCRT(child_size);
 		sdcrt.setVisible(false);
 		shutcrt = new ShutDownCRT(child_size); 
 		shutcrt.setVisible(false);
 		add(slcrt);
 		add(pcrt);
 		add(seudcrt);
 		add(sdcrt);
 		add(shutcrt);
 	}
	
	/**
	 * Clears whichever of the slopes or sdev view is visible, and does nothing while a points or
	 * shutdown view is showing.
	 */
	public void clearSlopeView() 
	//clears All lines drawn on the visible slopes display.
	{
		if (slcrt.isVisible())
			slcrt.ClearDisplay();
		else if (sdcrt.isVisible())
			sdcrt.ClearDisplay();
	}

	/**
	 * The shutdown and slopes views are hidden first so the fade starts from a blank screen. The
	 * animation runs on its own thread, so this returns at once.
	 */
	public void turn_on_CRT() 
	//A two-second pause begins a slowly lightening CRT;
	//followed by the appearance of the Slopes CRT (sets the DEFAULT).
	{ 
		if (shutcrt.isVisible())
			shutcrt.setVisible(false);
		if (slcrt.isVisible())
			slcrt.setVisible(false);
		turnOnThread to = new turnOnThread(this);
		to.start();
	}

	public void turn_off_CRT() 
	//Runs a brief animation of the CRT shutting off
	{ 
		if (shutcrt.isVisible())
			shutcrt.setVisible(false);
		if (slcrt.isVisible())
			slcrt.setVisible(false);
		turnOffThread tof = new turnOffThread(this);
		tof.start();
     }

	/**
	 * Both line views get the timestep, whether they show or not.
	 */
	public void setTimesteps(int ts) {
		slcrt.setTimesteps(ts);
		sdcrt.setTimesteps(ts);
	}
     
	/**
	 * Mode 0 shows the slopes pair and mode 1 the points pair, with seud picking the sdev or seuds
	 * variant. Every view is hidden before one is shown, so only one is visible afterwards. Any
	 * other mode changes nothing.
	 */
	public void toggle_video(int mode, boolean seud)
	//turn on the right display according to user selections
	{
		if (mode == 0) //slopes
		{
			if (shutcrt.isVisible())
				shutcrt.setVisible(false);
			if (pcrt.isVisible())
				pcrt.setVisible(false);
			if (seudcrt.isVisible())
				seudcrt.setVisible(false);
			if (slcrt.isVisible())
				slcrt.setVisible(false);
			if (sdcrt.isVisible())
				sdcrt.setVisible(false);
			if (seud)
		 		sdcrt.setVisible(true);
		 	else
		 		slcrt.setVisible(true);
		}
		else if (mode == 1) //points
		{
			if (shutcrt.isVisible())
				shutcrt.setVisible(false);
			if (slcrt.isVisible())
				slcrt.setVisible(false);
			if (pcrt.isVisible())
				pcrt.setVisible(false);
			if (seudcrt.isVisible())
				seudcrt.setVisible(false);
			if (sdcrt.isVisible())
				sdcrt.setVisible(false);
			if (seud)
		 		seudcrt.setVisible(true);
			else
		 		pcrt.setVisible(true);
		}
    }
    
    public class turnOnThread extends Thread 
{
	DefaultCRT target;
	
	public turnOnThread(DefaultCRT tgt) {
		target = tgt;
	}
	
	public void run() {
		// Both switches stay disabled for the whole sequence, and they are re-enabled even after
		// an interrupt because that follows the catch.
		videoSwitch.setEnabled(false);
		analysisSwitch.setEnabled(false);
		
 		try {
 			sleep(2000);
 			// 80 steps of 50 ms raise green from 45 to 124, about 4 s after the 2 s pause.
 			for (int i=0; i<80; i++) {
 				target.setBackground(new Color(30,45+i,30));
 				sleep(50);
 			}
 			// The slopes view is always the view shown after turn-on, whatever mode was showing
 			// before.
 			slcrt.setVisible(true);
 			sleep(1000);
 		}
 		catch (InterruptedException e) {
 			e.printStackTrace();
 		}
 	 	videoSwitch.setEnabled(true);
		analysisSwitch.setEnabled(true);
 	}
 }
 
 public class turnOffThread extends Thread 
 {
	DefaultCRT target;
	
	public turnOffThread(DefaultCRT tgt) {
		target = tgt;
	}
	
	public void run() {
		// Both switches are disabled here, and they stay disabled after this thread ends.
		videoSwitch.setEnabled(false);
		analysisSwitch.setEnabled(false);
		if (slcrt.isVisible())
			slcrt.setVisible(false);
		if (pcrt.isVisible())
			pcrt.setVisible(false);
		if (seudcrt.isVisible())
			seudcrt.setVisible(false);
		if (sdcrt.isVisible())
			sdcrt.setVisible(false);
			
 		try {
 			shutting_off = true; 			
 			sleep(100);
 			// Resets the background to the dark green set in the constructor, undoing the turn-on
 			// fade.
 			target.setBackground(new Color(30,45,30));
 			shutcrt.setVisible(true);
 			shutcrt.repaint();
 			// i runs 0, 2 ... 148, which is 75 steps of 20 ms. The widths meet at 150 and 150.
 			// Colour rises only up to i = 64, reaching (244,254,218), which stays within 0..255 as
 			// Color requires.
 			for (int i=0; i<150; i+=2) {
 				shutcrt.setLineWidth(2+i, 298-i);
 				if (i <= 65) {
 					shutcrt.changeColor(180+i, 190+i, 90+i+i);
 				}
 				shutcrt.repaint();
 				sleep(20);
 			}
 			// 213 steps of 50 ms, about 10.6 s, fading from (245,255,245) down to (33,43,33).
 			for (int i=0; i<213; i++) {
 				shutcrt.changeColor(245-i, 255-i, 245-i);
 				shutcrt.repaint();
 				sleep(50);
 			}
 		}
 		catch (InterruptedException e) {
 			e.printStackTrace();
 		}
	}
 }
}
