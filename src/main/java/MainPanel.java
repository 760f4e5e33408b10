/*
 * Builds the Red Queen Simulator control window: a Swing frame whose sliders, image toggle
 * switches, buttons and lights set run parameters and drive a DefaultCRT display. The constructor
 * leaves the frame empty, so initComponents must run to load images, place components at fixed
 * pixel positions and attach handlers. Toggle handlers read on/off from the switch's current icon,
 * swap the icon and update a paired boolean field. Slider handlers write the value, scaled for
 * most, into a number label. Power enables Start, and Start launches an ExecuteRunThread given
 * this frame; Stop and power-off clear should_execute, and Save writes the last run's video data
 * to a chosen file.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  This class builds the control panel and contains its event handlers.
 */
 
public class MainPanel extends JFrame {

  //#### BEGIN PROPERTIES BLOCK ####
  JSlider TimestepsSlider = new JSlider();
  /**
   * Both view switches must be declared above CRT. Field initializers run in textual order, so
   * moving these two below CRT would pass null references to the DefaultCRT constructor.
   */
  JToggleButton VideoModeSwitch = new JToggleButton();
  JToggleButton AnalysisModeSwitch = new JToggleButton();
  /**
   * The display is built with both view switches when the frame object is created. initComponents
   * only positions it and adds it to the content pane. The handlers then drive it through
   * toggle_video, setTimesteps, clearSlopeView and the turn_on/turn_off calls.
   */
  DefaultCRT CRT = new DefaultCRT(new Dimension(300,260),VideoModeSwitch,AnalysisModeSwitch);
  JToggleButton PowerSwitch = new JToggleButton();
  JSlider FaunasSlider = new JSlider();
  /**
   * The range and start value given here are set again in initComponents. Because initComponents
   * runs later, its calls decide the final state if the two places ever differ.
   */
  JSlider SpeciesSlider = new JSlider(1,500,120);
  /**
   * Built with range 1..10 and value 7. initComponents then raises the maximum to 20, so after
   * setup the slider covers 1..20 with 7 selected, which is why its number label starts as "7".
   */
  JSlider EtotSlider = new JSlider(1,10,7);
  JLabel EtotLabel = new JLabel();
  JLabel EtotNumberLabel = new JLabel();
  JToggleButton HardcapSwitch = new JToggleButton();
  JLabel HardcapLabel = new JLabel();
  JLabel HardcapOn = new JLabel();
  JLabel HardcapOff = new JLabel();
  JToggleButton PoolVarSwitch = new JToggleButton();
  JLabel PoolVarLabel = new JLabel();
  JLabel PoolVarOn = new JLabel();
  JLabel PoolVarOff = new JLabel();
  JSlider YvarianceSlider = new JSlider();
  JSlider MaxSlopeSlider = new JSlider();
  JSlider MinSlopeSlider = new JSlider();
  JSlider AcquisitionSlider = new JSlider();
  JSlider BasePFSlider = new JSlider();
  JToggleButton UniverseSwitch = new JToggleButton();
  JToggleButton MinimumSwitch = new JToggleButton();
  JToggleButton EXSwitch = new JToggleButton();
  JToggleButton EValueSwitch = new JToggleButton();
  JLabel TimestepNumberLabel = new JLabel();
  JLabel TimestepsLabel = new JLabel();
  JLabel PowerLabel = new JLabel();
  JLabel PantherionLabel = new JLabel();
  JLabel PowerLight = new JLabel();
  JSlider PFSlopeSlider = new JSlider();
  JSlider EnergySlider = new JSlider();
  JSlider AdvancingSlider = new JSlider();
  JSlider CompetitionSlider = new JSlider();
  JSlider ExtinctionLimitSlider = new JSlider();
  JLabel FaunasLabel = new JLabel();
  JLabel FaunasNumberLabel = new JLabel();
  JLabel Ylabel = new JLabel();
  JLabel YnumberLabel = new JLabel();
  JLabel SpeciesLabel = new JLabel();
  JLabel SpeciesNumberLabel = new JLabel();
  JLabel MaxSlopeLabel = new JLabel();
  JLabel MaxSlopeNumberLabel = new JLabel();
  JLabel MinSlopeLabel = new JLabel();
  JLabel MinSlopeNumberLabel = new JLabel();
  JLabel AcquisitionLabel = new JLabel();
  JLabel AcquisitionNumberLabel = new JLabel();
  JLabel BasePFLabel = new JLabel();
  JLabel BasePFNumberLabel = new JLabel();
  JLabel PFSlopeLabel = new JLabel();
  JLabel PFSlopeNumberLabel = new JLabel();
  JLabel ExtinctionLabel = new JLabel();
  JLabel ExtinctionNumberLabel = new JLabel();
  JLabel CompetitionLabel = new JLabel();
  JLabel CompetitionNumberLabel = new JLabel();
  JLabel AdvancingLabel = new JLabel();
  JLabel AdvancingNumberLabel = new JLabel();
  JLabel EnergyLabel = new JLabel();
  JLabel EnergyNumberLabel = new JLabel();
  JLabel univSwLabel = new JLabel();
  JLabel MinimumLabel = new JLabel();
  JLabel EExchangeLabel = new JLabel();
  JLabel EValueLabel = new JLabel();
  JLabel videoLabel = new JLabel();
  JLabel amLabel = new JLabel();
  JLabel ModeLabel = new JLabel();
  JLabel voltageLabel = new JLabel();
  JLabel openLabel = new JLabel();
  JLabel closedLabel = new JLabel();
  JButton StartButton = new JButton();
  JButton SaveButton = new JButton();
  JButton StopButton = new JButton();
  JLabel DensityLabel = new JLabel();
  JLabel EnergyOptionLabel = new JLabel();
  JLabel ProportionLabel = new JLabel();
  JLabel ExchangeConstantLabel = new JLabel();
  JLabel RandomLabel = new JLabel();
  JLabel EValueConstantLabel = new JLabel();
  JLabel RunningLight = new JLabel();
  JLabel KleiberLabel = new JLabel();
  JLabel KleiberNumberLabel = new JLabel();
  JSlider KleiberSlider = new JSlider();
  /**
   * These image fields stay null until initComponents loads them. The toggle handlers compare
   * icons by reference with switch_off, so each image must be loaded once and reused, never
   * recreated, or the on/off test would fail.
   */
  ImageIcon switch_off;  //not initialized yet
  ImageIcon switch_on;  //not initialized yet
  ImageIcon pantherion;  //not initialized yet
  ImageIcon light_off;  //not initialized yet
  ImageIcon light_on_red;  //not initialized yet
  ImageIcon light_on_green;  //not initialized yet
  ImageIcon startB;  //not initialized yet
  ImageIcon stopB;  //not initialized yet
  ImageIcon saveB;  //not initialized yet
  /**
   * These are the images for the disabled look of the three buttons. Start and Stop also use them
   * as their normal icon while they cannot be pressed.
   */
  ImageIcon startoffB;
  ImageIcon saveoffB;
  ImageIcon stopoffB;
  //#### END PROPERTIES BLOCK ####


  /* Various states of switches */
  boolean universe_open = false;
  boolean minimum_is_density = true;
  boolean exchange_proportional = true;
  boolean evalue_random = true;
  boolean slope_view = true;   //started up, slope view is automatically enabled
  boolean points_view = false;
  boolean seud_view = false;
  boolean sd_view = false;
  /**
   * analysis_on is passed to the CRT on every toggle_video call, and deactivate_display resets it
   * to false.
   */
  boolean analysis_on = false;
  boolean hard_cap_open = true;
  boolean poolvar_is_constant = true;
  /**
   * should_execute is set true by StartPushed and false by StopPushed and deactivate_display. It
   * is the stop signal this class offers the run thread, which receives this panel when it is
   * created.
   */
  boolean should_execute = true;

  /** This constructor simply sets the frame's background to black, but all other
      functions are handled by the initComponents method.
   */
  public MainPanel() {
    // Only the background is set here. The frame has no size, title, components or listeners until
    // initComponents is called, so a caller must call it before showing the window.
    getContentPane().setBackground(Color.black);
  }

  /** This method initializes all of the GUI components, including listeners.
   */
  public void initComponents() throws Exception {
    /* Load images from the jar file. */
    switch_off = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/switchoff.jpg"));
    switch_on = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/switchon.jpg"));
    pantherion = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/pantherion.jpg"));
    light_off = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/lightoff.jpg"));
    light_on_red = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/lightonRed.jpg"));
    light_on_green = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/lightonGreen.jpg"));
    startB = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/start.jpg"));
    stopB = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/stop.jpg"));
    saveB = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/save.jpg"));
    startoffB = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/startoff.jpg"));
    saveoffB = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/saveoff.jpg"));
    stopoffB = new ImageIcon(new URL("jar:file:RQSimulator.jar/!/stopoff.jpg"));

    /*Set the Pantherion tag */
    PantherionLabel.setIcon(pantherion);

    /*Set initial switch positions when starting up. */
    PowerSwitch.setIcon(switch_off);
    UniverseSwitch.setIcon(switch_off);
    HardcapSwitch.setIcon(switch_on);
    PoolVarSwitch.setIcon(switch_on);
    MinimumSwitch.setIcon(switch_on);
    EXSwitch.setIcon(switch_on);
    EValueSwitch.setIcon(switch_on);
    VideoModeSwitch.setIcon(switch_off);
    // The two view switches start disabled. While disabled, Swing shows their disabled icon,
    // switch_off, and does not react to clicks. The CRT holds references to both from its
    // constructor.
    VideoModeSwitch.setEnabled(false);
    AnalysisModeSwitch.setIcon(switch_off);
    AnalysisModeSwitch.setEnabled(false);
    PowerLight.setIcon(light_off);
    RunningLight.setIcon(light_off);

    // The content pane gets a null layout further down, so every component needs an explicit
    // location and size or it will not appear. All coordinates are pixels within the content pane.
    TimestepsSlider.setForeground(new Color(255,255,255));
    TimestepsSlider.setLocation(new Point(40,320));
    TimestepsSlider.setVisible(true);
    TimestepsSlider.setMinimum(1);
    TimestepsSlider.setBackground(new Color(0,0,0));
    // The value is set before the maximum. A fresh JSlider spans 0..100 and its model clamps
    // setValue to the current range. So 30 is kept here, but a start value above 100 would only
    // survive if set after setMaximum.
    TimestepsSlider.setValue(30);
    TimestepsSlider.setMaximum(10000);
    TimestepsSlider.setPaintTicks(true);
    TimestepsSlider.setSize(new Dimension(120,30));
    TimestepsSlider.setMajorTickSpacing(500);
    TimestepsSlider.setToolTipText("Number of timesteps each fauna will be followed");
    CRT.setLocation(new Point(50,20));
    CRT.setVisible(true);
    // The switch is drawn by its icon alone: content area, border and focus ring are turned off.
    // Every icon switch in this frame gets the same 28x35 box.
    PowerSwitch.setMaximumSize(new Dimension(28,35));
    PowerSwitch.setLocation(new Point(500,30));
    PowerSwitch.setContentAreaFilled(false);
    PowerSwitch.setVisible(true);
    PowerSwitch.setBackground(new Color(0,0,0));
    PowerSwitch.setBorderPainted(false);
    PowerSwitch.setMinimumSize(new Dimension(28,35));
    PowerSwitch.setSize(new Dimension(28,35));
    PowerSwitch.setFocusPainted(false);
    PowerSwitch.setDoubleBuffered(true);
    PowerSwitch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    PowerSwitch.setDisabledIcon(switch_off);
    PowerSwitch.setToolTipText("You have to turn the device on!");
    // The faunas slider covers 1..1000 with 10 selected. FaunasAdjusted shows the value raw, with
    // no scaling.
    FaunasSlider.setForeground(new Color(255,255,255));
    FaunasSlider.setLocation(new Point(40,380));
    FaunasSlider.setVisible(true);
    FaunasSlider.setMinimum(1);
    FaunasSlider.setBackground(new Color(0,0,0));
    FaunasSlider.setValue(10);
    FaunasSlider.setMaximum(1000);
    FaunasSlider.setPaintTicks(true);
    FaunasSlider.setSize(new Dimension(120,30));
    FaunasSlider.setMajorTickSpacing(100);
    FaunasSlider.setToolTipText("Number of iterations (faunas) that will be run");
    SpeciesSlider.setForeground(new Color(255,255,255));
    SpeciesSlider.setLocation(new Point(40,440));
    SpeciesSlider.setVisible(true);
    SpeciesSlider.setMinimum(1);
    SpeciesSlider.setBackground(new Color(0,0,0));
    SpeciesSlider.setValue(120);
    SpeciesSlider.setMaximum(500);
    SpeciesSlider.setPaintTicks(true);
    SpeciesSlider.setSize(new Dimension(120,30));
    SpeciesSlider.setMajorTickSpacing(25);
    SpeciesSlider.setToolTipText("Initial number of species in each fauna");
    EtotSlider.setForeground(new Color(255,255,255));
    EtotSlider.setLocation(new Point(400,440));
    EtotSlider.setVisible(true);
    EtotSlider.setMinimum(1);
    EtotSlider.setBackground(new Color(0,0,0));
    EtotSlider.setValue(7);
    EtotSlider.setMaximum(20);
    EtotSlider.setPaintTicks(true);
    EtotSlider.setSize(new Dimension(120,30));
    EtotSlider.setMajorTickSpacing(2);
    EtotSlider.setToolTipText("Total amount of energy available to each fauna");
    // No minimum is set, so the range is the JSlider default 0 up to 200. The integer counts
    // hundredths, so the start value 25 is shown as 0.25 by YvarianceSliderAdjusted.
    YvarianceSlider.setForeground(new Color(255,255,255));
    YvarianceSlider.setLocation(new Point(220,320));
    YvarianceSlider.setVisible(true);
    YvarianceSlider.setMaximum(200);
    YvarianceSlider.setBackground(new Color(0,0,0));
    YvarianceSlider.setValue(25);
    YvarianceSlider.setPaintTicks(true);
    YvarianceSlider.setSize(new Dimension(120,30));
    YvarianceSlider.setMajorTickSpacing(25);
    YvarianceSlider.setToolTipText("Initial variation about the regression for each fauna");
    // The range runs from -200 to the default maximum 100, in hundredths. The start value -35
    // displays as -0.35, and the full range maps to -2.0..1.0.
    MaxSlopeSlider.setForeground(new Color(255,255,255));
    MaxSlopeSlider.setLocation(new Point(220,380));
    MaxSlopeSlider.setVisible(true);
    MaxSlopeSlider.setMinimum(-200);
    MaxSlopeSlider.setBackground(new Color(0,0,0));
    MaxSlopeSlider.setValue(-35);
    MaxSlopeSlider.setPaintTicks(true);
    MaxSlopeSlider.setSize(new Dimension(120,30));
    MaxSlopeSlider.setMajorTickSpacing(25);
    MaxSlopeSlider.setToolTipText("The highest initial slope for a fauna");
    // Same scale as the maximum slope: the start value -115 becomes -1.15.
    MinSlopeSlider.setForeground(new Color(255,255,255));
    MinSlopeSlider.setLocation(new Point(220,440));
    MinSlopeSlider.setVisible(true);
    MinSlopeSlider.setMinimum(-200);
    MinSlopeSlider.setBackground(new Color(0,0,0));
    MinSlopeSlider.setValue(-115);
    MinSlopeSlider.setPaintTicks(true);
    MinSlopeSlider.setSize(new Dimension(120,30));
    MinSlopeSlider.setMajorTickSpacing(25);
    MinSlopeSlider.setToolTipText("The lowest initial slope for a fauna");
    // The range is 0..50 in tenths: the start value 10 gives 1.0 and the top value gives 5.0.
    AcquisitionSlider.setForeground(new Color(255,255,255));
    AcquisitionSlider.setLocation(new Point(400,320));
    AcquisitionSlider.setVisible(true);
    AcquisitionSlider.setBackground(new Color(0,0,0));
    AcquisitionSlider.setValue(10);
    AcquisitionSlider.setMaximum(50);
    AcquisitionSlider.setPaintTicks(true);
    AcquisitionSlider.setSize(new Dimension(120,30));
    AcquisitionSlider.setMajorTickSpacing(10);
    // The default range is 0..100. BasePFSliderAdjusted maps a value v to 1.0 + v*0.1, so the
    // start value 0 stands for 1.0 and 100 stands for 11.0.
    BasePFSlider.setForeground(new Color(255,255,255));
    BasePFSlider.setLocation(new Point(400,380));
    BasePFSlider.setVisible(true);
    BasePFSlider.setBackground(new Color(0,0,0));
    BasePFSlider.setValue(0);
    BasePFSlider.setPaintTicks(true);
    BasePFSlider.setSize(new Dimension(120,30));
    BasePFSlider.setMajorTickSpacing(25);
    // The Universe switch starts off, which UniverseTripped reads as universe_open false. The NONE
    // and WIN-LOSE labels are placed beside it.
    UniverseSwitch.setLocation(new Point(550,100));
    UniverseSwitch.setContentAreaFilled(false);
    UniverseSwitch.setVisible(true);
    UniverseSwitch.setBackground(new Color(0,0,0));
    UniverseSwitch.setBorderPainted(false);
    UniverseSwitch.setMinimumSize(new Dimension(28,35));
    UniverseSwitch.setSize(new Dimension(28,35));
    UniverseSwitch.setFocusPainted(false);
    UniverseSwitch.setDoubleBuffered(true);
    UniverseSwitch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    UniverseSwitch.setDisabledIcon(switch_off);
    UniverseSwitch.setToolTipText("None = random walks, Win-Lose = the model's Red Queen interactions");
    HardcapSwitch.setLocation(new Point(550,160));
    HardcapSwitch.setContentAreaFilled(false);
    HardcapSwitch.setVisible(true);
    HardcapSwitch.setBackground(new Color(0,0,0));
    HardcapSwitch.setBorderPainted(false);
    HardcapSwitch.setMinimumSize(new Dimension(28,35));
    HardcapSwitch.setSize(new Dimension(28,35));
    HardcapSwitch.setFocusPainted(false);
    HardcapSwitch.setDoubleBuffered(true);
    HardcapSwitch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    HardcapSwitch.setDisabledIcon(switch_off);
    HardcapSwitch.setToolTipText("For random walks, is total energy limited or not?");
    MinimumSwitch.setLocation(new Point(550,220));
    MinimumSwitch.setContentAreaFilled(false);
    MinimumSwitch.setVisible(true);
    MinimumSwitch.setBackground(new Color(0,0,0));
    MinimumSwitch.setBorderPainted(false);
    MinimumSwitch.setMinimumSize(new Dimension(28,35));
    MinimumSwitch.setSize(new Dimension(28,35));
    MinimumSwitch.setFocusPainted(false);
    MinimumSwitch.setDoubleBuffered(true);
    MinimumSwitch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    MinimumSwitch.setDisabledIcon(switch_off);
    MinimumSwitch.setToolTipText("Whether species extinction is based on energy or population size");
    PoolVarSwitch.setLocation(new Point(550,280));
    PoolVarSwitch.setContentAreaFilled(false);
    PoolVarSwitch.setVisible(true);
    PoolVarSwitch.setBackground(new Color(0,0,0));
    PoolVarSwitch.setBorderPainted(false);
    PoolVarSwitch.setMinimumSize(new Dimension(28,35));
    PoolVarSwitch.setSize(new Dimension(28,35));
    PoolVarSwitch.setFocusPainted(false);
    PoolVarSwitch.setDoubleBuffered(true);
    PoolVarSwitch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    PoolVarSwitch.setDisabledIcon(switch_off);
    PoolVarSwitch.setToolTipText("Whether new-species pool has constant Y-variance");
    EXSwitch.setLocation(new Point(550,280));
    EXSwitch.setContentAreaFilled(false);
    EXSwitch.setVisible(true);
    EXSwitch.setBackground(new Color(0,0,0));
    EXSwitch.setBorderPainted(false);
    EXSwitch.setMinimumSize(new Dimension(28,35));
    EXSwitch.setSize(new Dimension(28,35));
    EXSwitch.setFocusPainted(false);
    EXSwitch.setDoubleBuffered(true);
    EXSwitch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    EXSwitch.setDisabledIcon(switch_off);
    EValueSwitch.setLocation(new Point(550,340));
    EValueSwitch.setContentAreaFilled(false);
    EValueSwitch.setVisible(true);
    EValueSwitch.setBackground(new Color(0,0,0));
    EValueSwitch.setBorderPainted(false);
    EValueSwitch.setMinimumSize(new Dimension(28,35));
    EValueSwitch.setSize(new Dimension(28,35));
    EValueSwitch.setFocusPainted(false);
    EValueSwitch.setDoubleBuffered(true);
    EValueSwitch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    EValueSwitch.setDisabledIcon(switch_off);
    EValueSwitch.setToolTipText("Adds small random component to energy increment");
    // Number labels are filled in by hand because the change listeners are attached only after all
    // setValue calls, so no handler runs during setup. Each text must match its slider's start
    // value, here 30.
    TimestepNumberLabel.setText("30");
    TimestepNumberLabel.setForeground(new Color(255,255,255));
    TimestepNumberLabel.setLocation(new Point(6,330));
    TimestepNumberLabel.setVisible(true);
    TimestepNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    TimestepNumberLabel.setSize(new Dimension(30,10));
    TimestepsLabel.setText("NUMBER OF TIMESTEPS");
    TimestepsLabel.setForeground(new Color(255,255,255));
    TimestepsLabel.setLocation(new Point(53,298));
    TimestepsLabel.setVisible(true);
    TimestepsLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    TimestepsLabel.setSize(new Dimension(117,12));
    PowerLabel.setText("POWER");
    PowerLabel.setForeground(new Color(255,255,255));
    PowerLabel.setLocation(new Point(490,70));
    PowerLabel.setVisible(true);
    PowerLabel.setSize(new Dimension(50,10));
    PantherionLabel.setLocation(new Point(370,20));
    PantherionLabel.setVisible(true);
    PantherionLabel.setSize(new Dimension(90,80));
    // PowerLight and RunningLight are labels that show only an icon: red while powered, green
    // during a run, light_off otherwise.
    PowerLight.setRequestFocusEnabled(false);
    PowerLight.setForeground(new Color(0,0,0));
    PowerLight.setLocation(new Point(550,20));
    PowerLight.setVisible(true);
    PowerLight.setBackground(new Color(0,0,0));
    PowerLight.setOpaque(false);
    PowerLight.setSize(new Dimension(53,53));
    PowerLight.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    PowerLight.setToolTipText("Red when device is powered");
    // The default range is 0..100 in hundredths, so PFSlopeAdjusted shows 0.0 to 1.0. The start
    // value 0 matches the "0" label.
    PFSlopeSlider.setForeground(new Color(255,255,255));
    PFSlopeSlider.setLocation(new Point(400,440));
    PFSlopeSlider.setVisible(true);
    PFSlopeSlider.setBackground(new Color(0,0,0));
    PFSlopeSlider.setValue(0);
    PFSlopeSlider.setPaintTicks(true);
    PFSlopeSlider.setSize(new Dimension(120,30));
    PFSlopeSlider.setMajorTickSpacing(25);
    // The default range is 0..100 in tenths. The start value 20 is 2.0, shown by the initial "2"
    // label, and the maximum gives 10.0.
    EnergySlider.setForeground(new Color(255,255,255));
    EnergySlider.setLocation(new Point(400,260));
    EnergySlider.setVisible(true);
    EnergySlider.setBackground(new Color(0,0,0));
    EnergySlider.setValue(20);
    EnergySlider.setPaintTicks(true);
    EnergySlider.setSize(new Dimension(120,30));
    EnergySlider.setMajorTickSpacing(20);
    EnergySlider.setToolTipText("Value of per-capita evolutionary advance");
    // The default range is 0..100 and is shown unscaled. After the first change, the start value
    // 30 appears as "30.0", because the handler converts it to double.
    AdvancingSlider.setForeground(new Color(255,255,255));
    AdvancingSlider.setLocation(new Point(400,200));
    AdvancingSlider.setVisible(true);
    AdvancingSlider.setBackground(new Color(0,0,0));
    AdvancingSlider.setValue(30);
    AdvancingSlider.setPaintTicks(true);
    AdvancingSlider.setSize(new Dimension(120,30));
    AdvancingSlider.setMajorTickSpacing(20);
    AdvancingSlider.setToolTipText("Expected number of advances per timestep");
    // The default range is 0..100 in steps of 0.025: the start value 0 is 0.0 and the maximum 100
    // gives 2.5.
    CompetitionSlider.setForeground(new Color(255,255,255));
    CompetitionSlider.setLocation(new Point(580,470));
    CompetitionSlider.setVisible(true);
    CompetitionSlider.setBackground(new Color(0,0,0));
    CompetitionSlider.setValue(0);
    CompetitionSlider.setPaintTicks(true);
    CompetitionSlider.setSize(new Dimension(120,30));
    CompetitionSlider.setMajorTickSpacing(25);
    // The default range is 0..100 with 1 selected. ExtinctionLimitSliderAdjusted only converts the
    // value to double, so 1 displays as 1.0.
    ExtinctionLimitSlider.setForeground(new Color(255,255,255));
    ExtinctionLimitSlider.setLocation(new Point(400,380));
    ExtinctionLimitSlider.setVisible(true);
    ExtinctionLimitSlider.setBackground(new Color(0,0,0));
    ExtinctionLimitSlider.setValue(1);
    ExtinctionLimitSlider.setPaintTicks(true);
    ExtinctionLimitSlider.setSize(new Dimension(120,30));
    ExtinctionLimitSlider.setMajorTickSpacing(25);
    ExtinctionLimitSlider.setToolTipText("Minimum population size at which a species will go extinct");
    // Both view switches use the same icon-only styling as the option switches. Their state lives
    // in slope_view and analysis_on, which VideoModeTripped and AnalysisModeTripped update.
    VideoModeSwitch.setLocation(new Point(10,240));
    VideoModeSwitch.setContentAreaFilled(false);
    VideoModeSwitch.setVisible(true);
    VideoModeSwitch.setBackground(new Color(0,0,0));
    VideoModeSwitch.setBorderPainted(false);
    VideoModeSwitch.setMinimumSize(new Dimension(28,35));
    VideoModeSwitch.setSize(new Dimension(28,35));
    VideoModeSwitch.setFocusPainted(false);
    VideoModeSwitch.setDoubleBuffered(true);
    VideoModeSwitch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    VideoModeSwitch.setDisabledIcon(switch_off);
    VideoModeSwitch.setToolTipText("Toggles views of slope trajectories or regressions");
    AnalysisModeSwitch.setLocation(new Point(10,140));
    AnalysisModeSwitch.setContentAreaFilled(false);
    AnalysisModeSwitch.setVisible(true);
    AnalysisModeSwitch.setBackground(new Color(0,0,0));
    AnalysisModeSwitch.setBorderPainted(false);
    AnalysisModeSwitch.setMinimumSize(new Dimension(28,35));
    AnalysisModeSwitch.setSize(new Dimension(28,35));
    AnalysisModeSwitch.setFocusPainted(false);
    AnalysisModeSwitch.setDoubleBuffered(true);
    AnalysisModeSwitch.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    AnalysisModeSwitch.setDisabledIcon(switch_off);
    FaunasLabel.setText("NUMBER OF FAUNAS");
    FaunasLabel.setForeground(new Color(255,255,255));
    FaunasLabel.setLocation(new Point(43,360));
    FaunasLabel.setVisible(true);
    FaunasLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    FaunasLabel.setSize(new Dimension(117,12));
    FaunasNumberLabel.setText("10");
    FaunasNumberLabel.setForeground(new Color(255,255,255));
    FaunasNumberLabel.setLocation(new Point(10,392));
    FaunasNumberLabel.setVisible(true);
    FaunasNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    FaunasNumberLabel.setSize(new Dimension(30,10));
    Ylabel.setText("INITIAL Y-VARIANCE");
    Ylabel.setForeground(new Color(255,255,255));
    Ylabel.setLocation(new Point(223,300));
    Ylabel.setVisible(true);
    Ylabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    Ylabel.setSize(new Dimension(117,12));
    // The initial text repeats the handler's arithmetic for the start value, 25 * 0.01 = 0.25. The
    // slope labels below do the same with -0.35 and -1.15.
    YnumberLabel.setText("0.25");
    YnumberLabel.setForeground(new Color(255,255,255));
    YnumberLabel.setLocation(new Point(190,330));
    YnumberLabel.setVisible(true);
    YnumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    YnumberLabel.setSize(new Dimension(40,18));
    SpeciesLabel.setText("NUMBER OF SPECIES");
    SpeciesLabel.setForeground(new Color(255,255,255));
    SpeciesLabel.setLocation(new Point(43,420));
    SpeciesLabel.setVisible(true);
    SpeciesLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    SpeciesLabel.setSize(new Dimension(117,12));
    SpeciesNumberLabel.setText("120");
    SpeciesNumberLabel.setForeground(new Color(255,255,255));
    SpeciesNumberLabel.setLocation(new Point(10,452));
    SpeciesNumberLabel.setVisible(true);
    SpeciesNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    SpeciesNumberLabel.setSize(new Dimension(30,10));
    EtotLabel.setText("TOTAL ENERGY 10^x");
    EtotLabel.setForeground(new Color(255,255,255));
    EtotLabel.setLocation(new Point(403,420));
    EtotLabel.setVisible(true);
    EtotLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    EtotLabel.setSize(new Dimension(117,12));
    EtotNumberLabel.setText("7");
    EtotNumberLabel.setForeground(new Color(255,255,255));
    EtotNumberLabel.setLocation(new Point(360,452));
    EtotNumberLabel.setVisible(true);
    EtotNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    EtotNumberLabel.setSize(new Dimension(30,10));
    MaxSlopeLabel.setText("MAXIMUM SLOPE");
    MaxSlopeLabel.setForeground(new Color(255,255,255));
    MaxSlopeLabel.setLocation(new Point(223,360));
    MaxSlopeLabel.setVisible(true);
    MaxSlopeLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    MaxSlopeLabel.setSize(new Dimension(117,12));
    MaxSlopeNumberLabel.setText("-0.35");
    MaxSlopeNumberLabel.setForeground(new Color(255,255,255));
    MaxSlopeNumberLabel.setLocation(new Point(180,392));
    MaxSlopeNumberLabel.setVisible(true);
    MaxSlopeNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    MaxSlopeNumberLabel.setSize(new Dimension(40,18));
    MinSlopeLabel.setText("MINIMUM SLOPE");
    MinSlopeLabel.setForeground(new Color(255,255,255));
    MinSlopeLabel.setLocation(new Point(223,420));
    MinSlopeLabel.setVisible(true);
    MinSlopeLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    MinSlopeLabel.setSize(new Dimension(117,12));
    MinSlopeNumberLabel.setText("-1.15");
    MinSlopeNumberLabel.setForeground(new Color(255,255,255));
    MinSlopeNumberLabel.setLocation(new Point(180,452));
    MinSlopeNumberLabel.setVisible(true);
    MinSlopeNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    MinSlopeNumberLabel.setSize(new Dimension(40,10));
    AcquisitionLabel.setText("ACQUISITION MULTIPLE");
    AcquisitionLabel.setForeground(new Color(255,255,255));
    AcquisitionLabel.setLocation(new Point(403,300));
    AcquisitionLabel.setVisible(true);
    AcquisitionLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    AcquisitionLabel.setSize(new Dimension(117,12));
    AcquisitionNumberLabel.setText("1.00");
    AcquisitionNumberLabel.setForeground(new Color(255,255,255));
    AcquisitionNumberLabel.setLocation(new Point(360,332));
    AcquisitionNumberLabel.setVisible(true);
    AcquisitionNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    AcquisitionNumberLabel.setSize(new Dimension(40,10));
    BasePFLabel.setText("BASE PF");
    BasePFLabel.setForeground(new Color(255,255,255));
    BasePFLabel.setLocation(new Point(403,360));
    BasePFLabel.setVisible(true);
    BasePFLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    BasePFLabel.setSize(new Dimension(117,12));
    BasePFNumberLabel.setText("1.00");
    BasePFNumberLabel.setForeground(new Color(255,255,255));
    BasePFNumberLabel.setLocation(new Point(360,392));
    BasePFNumberLabel.setVisible(true);
    BasePFNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    BasePFNumberLabel.setSize(new Dimension(40,10));
    PFSlopeLabel.setText("PF SLOPE");
    PFSlopeLabel.setForeground(new Color(255,255,255));
    PFSlopeLabel.setLocation(new Point(403,420));
    PFSlopeLabel.setVisible(true);
    PFSlopeLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    PFSlopeLabel.setSize(new Dimension(117,12));
    PFSlopeNumberLabel.setText("0");
    PFSlopeNumberLabel.setForeground(new Color(255,255,255));
    PFSlopeNumberLabel.setLocation(new Point(370,452));
    PFSlopeNumberLabel.setVisible(true);
    PFSlopeNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    PFSlopeNumberLabel.setSize(new Dimension(30,10));
    ExtinctionLabel.setText("EXTINCTION LIMIT (D)");
    ExtinctionLabel.setForeground(new Color(255,255,255));
    ExtinctionLabel.setLocation(new Point(403,360));
    ExtinctionLabel.setVisible(true);
    ExtinctionLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    ExtinctionLabel.setSize(new Dimension(117,12));
    ExtinctionNumberLabel.setText("1");
    ExtinctionNumberLabel.setForeground(new Color(255,255,255));
    ExtinctionNumberLabel.setLocation(new Point(360,392));
    ExtinctionNumberLabel.setVisible(true);
    ExtinctionNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    ExtinctionNumberLabel.setSize(new Dimension(40,10));
    CompetitionLabel.setText("RANGE OF COMPETITION (LOG)");
    CompetitionLabel.setForeground(new Color(255,255,255));
    CompetitionLabel.setLocation(new Point(560,450));
    CompetitionLabel.setVisible(true);
    CompetitionLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    CompetitionLabel.setSize(new Dimension(140,20));
    CompetitionNumberLabel.setText("0");
    CompetitionNumberLabel.setForeground(new Color(255,255,255));
    CompetitionNumberLabel.setLocation(new Point(540,480));
    CompetitionNumberLabel.setVisible(true);
    CompetitionNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    CompetitionNumberLabel.setSize(new Dimension(40,10));
    AdvancingLabel.setText("SPECIES ADVANCING (%)");
    AdvancingLabel.setForeground(new Color(255,255,255));
    AdvancingLabel.setLocation(new Point(400,180));
    AdvancingLabel.setVisible(true);
    AdvancingLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    AdvancingLabel.setSize(new Dimension(117,12));
    AdvancingNumberLabel.setText("30");
    AdvancingNumberLabel.setForeground(new Color(255,255,255));
    AdvancingNumberLabel.setLocation(new Point(370,210));
    AdvancingNumberLabel.setVisible(true);
    AdvancingNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    AdvancingNumberLabel.setSize(new Dimension(40,10));
    EnergyLabel.setText("ENERGY INCREMENT (%)");
    EnergyLabel.setForeground(new Color(255,255,255));
    EnergyLabel.setLocation(new Point(403,240));
    EnergyLabel.setVisible(true);
    EnergyLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    EnergyLabel.setSize(new Dimension(117,12));
    EnergyNumberLabel.setText("2");
    EnergyNumberLabel.setForeground(new Color(255,255,255));
    EnergyNumberLabel.setLocation(new Point(370,272));
    EnergyNumberLabel.setVisible(true);
    EnergyNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    EnergyNumberLabel.setSize(new Dimension(30,10));
    univSwLabel.setText("Interactions");
    univSwLabel.setForeground(new Color(255,255,255));
    univSwLabel.setLocation(new Point(630,110));
    univSwLabel.setVisible(true);
    univSwLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
    univSwLabel.setSize(new Dimension(60,10));
    HardcapLabel.setText("Energy Cap");
    HardcapLabel.setForeground(new Color(255,255,255));
    HardcapLabel.setLocation(new Point(630,170));
    HardcapLabel.setVisible(true);
    HardcapLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
    HardcapLabel.setSize(new Dimension(60,15));
    PoolVarLabel.setText("POOL VARIANCE");
    PoolVarLabel.setForeground(new Color(255,255,255));
    PoolVarLabel.setLocation(new Point(630,290));
    PoolVarLabel.setVisible(true);
    PoolVarLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    PoolVarLabel.setSize(new Dimension(80,15));
    MinimumLabel.setText("Minimum");
    MinimumLabel.setForeground(new Color(255,255,255));
    MinimumLabel.setLocation(new Point(630,230));
    MinimumLabel.setVisible(true);
    MinimumLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
    MinimumLabel.setSize(new Dimension(60,10));
    EExchangeLabel.setText("E Exchange");
    EExchangeLabel.setForeground(new Color(255,255,255));
    EExchangeLabel.setLocation(new Point(630,290));
    EExchangeLabel.setVisible(true);
    EExchangeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
    EExchangeLabel.setSize(new Dimension(70,14));
    EValueLabel.setText("E Value");
    EValueLabel.setForeground(new Color(255,255,255));
    EValueLabel.setLocation(new Point(630,350));
    EValueLabel.setVisible(true);
    EValueLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
    EValueLabel.setSize(new Dimension(50,10));
    videoLabel.setText("VIDEO");
    videoLabel.setForeground(new Color(255,255,255));
    videoLabel.setLocation(new Point(10,200));
    videoLabel.setVisible(true);
    videoLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    videoLabel.setSize(new Dimension(30,20));
    ModeLabel.setText("MODE");
    ModeLabel.setForeground(new Color(255,255,255));
    ModeLabel.setLocation(new Point(10,210));
    ModeLabel.setVisible(true);
    ModeLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    ModeLabel.setSize(new Dimension(30,20));
    amLabel.setText("SEUD");
    amLabel.setForeground(new Color(255,255,255));
    amLabel.setLocation(new Point(10,100));
    amLabel.setVisible(true);
    amLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
    amLabel.setSize(new Dimension(30,20));
    voltageLabel.setText("110 V AC");
    voltageLabel.setForeground(new Color(255,255,255));
    voltageLabel.setLocation(new Point(500,90));
    voltageLabel.setVisible(true);
    voltageLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    voltageLabel.setSize(new Dimension(50,10));
    voltageLabel.setToolTipText("Not really : )");
    openLabel.setText("NONE");
    openLabel.setForeground(new Color(255,255,255));
    openLabel.setLocation(new Point(590,100));
    openLabel.setVisible(true);
    openLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    openLabel.setSize(new Dimension(40,10));
    closedLabel.setText("WIN-LOSE");
    closedLabel.setForeground(new Color(255,255,255));
    closedLabel.setLocation(new Point(590,130));
    closedLabel.setVisible(true);
    closedLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    closedLabel.setSize(new Dimension(40,10));
    HardcapOn.setText("ON");
    HardcapOn.setForeground(new Color(255,255,255));
    HardcapOn.setLocation(new Point(590,160));
    HardcapOn.setVisible(true);
    HardcapOn.setFont(new Font("SansSerif", Font.PLAIN, 8));
    HardcapOn.setSize(new Dimension(40,10));
    HardcapOff.setText("OFF");
    HardcapOff.setForeground(new Color(255,255,255));
    HardcapOff.setLocation(new Point(590,190));
    HardcapOff.setVisible(true);
    HardcapOff.setFont(new Font("SansSerif", Font.PLAIN, 8));
    HardcapOff.setSize(new Dimension(40,10));
    PoolVarOn.setText("CONSTANT");
    PoolVarOn.setForeground(new Color(255,255,255));
    PoolVarOn.setLocation(new Point(590,280));
    PoolVarOn.setVisible(true);
    PoolVarOn.setFont(new Font("SansSerif", Font.PLAIN, 8));
    PoolVarOn.setSize(new Dimension(45,10));
    PoolVarOff.setText("VARIABLE");
    PoolVarOff.setForeground(new Color(255,255,255));
    PoolVarOff.setLocation(new Point(590,310));
    PoolVarOff.setVisible(true);
    PoolVarOff.setFont(new Font("SansSerif", Font.PLAIN, 8));
    PoolVarOff.setSize(new Dimension(45,10));
    // Start and Stop use their off image as both the normal and the disabled icon, so while
    // disabled they look the same either way. The handlers switch to startB or stopB whenever they
    // enable a button.
    StartButton.setIcon(startoffB);
    StartButton.setDisabledIcon(startoffB);
    StartButton.setLocation(new Point(490,120));
    StartButton.setVisible(true);
    StartButton.setSize(new Dimension(38,29));
    StartButton.setEnabled(false);
    StartButton.setToolTipText("Start the faunas running");
    StopButton.setIcon(stopoffB);
    StopButton.setDisabledIcon(stopoffB);
    StopButton.setLocation(new Point(450,120));
    StopButton.setVisible(true);
    StopButton.setSize(new Dimension(38,29));
    StopButton.setEnabled(false);
    StopButton.setToolTipText("Cancel a run in progress");
    // Save alone has distinct normal and disabled images. It starts disabled, so saveoffB is what
    // shows.
    SaveButton.setIcon(saveB);
    SaveButton.setDisabledIcon(saveoffB);
    SaveButton.setLocation(new Point(8,30));
    SaveButton.setVisible(true);
    SaveButton.setSize(new Dimension(38,29));
    SaveButton.setEnabled(false);
    SaveButton.setToolTipText("Save additional data or screen image");
    DensityLabel.setText("DENSITY");
    DensityLabel.setForeground(new Color(255,255,255));
    DensityLabel.setLocation(new Point(590,220));
    DensityLabel.setVisible(true);
    DensityLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    DensityLabel.setSize(new Dimension(40,10));
    EnergyOptionLabel.setText("ENERGY");
    EnergyOptionLabel.setForeground(new Color(255,255,255));
    EnergyOptionLabel.setLocation(new Point(590,250));
    EnergyOptionLabel.setVisible(true);
    EnergyOptionLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    EnergyOptionLabel.setSize(new Dimension(40,10));
    ProportionLabel.setText("PROPORTION");
    ProportionLabel.setForeground(new Color(255,255,255));
    ProportionLabel.setLocation(new Point(590,280));
    ProportionLabel.setVisible(true);
    ProportionLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    ProportionLabel.setSize(new Dimension(60,10));
    ExchangeConstantLabel.setText("CONSTANT");
    ExchangeConstantLabel.setForeground(new Color(255,255,255));
    ExchangeConstantLabel.setLocation(new Point(590,310));
    ExchangeConstantLabel.setVisible(true);
    ExchangeConstantLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    ExchangeConstantLabel.setSize(new Dimension(50,10));
    RandomLabel.setText("RANDOM");
    RandomLabel.setForeground(new Color(255,255,255));
    RandomLabel.setLocation(new Point(590,340));
    RandomLabel.setVisible(true);
    RandomLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    RandomLabel.setSize(new Dimension(40,10));
    EValueConstantLabel.setText("CONSTANT");
    EValueConstantLabel.setForeground(new Color(255,255,255));
    EValueConstantLabel.setLocation(new Point(590,370));
    EValueConstantLabel.setVisible(true);
    EValueConstantLabel.setFont(new Font("SansSerif", Font.PLAIN, 8));
    EValueConstantLabel.setSize(new Dimension(50,10));
    RunningLight.setRequestFocusEnabled(false);
    RunningLight.setForeground(new Color(0,0,0));
    RunningLight.setLocation(new Point(640,20));
    RunningLight.setVisible(true);
    RunningLight.setBackground(new Color(0,0,0));
    RunningLight.setOpaque(true);
    RunningLight.setSize(new Dimension(52,52));
    RunningLight.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    RunningLight.setToolTipText("Green while a run is in progress");
    KleiberLabel.setText("KLEIBER SLOPE");
    KleiberLabel.setForeground(new Color(255,255,255));
    KleiberLabel.setLocation(new Point(403,300));
    KleiberLabel.setVisible(true);
    KleiberLabel.setFont(new Font("SansSerif", Font.PLAIN, 9));
    KleiberLabel.setSize(new Dimension(117,12));
    KleiberNumberLabel.setText("0.75");
    KleiberNumberLabel.setForeground(new Color(255,255,255));
    KleiberNumberLabel.setLocation(new Point(360,330));
    KleiberNumberLabel.setVisible(true);
    KleiberNumberLabel.setFont(new Font("Helvetica", Font.BOLD, 9));
    KleiberNumberLabel.setSize(new Dimension(40,10));
    // The Kleiber value 75 is set while the default maximum is still 100, then the maximum rises
    // to 150. In hundredths that is 0.75 within a 0..1.5 range.
    KleiberSlider.setForeground(new Color(255,255,255));
    KleiberSlider.setLocation(new Point(400,320));
    KleiberSlider.setVisible(true);
    KleiberSlider.setBackground(new Color(0,0,0));
    KleiberSlider.setValue(75);
    KleiberSlider.setMaximum(150);
    KleiberSlider.setPaintTicks(true);
    KleiberSlider.setSize(new Dimension(120,30));
    KleiberSlider.setMajorTickSpacing(25);
    KleiberSlider.setToolTipText("Change the metabolic scaling exponent");
    // Setting the content pane's layout to null is what makes all the setLocation and setSize
    // calls above take effect.
    setLocation(new Point(0, 0));
    setTitle("Red Queen Simulator");
    setBackground(SystemColor.desktop);
    getContentPane().setLayout(null);
    // 719x586 is the frame size without a menu bar. addNotify adds the bar's height if one is
    // installed.
    setSize(new Dimension(719, 586));

    /* Add the visible components and register listeners. */
    getContentPane().add(TimestepsSlider);
    getContentPane().add(CRT);
    getContentPane().add(PowerSwitch);
    getContentPane().add(FaunasSlider);
    getContentPane().add(SpeciesSlider);
    getContentPane().add(EtotSlider);
    getContentPane().add(EtotLabel);
    getContentPane().add(EtotNumberLabel);
    getContentPane().add(YvarianceSlider);
    getContentPane().add(MaxSlopeSlider);
    getContentPane().add(MinSlopeSlider);
    getContentPane().add(UniverseSwitch);
    getContentPane().add(MinimumSwitch);
    getContentPane().add(EValueSwitch);
    getContentPane().add(TimestepNumberLabel);
    getContentPane().add(TimestepsLabel);
    getContentPane().add(PowerLabel);
    getContentPane().add(PantherionLabel);
    getContentPane().add(PowerLight);
    getContentPane().add(EnergySlider);
    getContentPane().add(AdvancingSlider);
    getContentPane().add(ExtinctionLimitSlider);
    getContentPane().add(VideoModeSwitch);
    getContentPane().add(AnalysisModeSwitch);
    getContentPane().add(amLabel);
    getContentPane().add(FaunasLabel);
    getContentPane().add(FaunasNumberLabel);
    getContentPane().add(Ylabel);
    getContentPane().add(YnumberLabel);
    getContentPane().add(SpeciesLabel);
    getContentPane().add(SpeciesNumberLabel);
    getContentPane().add(MaxSlopeLabel);
    getContentPane().add(MaxSlopeNumberLabel);
    getContentPane().add(MinSlopeLabel);
    getContentPane().add(MinSlopeNumberLabel);
    getContentPane().add(ExtinctionLabel);
    getContentPane().add(ExtinctionNumberLabel);
    getContentPane().add(AdvancingLabel);
    getContentPane().add(AdvancingNumberLabel);
    getContentPane().add(EnergyLabel);
    getContentPane().add(EnergyNumberLabel);
    getContentPane().add(univSwLabel);
    getContentPane().add(MinimumLabel);
    getContentPane().add(EValueLabel);
    getContentPane().add(videoLabel);
    getContentPane().add(ModeLabel);
    getContentPane().add(HardcapSwitch);
    getContentPane().add(HardcapLabel);
    getContentPane().add(HardcapOn);
    getContentPane().add(HardcapOff);
    getContentPane().add(PoolVarSwitch);
    getContentPane().add(PoolVarLabel);
    getContentPane().add(PoolVarOn);
    getContentPane().add(PoolVarOff);
    getContentPane().add(voltageLabel);
    getContentPane().add(openLabel);
    getContentPane().add(closedLabel);
    getContentPane().add(StartButton);
    getContentPane().add(SaveButton);
    getContentPane().add(StopButton);
    getContentPane().add(DensityLabel);
    getContentPane().add(EnergyOptionLabel);
    getContentPane().add(RandomLabel);
    getContentPane().add(EValueConstantLabel);
    getContentPane().add(RunningLight);
    getContentPane().add(KleiberLabel);
    getContentPane().add(KleiberNumberLabel);
    getContentPane().add(KleiberSlider);
    // Closing the window hides the frame, disposes it and exits the JVM, which also ends any run
    // thread still working.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });

    // Every click on a JToggleButton flips its selected state and fires one ItemEvent, so each
    // handler runs once per click. The handlers ignore e.getStateChange() and decide from the
    // current icon instead.
    PowerSwitch.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        PowerTripped(e);
      }
    });

    VideoModeSwitch.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        VideoModeTripped(e);
      }
    });

    AnalysisModeSwitch.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        AnalysisModeTripped(e);
      }
    });

    UniverseSwitch.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        UniverseTripped(e);
      }
    });

    HardcapSwitch.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        HardcapTripped(e);
      }
    });

    PoolVarSwitch.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        PoolVarTripped(e);
      }
    });

    MinimumSwitch.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        MinimumTripped(e);
      }
    });

    EXSwitch.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        EXTripped(e);
      }
    });

    EValueSwitch.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        EValueTripped(e);
      }
    });

    // A JSlider fires ChangeEvents repeatedly while its knob is dragged, so these handlers must
    // stay cheap. They update a label, and TimestepAdjusted also informs the CRT.
    TimestepsSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        TimestepAdjusted(e);
      }
    });

    FaunasSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        FaunasAdjusted(e);
      }
    });

    SpeciesSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        SpeciesAdjusted(e);
      }
    });

    EtotSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        EtotAdjusted(e);
      }
    });

    YvarianceSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        YvarianceSliderAdjusted(e);
      }
    });

    MaxSlopeSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        MaxSlopeAdjusted(e);
      }
    });

    MinSlopeSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        MinSlopeAdjusted(e);
      }
    });

    AcquisitionSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        AcquisitionAdjusted(e);
      }
    });

    BasePFSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        BasePFSliderAdjusted(e);
      }
    });

    PFSlopeSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        PFSlopeAdjusted(e);
      }
    });

    EnergySlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        EnergyAdjusted(e);
      }
    });

    AdvancingSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        AdvancingAdjusted(e);
      }
    });

    CompetitionSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        CompetitionAdjusted(e);
      }
    });

    ExtinctionLimitSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        ExtinctionLimitSliderAdjusted(e);
      }
    });

    KleiberSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        KleiberAdjusted(e);
      }
    });

    // Buttons use ActionListeners, which fire only while the button is enabled. Start and Stop
    // enable each other in the handlers below.
    StartButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        StartPushed(e);
      }
    });

    StopButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        StopPushed(e);
      }
    });

    SaveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SavePushed(e);
      }
    });

  }

  /**
   * This method allows panel to take up extra space due to a menu bar
   */

  private boolean mShown = false;

  /**
   * addNotify runs when the frame gets its native peer, before it is shown. A menu bar takes space
   * from the content area, so the frame is made taller by the bar's height to keep room for the
   * fixed-position components.
   */
  public void addNotify() {
    super.addNotify();
    // The mShown flag makes the resize happen only once. addNotify can run again after dispose and
    // a later show, and without the flag each call would add the bar height again.
    if (mShown) {
      return;
    }

    JMenuBar jMenuBar = getJMenuBar();
    if (jMenuBar != null) {
      // For example, a bar with a preferred height of 20 turns a 586-pixel-high frame into 606.
      // With no bar, the size is left unchanged.
      int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);
    }
    mShown = true;
  }

  /**
   * System.exit(0) ends the process, so nothing after this call runs.
   */
  void thisWindowClosing(WindowEvent e) {
    setVisible(false);
    dispose();
    System.exit(0);
  }

  /**
   * exrun holds the most recent run thread. StartPushed replaces it on each start, and SavePushed
   * reads currentRun from it, so saving depends on a run having been started.
   */
  ExecuteRunThread exrun;

  /* Trip power to on or off. */
  public void PowerTripped(ItemEvent e) {
    // The state comes from the icon: switch_off means the device was off, so this click powers it
    // on. Any other icon powers it off.
    if (PowerSwitch.getIcon() == switch_off) {
      PowerSwitch.setIcon(switch_on);
      // activate_display enables Start and turns the CRT on. deactivate_display also clears
      // should_execute, signalling a running thread to stop.
      activate_display(); // Set CRT to on.
    }
    else {
      PowerSwitch.setIcon(switch_off);
      deactivate_display();
    }
  }

  /* Trip video mode to slope or points view. */
  public void VideoModeTripped(ItemEvent e) {
    // Each view change disables Save first, whichever way the switch goes.
    SaveButton.setIcon(saveoffB); // Disable save button.
    SaveButton.setEnabled(false);
    // An off icon means the slope view was showing, so the click passes 1 to toggle_video and
    // clears slope_view. From on, it passes 0 and sets slope_view, so mode 0 pairs with slope_view
    // true.
    if (VideoModeSwitch.getIcon() == switch_off) {
      VideoModeSwitch.setIcon(switch_on);
      CRT.toggle_video(1,analysis_on);
      slope_view = false;
    }
    else {
      VideoModeSwitch.setIcon(switch_off);
      CRT.toggle_video(0,analysis_on);
      slope_view = true;
    }
  }

  /* Trip analysis mode on or off, keeping the current view. */
  public void AnalysisModeTripped(ItemEvent e) {
    SaveButton.setIcon(saveoffB);
    SaveButton.setEnabled(false);
    // The analysis flag is flipped first, then the current view is redrawn with it. Toggling
    // analysis therefore keeps whichever view is shown.
    if (AnalysisModeSwitch.getIcon() == switch_off) {
      AnalysisModeSwitch.setIcon(switch_on);
      analysis_on = true;
      // slope_view picks the mode: true gives toggle_video(0, flag) and false gives
      // toggle_video(1, flag).
      if (slope_view)
        CRT.toggle_video(0,analysis_on);
      else
        CRT.toggle_video(1,analysis_on);
    }
    else {
      AnalysisModeSwitch.setIcon(switch_off);
      analysis_on = false;
      if (slope_view)
        CRT.toggle_video(0,analysis_on);
      else
        CRT.toggle_video(1,analysis_on);
    }
  }

  /* Change the status of all interactions on or off. */
  public void UniverseTripped(ItemEvent e) {
    // UniverseSwitch is the one option switch that starts off, so the first click turns it on and
    // sets universe_open true.
    if (UniverseSwitch.getIcon() == switch_off) {
      UniverseSwitch.setIcon(switch_on);
      universe_open = true;
    }
    else {
      UniverseSwitch.setIcon(switch_off);
      universe_open = false;
    }
  }

  /* Change the status of energy cap on or off. */
  public void HardcapTripped(ItemEvent e) {
    // HardcapSwitch starts on, so the first click sets its icon to off and hard_cap_open to false.
    // The next click restores both.
    if (HardcapSwitch.getIcon() == switch_off) {
      HardcapSwitch.setIcon(switch_on);
      hard_cap_open = true;
    }
    else {
      HardcapSwitch.setIcon(switch_off);
      hard_cap_open = false;
    }
  }

  /* Change the status of pool variance to constant or variable. */
  public void PoolVarTripped(ItemEvent e) {
    // The switch starts on, meaning constant. The first click shows switch_off and sets
    // poolvar_is_constant false.
    if (PoolVarSwitch.getIcon() == switch_off) {
      PoolVarSwitch.setIcon(switch_on);
      poolvar_is_constant = true;
    }
    else {
      PoolVarSwitch.setIcon(switch_off);
      poolvar_is_constant = false;
    }
  }

  /* Change the status of minimum energy threshold policy to density or energy. */
  public void MinimumTripped(ItemEvent e) {
    // On means density and off means energy. The switch starts on, matching minimum_is_density
    // true.
    if (MinimumSwitch.getIcon() == switch_off) {
      MinimumSwitch.setIcon(switch_on);
      minimum_is_density = true;
    }
    else {
      MinimumSwitch.setIcon(switch_off);
      minimum_is_density = false;
    }
  }

  /* Change the energy exchange rate policy to proportional or constant. */
  public void EXTripped(ItemEvent e) {
    // On means proportional exchange and off means constant. EXSwitch starts on, with
    // exchange_proportional true.
    if (EXSwitch.getIcon() == switch_off) {
      EXSwitch.setIcon(switch_on);
      exchange_proportional = true;
    }
    else {
      EXSwitch.setIcon(switch_off);
      exchange_proportional = false;
    }
  }

  /* Adds a random change in energy per-capita to evolutionary advances. */
  public void EValueTripped(ItemEvent e) {
    // On makes evalue_random true. The switch starts on.
    if (EValueSwitch.getIcon() == switch_off) {
      EValueSwitch.setIcon(switch_on);
      evalue_random = true;
    }
    else {
      EValueSwitch.setIcon(switch_off);
      evalue_random = false;
    }
  }

  /* Adjust number of timesteps for run. */
  public void TimestepAdjusted(ChangeEvent e) {
    // Only the timestep count is sent to the CRT at once; the other sliders only change their
    // labels here. activate_display sends the same value again on each power-on.
    TimestepNumberLabel.setText("" + TimestepsSlider.getValue());
    CRT.setTimesteps(TimestepsSlider.getValue());
  }

  /* Adjust total number of faunas to run. */
  public void FaunasAdjusted(ChangeEvent e) {
    // Shows the raw faunas count, 1..1000.
    FaunasNumberLabel.setText("" + FaunasSlider.getValue());
  }

  /* Adjust initial number of species for each fauna. */
  public void SpeciesAdjusted(ChangeEvent e) {
    // Shows the raw species count, 1..500.
    SpeciesNumberLabel.setText("" + SpeciesSlider.getValue());
  }

  /* Adjust total energy in each fauna. */
  public void EtotAdjusted(ChangeEvent e) {
    // Shows the exponent x of the label's 10^x, in 1..20. For example, 7 stands for 10^7.
    EtotNumberLabel.setText("" + EtotSlider.getValue());
  }

  /* Adjust initial Y-variance of species cloud. */
  public void YvarianceSliderAdjusted(ChangeEvent e) {
    // Slider integers count hundredths: 25 gives 0.25 and 200 gives 2.0.
    double yval = YvarianceSlider.getValue() * 0.01;
    YnumberLabel.setText("" + yval);
  }

  /* Adjust maximum initial slope for a fauna. */
  public void MaxSlopeAdjusted(ChangeEvent e) {
    // -35 * 0.01 gives -0.35. The slider's range of -200..100 maps to -2.0..1.0.
    double sval = MaxSlopeSlider.getValue() * 0.01;
    MaxSlopeNumberLabel.setText("" + sval);
  }

  /* Adjust minimum slope. */
  public void MinSlopeAdjusted(ChangeEvent e) {
    // -115 * 0.01 gives -1.15, and the lowest value -200 gives -2.0.
    double sval = MinSlopeSlider.getValue() * 0.01;
    MinSlopeNumberLabel.setText("" + sval);
  }

  /* Adjust the acquisition multiple. */
  public void AcquisitionAdjusted(ChangeEvent e) {
    // Tenths: 10 gives 1.0 and the top value 50 gives 5.0.
    double sval = AcquisitionSlider.getValue() * 0.1;
    AcquisitionNumberLabel.setText("" + sval);
  }

  /* Adjust the baseline power function. */
  public void BasePFSliderAdjusted(ChangeEvent e) {
    // Offset by one: a value v shows 1.0 + v/10, so 0 gives 1.0 and 25 gives 3.5.
    double sval = BasePFSlider.getValue() * 0.1 + 1.0;
    BasePFNumberLabel.setText("" + sval);
  }

  /* Adjust the PF slope coefficient. */
  public void PFSlopeAdjusted(ChangeEvent e) {
    // Hundredths: 50 shows 0.5 and 100 shows 1.0.
    double sval = PFSlopeSlider.getValue() * 0.01;
    PFSlopeNumberLabel.setText("" + sval);
  }

  /* Adjust the per-capita energy value of an evolutionary advance. */
  public void EnergyAdjusted(ChangeEvent e) {
    // Tenths: the start value 20 shows 2.0.
    double sval = EnergySlider.getValue() * 0.1;
    EnergyNumberLabel.setText("" + sval);
  }

  /* Change the percentage of species advanced each timestep. */
  public void AdvancingAdjusted(ChangeEvent e) {
    // No scaling. The int is widened to double, so 30 appears as 30.0.
    double sval = AdvancingSlider.getValue();
    AdvancingNumberLabel.setText("" + sval);
  }

  /* Change the range of competition effect, expressed as power of 10. */
  public void CompetitionAdjusted(ChangeEvent e) {
    // Steps of 0.025: 40 shows 1.0 and 100 shows 2.5.
    double sval = CompetitionSlider.getValue() * 0.025;
    CompetitionNumberLabel.setText("" + sval);
  }

  /* Change the minimum survival population level. */
  public void ExtinctionLimitSliderAdjusted(ChangeEvent e) {
    // Multiplying by 1.0 only turns the int into a double, so 1 shows as 1.0.
    double sval = ExtinctionLimitSlider.getValue() * 1.0;
    ExtinctionNumberLabel.setText("" + sval);
  }

  /* Adjust the metabolic exponent for allocating per-capita energy. */
  public void KleiberAdjusted(ChangeEvent e) {
    // Hundredths: 75 gives 0.75 and the maximum 150 gives 1.5.
    double sval = KleiberSlider.getValue() * 0.01;
    KleiberNumberLabel.setText("" + sval);
  }

  /* Start a run using ExecuteRunThread. */
  public void StartPushed(ActionEvent e) {
    // The slope view is cleared only when it is the view showing; the other view is not cleared
    // here.
    if (slope_view)
      CRT.clearSlopeView();
    RunningLight.setIcon(light_on_green);
    // Start is disabled and Stop enabled before the thread begins, so Start cannot be pushed again
    // during a run.
    StartButton.setEnabled(false);
    StartButton.setIcon(startoffB);
    StopButton.setEnabled(true);
    StopButton.setIcon(stopB);
    SaveButton.setIcon(saveoffB);
    SaveButton.setEnabled(false);
    // should_execute must be true before start(), because a stop or a power-off may have left it
    // false. A new ExecuteRunThread is made for each run, since a Java Thread can be started only
    // once.
    should_execute = true;
    exrun = new ExecuteRunThread(this);
    exrun.start();
  }

  /* Stop a run in progress. */
  public void StopPushed(ActionEvent e) {
    // Stop clears the flag and resets the controls. It does not wait for the thread to end, and
    // Start is re-enabled at once.
    RunningLight.setIcon(light_off);
    should_execute = false;
    StartButton.setEnabled(true);
    StartButton.setIcon(startB);
    StopButton.setEnabled(false);
    StopButton.setIcon(stopoffB);
    SaveButton.setIcon(saveoffB);
    SaveButton.setEnabled(false);
  }

  /* Save the current run's video data to a file chosen by the user. */
  public void SavePushed(ActionEvent e) {
    // The chooser opens in the process's working directory, read from the user.dir system
    // property.
    JFileChooser savechoose = new JFileChooser();
    File cwd = new File(System.getProperty("user.dir"));
    savechoose.setCurrentDirectory(cwd);
    int result = savechoose.showSaveDialog(this);
    // Cancelling or closing the dialog leaves Save as it was. Only an approved choice disables
    // Save before writing.
    if (result == JFileChooser.APPROVE_OPTION) {
      SaveButton.setIcon(saveoffB);
      SaveButton.setEnabled(false);
      File sf = savechoose.getSelectedFile();
      // The file goes to currentRun of the most recent ExecuteRunThread, as chosen in the dialog.
      exrun.currentRun.saveVideoData(sf);
    }
  }

  /* Turn on the CRT and activate control panels. */
  public void activate_display() {
    // Power-on enables only Start; Stop and Save stay disabled until a run starts.
    PowerLight.setIcon(light_on_red);
    StartButton.setIcon(startB);
    SaveButton.setIcon(saveoffB);
    StopButton.setIcon(stopoffB);
    StartButton.setEnabled(true);
    StopButton.setEnabled(false);
    SaveButton.setEnabled(false);
    // The current timestep value is sent before the CRT turns on. The slider's start value was set
    // before its listener was attached, so without this the CRT would not get it until the knob
    // moved.
    CRT.setTimesteps(TimestepsSlider.getValue());
    CRT.turn_on_CRT();
    // slope_view goes back to true on each power-on, matching the off icon that deactivate_display
    // leaves on VideoModeSwitch.
    slope_view = true;
  }

  /* Turn off the CRT and deactivate control panels. */
  public void deactivate_display() {
    // Powering off also stops a run: should_execute is cleared, all three buttons are disabled and
    // both lights go dark before the CRT is turned off.
    should_execute = false;
    PowerLight.setIcon(light_off);
    StartButton.setIcon(startoffB);
    SaveButton.setIcon(saveoffB);
    StopButton.setIcon(stopoffB);
    StartButton.setEnabled(false);
    StopButton.setEnabled(false);
    SaveButton.setEnabled(false);
    RunningLight.setIcon(light_off);
    CRT.turn_off_CRT();
    // Setting the icon does not change the selection state, so no item listener fires here.
    // CRT.toggle_video is not called; the icons go back to the off position, and analysis_on
    // with its switch, as slope_view is put back with its switch in activate_display.
    VideoModeSwitch.setIcon(switch_off);
    AnalysisModeSwitch.setIcon(switch_off);
    analysis_on = false;
  }
}
