/*
 * Tests the model's rules directly, without running timesteps. These cover how a new fauna shares
 * its energy, the density-energy conversion, interactions between two species, the energy cap,
 * output file numbering and the quick sort. One panel, set to one fauna of 10 species, serves
 * every test. Each test gets a fresh RQrun built from that panel, with limits loosened so only the
 * test's own settings cause extinction.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The model's rules: RQFauna, RQSpecies and RQrun's steps. */
class RQModelTest {
  /**
   * Static and built once in open, so the slider settings persist for every run made in newRun.
   */
  static MainPanel panel;
  RQrun run;

  @BeforeAll
  static void open() throws Exception {
    panel = Panels.shown();
    Panels.slide(panel.SpeciesSlider, 10);
    Panels.slide(panel.FaunasSlider, 1);
  }

  @AfterAll
  static void close() {
    panel.dispose();
  }

  /** A run as Start makes it, with its timestep loop skipped, and every roll a success. */
  @BeforeEach
  void newRun() {
    // With this false, the new run skips its timestep loop, leaving a fauna to test step by step.
    panel.should_execute = false;
    run = new RQrun(panel);
    run.acquisition_energy_threshold = 1e9;
    // Zero limits mean no victim goes extinct unless a test raises them.
    run.minimum_viable_energy = 0;
    run.extinction_density_limit = 0;
  }

  static RQSpecies species(double energy) {
    RQSpecies sp = new RQSpecies(1, 1000, 0.75, 1.0, 0.0);
    sp.setEnergy(energy);
    return sp;
  }

  @Test
  void newFaunaSharesItsTotalEnergy() {
    // Shares 1e6 units of energy among 50 species.
    RQFauna fauna = new RQFauna(1e6, 50, 0.25, -0.35, -1.15, 0.75, 1.0, 0.0);
    double sum = 0;
    double smallest = Double.MAX_VALUE;
    for (Object o : fauna.getSpecies()) {
      sum += ((RQSpecies) o).getEnergy();
      smallest = Math.min(smallest, ((RQSpecies) o).getEnergy());
    }
    assertEquals(1e6, sum, 1e-6);
    // The minimum viable energy is half the smallest species' energy.
    assertEquals(smallest / 2, fauna.getMinimumViableEnergy(), 1e-9);
    // Mean energy is 1e6 / 50 = 20000.
    assertEquals(1e6 / 50, fauna.getMeanEnergy(), 1e-6);
  }

  @Test
  void densityAndEnergyConvert() {
    RQSpecies sp = new RQSpecies(10, 1000, 0.75, 1.0, 0.0);
    // Energy is 4.1 × density × 31.56, so density 10 gives 1293.96, and doubling it doubles the
    // density to 20.
    assertEquals(4.1 * 10 * 31.56, sp.getEnergy(), 1e-9);
    sp.setEnergy(2 * sp.getEnergy());
    assertEquals(20, sp.getDensity(), 1e-9);
  }

  @Test
  void victimLosesWhatActorGains() {
    RQSpecies actor = species(1000);
    RQSpecies victim = species(1e6);
    // Energy moves between the two and is conserved: the actor's gain equals the victim's loss.
    run.check_interaction(actor, victim, 1);
    assertTrue(actor.getEnergy() > 1000);
    assertEquals(actor.getEnergy() - 1000, 1e6 - victim.getEnergy(), 1e-6);
    assertFalse(victim.getExtinct());
  }

  @Test
  void victimUnderTheLimitGoesExtinct() {
    // MINIMUM on ENERGY: under the minimum viable energy
    run.use_min_density = false;
    RQSpecies actor = species(1000);
    RQSpecies victim = species(500);
    // The threshold sits just under 500, so the victim drops below it and goes extinct, and the
    // actor takes all 500, ending at 1500.
    run.minimum_viable_energy = 499.999;
    run.check_interaction(actor, victim, 1);
    assertTrue(victim.getExtinct());
    assertEquals(1500, actor.getEnergy(), 1e-6);

    // MINIMUM on DENSITY: the density limit counts, the energy does not
    run.use_min_density = true;
    actor = species(1000);
    victim = species(500);
    run.check_interaction(actor, victim, 1);
    assertFalse(victim.getExtinct());
    victim = species(500);
    // The density limit is set just under the victim's density, so the same fight now ends in
    // extinction.
    run.extinction_density_limit = victim.getDensity() - 1e-6;
    run.check_interaction(actor, victim, 1);
    assertTrue(victim.getExtinct());
  }

  @Test
  void extinctActorThatWinsComesBack() {
    RQSpecies actor = species(1000);
    actor.setExtinct(true);
    // A far larger victim lets the extinct actor gain energy.
    RQSpecies victim = species(1e12);
    run.check_interaction(actor, victim, 1);
    assertFalse(actor.getExtinct());
    assertTrue(actor.IsNew());
    // At 1e12 the rounding error is larger, hence the 1e-3 tolerance.
    assertEquals(actor.getEnergy(), 1e12 - victim.getEnergy(), 1e-3);
  }

  @Test
  void energyCapKeepsTheTotal() {
    run.use_min_density = false;
    // After evolving with the cap, the living species' energies must sum to the run's total within
    // a relative 1e-6.
    run.random_evolve(1, 0, run.fauna, true);
    double sum = 0;
    for (Object o : run.fauna.getSpecies())
      if (!((RQSpecies) o).getExtinct())
        sum += ((RQSpecies) o).getEnergy();
    assertEquals(RQrun.total_units_of_energy, sum, 1e-6 * sum);
  }

  @Test
  void fileSequenceCountsOutputFiles() throws Exception {
    File dir = Files.createTempDirectory("seq").toFile();
    // An empty folder gives 001.
    assertEquals("001", run.get_file_sequence(dir.getPath()));
    new File(dir, "rq001output.txt").createNewFile();
    new File(dir, "rq001params.txt").createNewFile();
    new File(dir, "rq002output.txt").createNewFile();
    // Two output files give 003; params files do not count.
    assertEquals("003", run.get_file_sequence(dir.getPath()));
    // A folder that does not exist gives 000.
    assertEquals("000", run.get_file_sequence(new File(dir, "missing").getPath()));
  }

  @Test
  void quickSortOrdersByRnumber() {
    // Keys include repeats of 5 and 3, and a 0, to test ties.
    int[] keys = {5, 3, 9, 3, 0, 5, 5, 1};
    RQArrayPoint[] points = new RQArrayPoint[keys.length];
    for (int i = 0; i < keys.length; i++)
      points[i] = new RQArrayPoint(i, keys[i]);
    run.quick_sort(points, 0, points.length - 1);
    boolean[] seen = new boolean[keys.length];
    for (int i = 0; i < points.length; i++) {
      if (i > 0)
        assertTrue(points[i - 1].rnumber <= points[i].rnumber);
      // Each point keeps its own key after sorting.
      assertEquals(keys[points[i].index], points[i].rnumber);
      seen[points[i].index] = true;
    }
    // Every index is seen once, so sorting neither lost nor duplicated a point.
    for (boolean s : seen)
      assertTrue(s);
  }
}
