/*
 * Starts the program through main, finds its shown panel, and opens Preferences from the menu. It
 * checks the window title and that Preferences can set the working directory, either to a chosen
 * folder or to a newly made one. Each test leaves a panel and a preferences window, both disposed
 * afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The start, and the preferences that its menu opens. */
class RQSimulatorTest {
  MainPanel panel;
  PrefPane prefs;

  @AfterEach
  void close() {
    prefs.dispose();
    panel.dispose();
  }

  private void start() throws Exception {
    RQSimulator.main(new String[0]);
    // main returns after showing the panel, so the test finds it among all frames; the last
    // showing MainPanel wins.
    for (Frame frame : Frame.getFrames())
      if (frame instanceof MainPanel && frame.isShowing())
        panel = (MainPanel) frame;
    // The first item of the first menu is Preferences.
    Panels.click(panel.getJMenuBar().getMenu(0).getItem(0));
    prefs = Panels.showing(PrefPane.class);
  }

  @Test
  void startShowsPanelAndPreferences() throws Exception {
    start();
    assertEquals("Red Queen Simulator", panel.getTitle());
    assertTrue(panel.PowerSwitch.isShowing());
    assertTrue(prefs.isShowing());
  }

  @Test
  void preferencesSetWorkingDirectory() throws Exception {
    start();
    File chosen = Files.createTempDirectory("wd").toFile();
    // invokeLater, not invokeAndWait, because the chooser blocks until it is answered.
    SwingUtilities.invokeLater(prefs.wdButton::doClick);
    Panels.waitFor(() -> prefs.chooser != null && prefs.chooser.isShowing());
    // Kept so the later wait can tell a newly opened chooser from this one.
    JFileChooser first = prefs.chooser;
    Panels.approve(first, chosen);
    // Approving the chooser sets user.dir to the chosen folder.
    assertEquals(chosen.getPath(), System.getProperty("user.dir"));

    // The run's files land in the chosen folder as rq001, since the folder starts empty.
    Panels.powerOn(panel);
    Panels.smallRun(panel);
    assertTrue(new File(chosen, "rq001output.txt").isFile());
    assertTrue(new File(chosen, "rq001params.txt").isFile());

    SwingUtilities.invokeLater(prefs.wdButton::doClick);
    Panels.waitFor(() -> prefs.chooser != first && prefs.chooser.isShowing());
    // Pressing nfb while the chooser shows asks for a folder name in a JOptionPane.
    SwingUtilities.invokeLater(prefs.nfb::doClick);
    JOptionPane ask = Panels.showing(JOptionPane.class);
    SwingUtilities.invokeAndWait(() -> {
      Panels.within(ask, JTextField.class).get(0).setText("runs");
      for (JButton b : Panels.within(ask, JButton.class))
        if (b.getText().equals("OK"))
          b.doClick();
    });
    // Flushes the events queued by OK before checking the folder.
    SwingUtilities.invokeAndWait(() -> { });
    File made = new File(chosen, "runs");
    assertTrue(made.isDirectory());
    assertEquals(made.getPath(), System.getProperty("user.dir"));
    // Cancels the still-open chooser, so the close method's dispose calls are not left behind an
    // open dialog.
    SwingUtilities.invokeAndWait(prefs.chooser::cancelSelection);
  }
}
