import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MainPanelTest {
  MainPanel panel;

  @AfterEach
  void close() {
    panel.dispose();
  }

  @Test
  void startWritesOutputAndParameters() throws Exception {
    panel = Panels.poweredOn();
    Panels.slide(panel.FaunasSlider, 3);
    Panels.slide(panel.SpeciesSlider, 30);
    Panels.slide(panel.TimestepsSlider, 5);
    Panels.run(panel);

    List<String[]> out = Panels.rows(1, "output");
    assertArrayEquals(new String[] {"Timestep", "Mean Slope", "95%CI"}, out.get(0));
    assertEquals(6, out.size());
    for (int t = 0; t < 5; t++) {
      assertEquals("" + t, out.get(t + 1)[0]);
      Double.parseDouble(out.get(t + 1)[1]);
    }
    List<String> params = Panels.rows(1, "params").stream().map(r -> r[0]).toList();
    assertTrue(params.contains("number_of_faunas = 3"));
    assertTrue(params.contains("number_of_species = 30"));
    assertTrue(params.contains("timesteps = 5"));
    assertTrue(panel.SaveButton.isEnabled());
  }
}
