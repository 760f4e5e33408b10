/*
 * Builds the control panel, adds an Options menu whose Preferences item opens a preferences window
 * at the current user.dir, then shows the panel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Starts the simulator: the control panel, with a menu that opens the preferences.
 */
public class RQSimulator {
	public static void main(String[] args) throws Exception {
		MainPanel panel = new MainPanel();
		panel.initComponents();
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("Options");
		JMenuItem prefsItem = new JMenuItem("Preferences...");
		prefsItem.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent newEvent) {
				// Each click makes a new window that reads user.dir at that moment, so it starts
				// from whatever folder was last set.
				new PrefPane(new File(System.getProperty("user.dir"))).setVisible(true);
			}
		});
		menu.add(prefsItem);
		menuBar.add(menu);
		panel.setJMenuBar(menuBar);
		panel.setVisible(true);
	}
}
