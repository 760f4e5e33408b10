/*
 * Checks the analysis-mode switch. On its own it brings up the standard-deviation display; after
 * the video-mode switch it brings up the rank display. In either case a short run writes Mean SDEV
 * and Mean Euler columns, and the display's mean matches the last fauna's mean energy. Turning the
 * power off and on again returns to the slopes display with its Mean Slope column.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The SEUD switch and the analysis columns it puts in the output file. */
class AnalysisModeTest {
  /**
   * Each test assigns this, so the after-each close has a panel to dispose.
   */
  MainPanel panel;

  @AfterEach
  void close() {
    panel.dispose();
  }

  /** Row 1 holds timestep 0, before the analysis; the analysis starts at row 2. */
  private void assertAnalysisColumns() throws Exception {
    List<String[]> out = Panels.rows(1, "output");
    assertEquals("Mean SDEV", out.get(0)[1]);
    assertEquals("Mean Euler", out.get(0)[5]);
    // Seven rows are one header plus timesteps 0 to 5 of smallRun.
    assertEquals(7, out.size());
    // Starting at 2 skips the header and timestep 0, which has no analysis values.
    for (int row = 2; row < out.size(); row++) {
      assertTrue(Double.parseDouble(out.get(row)[1]) > 0, "Mean SDEV");
      assertTrue(Double.isFinite(Double.parseDouble(out.get(row)[5])), "Mean Euler");
    }
  }

  /** The mean energy of the last fauna's living species, as the display last drew them. */
  private double lastMeanEnergy() {
    return panel.exrun.currentRun.fauna.calculate_mean_energy();
  }

  @Test
  void sigmaDisplay() throws Exception {
    panel = Panels.poweredOn();
    assertTrue(panel.AnalysisModeSwitch.isShowing());
    assertTrue(panel.amLabel.isShowing());
    Panels.click(panel.AnalysisModeSwitch);
    assertTrue(panel.CRT.sdcrt.isVisible());
    Panels.smallRun(panel);
    assertAnalysisColumns();
    // The tolerance scales with the energy itself, so 1e-9 is a relative error whatever the total
    // energy.
    assertEquals(lastMeanEnergy(), panel.CRT.sdcrt.getArithmeticMean(), 1e-9 * lastMeanEnergy());
  }

  @Test
  void rankDisplay() throws Exception {
    panel = Panels.poweredOn();
    Panels.click(panel.VideoModeSwitch);
    Panels.click(panel.AnalysisModeSwitch);
    assertTrue(panel.CRT.seudcrt.isVisible());
    Panels.smallRun(panel);
    assertAnalysisColumns();
    assertEquals(lastMeanEnergy(), panel.CRT.seudcrt.getArithmeticMean(), 1e-9 * lastMeanEnergy());
  }

  @Test
  void powerCycleReturnsToSlopes() throws Exception {
    panel = Panels.poweredOn();
    Panels.click(panel.AnalysisModeSwitch);
    Panels.click(panel.PowerSwitch);
    // The shutdown display appears some time after the click, so the test polls rather than
    // checking at once.
    Panels.waitFor(() -> panel.CRT.shutcrt.isVisible());
    assertFalse(panel.AnalysisModeSwitch.isEnabled());
    Panels.click(panel.PowerSwitch);
    // Power-on has a warm-up, so the test waits until the switch is usable again and the slopes
    // display is back.
    Panels.waitFor(() -> panel.AnalysisModeSwitch.isEnabled() && panel.CRT.slcrt.isVisible());
    Panels.smallRun(panel);
    List<String[]> out = Panels.rows(1, "output");
    assertEquals("Mean Slope", out.get(0)[1]);
    // Unlike the analysis columns, the mean slope is checked from timestep 0 on, so every row must
    // be negative.
    for (int row = 1; row < out.size(); row++)
      assertTrue(Double.parseDouble(out.get(row)[1]) < 0, "Mean Slope");
  }
}
