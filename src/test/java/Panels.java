import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

/** Drives the program's own panel as a user would, for the tests. */
class Panels {
  /** MainPanel built and shown as RQSimulator does, writing into a new temporary folder. */
  static MainPanel shown() throws Exception {
    MainPanel panel = new MainPanel();
    panel.initComponents();
    panel.setVisible(true);
    System.setProperty("user.dir", Files.createTempDirectory("rq").toString());
    return panel;
  }

  /** A shown panel with POWER on, once the warm-up has ended on the slopes display. */
  static MainPanel poweredOn() throws Exception {
    MainPanel panel = shown();
    powerOn(panel);
    return panel;
  }

  static void powerOn(MainPanel panel) throws Exception {
    click(panel.PowerSwitch);
    waitFor(() -> panel.VideoModeSwitch.isEnabled() && panel.CRT.slcrt.isVisible());
  }

  static void click(AbstractButton button) throws Exception {
    SwingUtilities.invokeAndWait(button::doClick);
  }

  static void slide(JSlider slider, int value) throws Exception {
    SwingUtilities.invokeAndWait(() -> slider.setValue(value));
  }

  /** Presses Start and waits for the run thread to end. */
  static void run(MainPanel panel) throws Exception {
    click(panel.StartButton);
    panel.exrun.join(120000);
    assertFalse(panel.exrun.isAlive(), "the run did not end");
  }

  /** A short run: 3 faunas of 30 species over 5 timesteps. */
  static void smallRun(MainPanel panel) throws Exception {
    slide(panel.FaunasSlider, 3);
    slide(panel.SpeciesSlider, 30);
    slide(panel.TimestepsSlider, 5);
    run(panel);
  }

  /** rqNNN<kind>.txt in the working directory, as lines split at tabs. */
  static List<String[]> rows(int n, String kind) throws Exception {
    File file = new File(System.getProperty("user.dir"), String.format("rq%03d%s.txt", n, kind));
    List<String[]> rows = new ArrayList<>();
    for (String line : Files.readAllLines(file.toPath()))
      rows.add(line.split("\t"));
    return rows;
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        fail("timed out");
      Thread.sleep(50);
    }
  }

  /** Presses Save and answers its file chooser with the given file. */
  static void save(MainPanel panel, File file) throws Exception {
    SwingUtilities.invokeLater(panel.SaveButton::doClick);
    approve(showing(JFileChooser.class), file);
  }

  /** Chooses the file in a showing chooser; its caller has run on once this returns. */
  static void approve(JFileChooser chooser, File file) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** What the component shows on the screen. */
  static BufferedImage capture(Component c) throws Exception {
    return new Robot().createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
  }

  /** The pixels drawn in the displays' yellow-green or red, not the greens of the CRT. */
  static int inked(BufferedImage image) {
    int n = 0;
    for (int x = 0; x < image.getWidth(); x++)
      for (int y = 0; y < image.getHeight(); y++)
        if (new Color(image.getRGB(x, y)).getRed() > 100)
          n++;
    return n;
  }

  /** Waits for a component of the given type in a showing window, as a dialog opens. */
  static <T extends Component> T showing(Class<T> type) throws InterruptedException {
    List<T> found = new ArrayList<>();
    waitFor(() -> {
      for (Window window : Window.getWindows())
        if (window.isShowing())
          found.addAll(within(window, type));
      return !found.isEmpty();
    });
    return found.get(0);
  }

  static <T extends Component> List<T> within(Component c, Class<T> type) {
    List<T> found = new ArrayList<>();
    find(c, type, found);
    return found;
  }

  private static <T extends Component> void find(Component c, Class<T> type, List<T> found) {
    if (type.isInstance(c))
      found.add(type.cast(c));
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
        find(child, type, found);
  }
}
