/*
 * A preferences window whose only setting is the working directory. That directory is kept in the
 * static chosen_dir, so every PrefPane and getChosenDir read the same value. The constructor lays
 * out a title row, a row with the directory button and a label naming the directory, and an OK
 * row. Choosing a folder in the dialog, or creating one with its New Folder button, updates
 * chosen_dir, the label and the user.dir system property together.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PrefPane extends JFrame 
{
	protected JButton okButton, wdButton;
	protected JLabel prefsText, wdLabel; 
	/**
	 * Static, so constructing another PrefPane replaces the value for all instances.
	 */
	public static File chosen_dir;
	public JFileChooser chooser;
	public JButton nfb;
			
	public PrefPane(File cwd) {
		// The listeners use this final reference as the dialog parent, because inside an anonymous
		// listener this refers to the listener.
		final PrefPane parent = this;
		chosen_dir = cwd;
		
		getContentPane().setLayout(new BorderLayout(10,10));
				
		prefsText = new JLabel("Red Queen Simulator Preferences...");
		JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,10));
		textPanel.add(prefsText);
		getContentPane().add(textPanel, BorderLayout.NORTH);
		
		wdButton = new JButton("Set Working Directory");
		wdLabel = new JLabel(chosen_dir.getName());
		JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,10));
		buttonPanel2.add(wdButton);
		buttonPanel2.add(wdLabel);
		wdButton.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent newEvent) {
				// A new chooser and New Folder button are built on each click, so the New Folder
				// listener always reads the chooser that is being shown.
				chooser = new JFileChooser();
				nfb = new JButton("New Folder");
				nfb.addActionListener(new ActionListener() {
					public void actionPerformed (ActionEvent newEvent) {
						// Returns null when the input dialog is cancelled; the dialog is shown
						// over the preferences window.
						String newdir = JOptionPane.showInputDialog(parent,"Name: ","New Folder",JOptionPane.QUESTION_MESSAGE);
						//dialog was cancelled
						if (newdir == null)
							return;
						// The folder is made inside the folder the chooser shows, and becomes
						// chosen_dir, user.dir and the label.
						String fullpath = chooser.getCurrentDirectory() + File.separator + newdir;
						// mkdir returns false when the folder already exists or cannot be made; in
						// that case nothing else changes.
						boolean success = (new File(fullpath)).mkdir();
						if (!success) {
							System.out.println("Directory creation failed!");
						}
						else {
							chosen_dir = new File(fullpath);
							System.setProperty("user.dir", fullpath);
							wdLabel.setText(newdir);
						}
					}
				});
				// Index 2 places the extra button among the chooser's own child components.
				chooser.add(nfb, 2);
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setCurrentDirectory(chosen_dir);
				// Blocks until the dialog closes; cancelling leaves chosen_dir, the label and
				// user.dir as they were.
				int result = chooser.showOpenDialog(parent);
				if (result == JFileChooser.APPROVE_OPTION) {
					chosen_dir = chooser.getSelectedFile();
					wdLabel.setText(chosen_dir.getName());
					System.setProperty("user.dir", chosen_dir.getAbsolutePath());
				}
			}
		});
		getContentPane().add(buttonPanel2, BorderLayout.CENTER);
		
		okButton = new JButton("OK");
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,10,10));
		buttonPanel.add(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent newEvent) {
				// Only hides the frame, so the same window, with its current choice, can be shown
				// again.
				setVisible(false);
			}
		});
		
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		
		setSize(390,229);
		setLocation(20,40);
	}
	
	public File getChosenDir() {
		return chosen_dir;
	}
}
