/*
 * Exercises the control panel through its own buttons and sliders. It covers power on and off,
 * slider values reaching labels and the run, output and parameter files, stopping a long run,
 * video-mode drawing, and saving. Runs go through Panels, which clicks on the event thread and
 * joins the run thread. Each test gets a fresh panel writing into a new temporary user.dir, so
 * file numbering starts at 001.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The control panel's jobs, pressed as a user would. */
class MainPanelTest {
  MainPanel panel;

  @AfterEach
  void close() {
    panel.dispose();
  }

  @Test
  void powerOnAndOff() throws Exception {
    panel = Panels.poweredOn();
    // Power-on hands the timesteps slider value to the slopes display.
    assertEquals(panel.TimestepsSlider.getValue(), panel.CRT.slcrt.timesteps);
    assertSame(panel.light_on_red, panel.PowerLight.getIcon());
    assertTrue(panel.StartButton.isEnabled());

    // A second click on the power switch turns the panel off again.
    Panels.click(panel.PowerSwitch);
    assertFalse(panel.StartButton.isEnabled());
    assertFalse(panel.StopButton.isEnabled());
    assertFalse(panel.SaveButton.isEnabled());
    assertSame(panel.light_off, panel.PowerLight.getIcon());
    assertSame(panel.light_off, panel.RunningLight.getIcon());
    // The display swap lags the click, so it is polled for, while the buttons and lights are
    // checked at once.
    Panels.waitFor(() -> panel.CRT.shutcrt.isVisible() && !panel.CRT.slcrt.isVisible());
  }

  @Test
  void parametersReachTheRun() throws Exception {
    panel = Panels.poweredOn();
    Panels.click(panel.UniverseSwitch);
    Panels.click(panel.HardcapSwitch);
    Panels.click(panel.MinimumSwitch);
    Panels.click(panel.PoolVarSwitch);
    Panels.click(panel.EValueSwitch);
    // The sliders hold integers; some labels show scaled values, for example Yvariance 50 reads
    // 0.5, MaxSlope -50 reads -0.5 and Energy 50 reads 5.0.
    Panels.slide(panel.TimestepsSlider, 4);
    Panels.slide(panel.FaunasSlider, 3);
    Panels.slide(panel.SpeciesSlider, 20);
    Panels.slide(panel.EtotSlider, 5);
    Panels.slide(panel.YvarianceSlider, 50);
    Panels.slide(panel.MaxSlopeSlider, -50);
    Panels.slide(panel.MinSlopeSlider, -150);
    Panels.slide(panel.KleiberSlider, 50);
    Panels.slide(panel.EnergySlider, 50);
    Panels.slide(panel.AdvancingSlider, 40);
    Panels.slide(panel.ExtinctionLimitSlider, 5);
    String[] labels = {panel.TimestepNumberLabel.getText(), panel.FaunasNumberLabel.getText(),
        panel.SpeciesNumberLabel.getText(), panel.EtotNumberLabel.getText(),
        panel.YnumberLabel.getText(), panel.MaxSlopeNumberLabel.getText(),
        panel.MinSlopeNumberLabel.getText(), panel.KleiberNumberLabel.getText(),
        panel.EnergyNumberLabel.getText(), panel.AdvancingNumberLabel.getText(),
        panel.ExtinctionNumberLabel.getText()};
    assertArrayEquals(new String[] {"4", "3", "20", "5", "0.5", "-0.5", "-1.5", "0.5", "5.0",
        "40.0", "5.0"}, labels);
    // Etot 5 is written below as total_units_of_energy = 500000.0.
    Panels.run(panel);
    // The expected value is (5.0 - 1) × 500000 / 20 = 4 × 25000 = 100000.
    assertEquals(5.0 * 5e5 / 20 - 5e5 / 20, panel.exrun.currentRun.energy_acquisition_constant, 1e-6);

    // Only the first column of each params line is kept, so a line containing a tab would be
    // matched only up to it.
    List<String> params = Panels.rows(1, "params").stream().map(r -> r[0]).toList();
    // After the five switch clicks, the file must record these flags alongside the numeric values
    // set above.
    for (String line : new String[] {"number_of_faunas = 3", "number_of_species = 20",
        "timesteps = 4", "y_residual_variance = 0.5", "max_initial_slope = -0.5",
        "min_initial_slope = -1.5", "total_units_of_energy = 500000.0",
        "acquisition_energy_threshold = 40.0", "energy_acquisition_increment = 5.0",
        "kleiber_slope = 0.5", "random_ex = false", "no interaction = true", "energy cap = false",
        "use_min_density = false", "extinction_density_limit = 5.0",
        "pool variance is constant = false"})
      assertTrue(params.contains(line), line);
  }

  @Test
  void startWritesOutputAndParameters() throws Exception {
    panel = Panels.poweredOn();
    Panels.smallRun(panel);

    List<String[]> out = Panels.rows(1, "output");
    assertArrayEquals(new String[] {"Timestep", "Mean Slope", "95%CI"}, out.get(0));
    // Seven rows: one header plus timesteps 0 to 5.
    assertEquals(7, out.size());
    for (int t = 0; t <= 5; t++) {
      assertEquals("" + t, out.get(t + 1)[0]);
      // parseDouble throws on a non-numeric cell, which fails the test.
      Double.parseDouble(out.get(t + 1)[1]);
    }
    List<String> params = Panels.rows(1, "params").stream().map(r -> r[0]).toList();
    assertTrue(params.contains("number_of_faunas = 3"));
    assertTrue(params.contains("number_of_species = 30"));
    assertTrue(params.contains("timesteps = 5"));
    assertTrue(panel.SaveButton.isEnabled());
  }

  @Test
  void stopEndsRunEarly() throws Exception {
    panel = Panels.poweredOn();
    // A long, wide run keeps the thread busy well past the one-second sleep, so Stop interrupts it
    // mid-run.
    Panels.slide(panel.TimestepsSlider, 10000);
    Panels.slide(panel.FaunasSlider, 1000);
    Panels.click(panel.StartButton);
    Thread.sleep(1000);
    assertSame(panel.light_on_green, panel.RunningLight.getIcon());
    assertFalse(panel.StartButton.isEnabled());
    Panels.click(panel.StopButton);
    // Start comes back as soon as Stop is pressed, before the run thread has ended.
    assertTrue(panel.StartButton.isEnabled());
    // The thread gets up to 30 seconds to end after Stop.
    panel.exrun.join(30000);
    assertFalse(panel.exrun.isAlive());
    assertSame(panel.light_off, panel.RunningLight.getIcon());
  }

  @Test
  void videoModeDrawsPoints() throws Exception {
    panel = Panels.poweredOn();
    Panels.click(panel.VideoModeSwitch);
    assertTrue(panel.CRT.pcrt.isVisible());
    // The pause lets the empty axes be drawn before they are counted as the baseline.
    Thread.sleep(500);
    int axes = Panels.inked(Panels.capture(panel.CRT.pcrt));
    Panels.smallRun(panel);
    // A run must add over 100 red-heavy pixels beyond the axes.
    assertTrue(Panels.inked(Panels.capture(panel.CRT.pcrt)) > axes + 100);
  }

  @Test
  void saveWritesPictureOrSpecies() throws Exception {
    panel = Panels.poweredOn();
    // The baseline is taken over the whole CRT, before any run.
    int axes = Panels.inked(Panels.capture(panel.CRT));
    Panels.smallRun(panel);
    File png = Files.createTempFile("slopes", ".png").toFile();
    // In the slopes mode, Save writes a picture as wide as the CRT.
    Panels.save(panel, png);
    BufferedImage image = ImageIO.read(png);
    assertEquals(panel.CRT.getWidth(), image.getWidth());
    assertTrue(Panels.inked(image) > axes + 100);

    // In video mode, Save writes a tab-separated species table instead.
    Panels.click(panel.VideoModeSwitch);
    Panels.run(panel);
    File text = Files.createTempFile("points", ".txt").toFile();
    Panels.save(panel, text);
    List<String> lines = Files.readAllLines(text.toPath());
    assertEquals("Species\tMass\tDensity", lines.get(0));
    Vector species = panel.exrun.currentRun.fauna.getSpecies();
    int row = 1;
    // Numbers come from the position in the whole species list, so extinct species leave gaps in
    // the numbering.
    for (int i = 0; i < species.size(); i++) {
      RQSpecies sp = (RQSpecies) species.elementAt(i);
      if (!sp.getExtinct())
        assertEquals((i + 1) + "\t" + sp.getMass() + "\t" + sp.getDensity(), lines.get(row++));
    }
    // The row count must equal the line count, so the file holds no extra lines.
    assertEquals(row, lines.size());
  }
}
