/*
 * Builds the desktop window that shows a Poster inside a scrolling viewport, with a toolbar of
 * display toggles and an Overview, plus a vertical zoom slider. main reads the command-line
 * options and passes a coordinate mode and three file or directory names to the constructor. The
 * constructor has the Poster parse them before anything else is laid out. The Poster's overall
 * size then fixes the initial scale and the slider's range, and the same viewport is given to both
 * Poster and Overview. Slider moves and button presses later reach the Poster through stateChanged
 * and actionPerformed, which also keep the Overview and the button labels in step.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import jargs.gnu.CmdLineParser;

/**
 * Creates the GUIDiREcTor GUI
 * Sets up Viewport
 *
 */


public class GUIDiREcTor extends JFrame implements ChangeListener, ActionListener {

  private int mouseX;
  private int mouseY;
  private int sliderMin = 0;
  private int sliderMax = 500;
  private int sliderValue = 0;
  private JSlider slider;
  private JScrollPane jsp;
  private Poster poster;
  private JToolBar toolbar;
  /**
   * Slider units per whole scale step. The Poster, the Overview and the slider range all receive
   * it, so with 100 a slider value of 300 is three steps.
   */
  private int scaleBase = 100;
  
  private String guiFileNameString;
  private String eventFileNameString;
  private String imageDirectoryString;
  
  
  private boolean isAbsoluteCoordinate;
  private URL url;
  private JButton efgButton;
  private JButton graphButton;
  private JButton componentButton;
  private JButton invokelinkButton;
  private Overview overview;

  
  /**
   * Builds and shows the window in one pass. The steps run in this order because later ones read
   * what earlier ones set up, such as the Poster's size and display flags after parseConfig and
   * the scroll pane's viewport for the Overview.
   */
  GUIDiREcTor(boolean isAbsoluteCoordinate, String guiFileNameString, String eventFileNameString, String imageDirectoryString) {
    super("GUIDiREcTor");
    this.isAbsoluteCoordinate = isAbsoluteCoordinate;
    this.guiFileNameString = guiFileNameString;
    this.eventFileNameString = eventFileNameString;
    this.imageDirectoryString = imageDirectoryString;
    
    // Closing the window ends the whole process with status 0 rather than only hiding the frame.
    addWindowListener( 
      new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          try {
            System.exit(0);
          } catch ( Exception ex ) { 
            System.exit(0);
          }
        }
      }
    );

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    poster = new Poster();

    // The first argument is null here, while the applet passes its document base in that position.
    poster.parseConfig(null, isAbsoluteCoordinate, guiFileNameString, eventFileNameString, imageDirectoryString);

    // The size is read after parsing and drives the initial scale and slider range computed
    // further down.
    Dimension dimension =  poster.getOverallSize();
    System.out.println("Poster:init():Overall Dimension:" + dimension.getWidth() + ":" + dimension.getHeight());
    poster.setScaleBase(scaleBase);

    //setting Toolbar
    toolbar = new JToolBar("GUIDiREcTor Control");
    // addButtons reads the Poster's current display flags, and it runs after parseConfig so the
    // starting labels reflect the flags as they stand then.
    addButtons(toolbar);
    contentPane.add(toolbar, BorderLayout.PAGE_START);

    //setting JViewPort 
    jsp = new JScrollPane(poster,
         ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED ,
         ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    contentPane.add(jsp, BorderLayout.CENTER);

    // set up the Overview
    overview = new Overview();
    // The Overview gets the same scale base, the Poster's objects and the scroll pane's viewport.
    // Poster and Overview are then given references to each other, so the viewport must exist
    // before this point.
    overview.setPosterScaleBase(scaleBase);
    overview.setAllObjects(poster.getAllObject());
    overview.setPosterDimension();
    overview.setViewport(jsp.getViewport());
    poster.setOverview(overview);
    overview.setPoster(poster);

    int w,h;
   
    toolbar.add(new JToolBar.Separator());
    toolbar.add(overview);
    toolbar.add(new JToolBar.Separator());
    // This fixed area picks the initial scale, and the setSize call below sizes the frame to it.
    w = 900;
    h = 700;
    System.out.println("GUIDiREcTor:init():JViewPort:w:" + w + ":H:" + h);

    // initial scale follows the larger of the width and height ratios
    double widthRatio = dimension.getWidth() / w;
    double heightRatio = dimension.getHeight() / h;
    int initialScale;

    // The larger ratio is rounded to the nearest whole number. A 2700x1400 poster gives 3.0 and
    // 2.0, so initialScale is 3. A poster under half the area in both directions rounds to 0.
    if(widthRatio > heightRatio)
    {
      initialScale = (int) Math.round(widthRatio);
    }
    else
    {
      initialScale = (int) Math.round(heightRatio);
    }

    // The slider reaches one step past the initial scale. With initialScale 3 the range is 0 to
    // 400, starting at 300. With initialScale 0 it is 0 to 100, starting at 0.
    sliderMax = (initialScale + 1)* scaleBase ;
    System.out.println("BBBGGG:GUIDiREcTor:init():sliderMax:" + sliderMax);
    
    // The slider starts at initialScale times scaleBase, the same value sent to setRatio below, so
    // the knob and the shown scale agree at startup.
    slider = new JSlider(JSlider.VERTICAL, sliderMin, sliderMax, initialScale*scaleBase); 
    // Major ticks mark each whole scale step of scaleBase, with quarter steps between them.
    slider.setMajorTickSpacing(scaleBase);
    slider.setMinorTickSpacing(25);
    slider.setPaintTicks(true);
    slider.addChangeListener(this);
    contentPane.add(slider, BorderLayout.EAST);
    poster.setRatio(initialScale*scaleBase, jsp.getViewport()); 
    setSize(w, h);
    show();
  }

  /**
   * Applies the slider only once the user lets go. While a drag is in progress getValueIsAdjusting
   * is true and nothing changes, so the Poster is rescaled once per drag rather than at every
   * intermediate value. The Poster and the Overview receive the same value so both work from one
   * scale.
   */
  public void stateChanged(ChangeEvent e) 
  {   
    JSlider source = (JSlider)e.getSource();
    if(!source.getValueIsAdjusting()) 
    {
      sliderValue = source.getValue();
      poster.setRatio(sliderValue, jsp.getViewport());

      overview.setPosterScale(sliderValue);

    }
    
  }

  /**
   * Creates the four toggle buttons. Each is labelled from the Poster's current flag so its text
   * names the action a press will take, and each gets an action command that actionPerformed
   * matches on.
   */
  public void addButtons(JToolBar toolbar) {
    //----------------Efg Button ------------------------
    if(poster.isEFGDisplay()) {
      efgButton = new JButton("Disable EFG Display");
    } else {
      efgButton = new JButton("Enable EFG Display");
    }

    efgButton.setActionCommand("EFG");
    efgButton.setToolTipText("toggle EFG display");
    efgButton.addActionListener(this);
    toolbar.add(efgButton); 

    //----------------Graph Button ----------------------
    if(poster.isGraphDisplay()) {
      graphButton = new JButton("Disable graphics Display");
    } else {
      graphButton = new JButton("Enable Graphics Display");
    }

    graphButton.setActionCommand("Graphics");
    graphButton.setToolTipText("toggle graph display");
    graphButton.addActionListener(this);
    toolbar.add(graphButton); 
    
    //----------------Component Button --------------------
    if(poster.isComponentDisplay()) {
      componentButton = new JButton("Disable Component Display");
    } else {
      componentButton = new JButton("Enable Component Display");
    }

    componentButton.setActionCommand("Component");
    componentButton.setToolTipText("toggle component display");
    componentButton.addActionListener(this);
    toolbar.add(componentButton); 
    
    //----------------Invokelink Button -------------------
    if(poster.isInvokelinkDisplay()) {
      invokelinkButton = new JButton("Disable Invoke Link");
    } else {
      invokelinkButton = new JButton("Enable Invoke Link");
    }

    invokelinkButton.setActionCommand("Invokelink");
    invokelinkButton.setToolTipText("toggle Invoke Links");
    invokelinkButton.addActionListener(this);
    toolbar.add(invokelinkButton); 
    
  }

  /**
   * Dispatches on the action command set in addButtons. It flips the matching Poster flag and
   * relabels that button to name the opposite action. A command that matches none of the four
   * changes no flag but still reaches the repaint.
   */
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if ("EFG".equals(cmd)) {
      //------------------ EFG Button -------------------
      System.out.println("EFG button is invoked");
      if(poster.isEFGDisplay()) {
        poster.setEFGDisplay(false);
        efgButton.setText("Enable EFG Display");
      } else {
        poster.setEFGDisplay(true);
        efgButton.setText("Disable EFG Display");
      }
    } else if ("Graphics".equals(cmd)) {
      //------------------ Graph Button ------------------
      System.out.println("Graph button is invoked");
      if(poster.isGraphDisplay()) {
        poster.setGraphDisplay(false);
        graphButton.setText("Enable Graph Display");
      } else {
        poster.setGraphDisplay(true);
        graphButton.setText("Disable Graph Display");
      }
    } else if ("Component".equals(cmd)) {
      //----------------Component Button ---------------
      System.out.println("Component button is invoked");
      // Turning component display off also disables the EFG button, and turning it back on enables
      // it again.
      if(poster.isComponentDisplay()) {
        poster.setComponentDisplay(false);
        efgButton.setEnabled(false);
        componentButton.setText("Enable Component Display");
      } else {
        poster.setComponentDisplay(true);
        efgButton.setEnabled(true);
        componentButton.setText("Disable Component Display");
      }
    } else if ("Invokelink".equals(cmd)) {
      //----------------Invokelink Button -------------------
      System.out.println("Invokelink button is invoked");
      if(poster.isInvokelinkDisplay()) {
        poster.setInvokelinkDisplay(false);
        invokelinkButton.setText("Enable Invoke Links");
      } else {
        poster.setInvokelinkDisplay(true);
        invokelinkButton.setText("Disable Invoke Links");
      }
    }

    // One repaint after whichever branch ran makes the flag change visible.
    poster.repaint();
  }

  /**
   * Prints the accepted options and exits with status 2, so each call in main stops the program
   * there and the constructor is never reached with rejected input.
   */
  static public void printUsage() {
    System.out.println("usage: Java GUIDiREcTor -options\n");
    System.out.println("where options include:");
    System.out.println("\t-r|--relativeCoordinate");
    System.out.println("\t-a|--absoluteCoordinate");
    System.out.println("\t-g|--gui             <GUI file to use>");
    System.out.println("\t-e|--eventgraph      <event graph file to use>");
    System.out.println("\t-d|--imageDirectory  <place for jpeg images>");
    System.out.println("\nNote: you have to pick either -r or -a, not both, not neither.");
    System.out.println("    -g options are required");
    System.out.println("    -e is optional, if omitted, a new EventGraph will be generated");
    System.out.println("    -d is optional, if omitted, no window image will be used");
    System.exit(2);
  }

  /**
   * Reads the options, checks them in order and only then builds the window. Every failed check
   * ends in printUsage, which does not return.
   */
  static public void main(String args[]) {
    CmdLineParser parser = new CmdLineParser();
    CmdLineParser.Option relativeCoordinateOption;
    CmdLineParser.Option absoluteCoordinateOption;
    CmdLineParser.Option guiOption;
    CmdLineParser.Option eventgraphOption;
    CmdLineParser.Option imageDirectoryOption;

    relativeCoordinateOption = parser.addBooleanOption('r', "relativeCoordinate");
    absoluteCoordinateOption = parser.addBooleanOption('a', "absoluteCoordinate");
    guiOption = parser.addStringOption('g', "gui");
    eventgraphOption = parser.addStringOption('e', "eventgraph");
    imageDirectoryOption = parser.addStringOption('d', "imageDirectory");

    try {
      // A malformed command line makes parse throw an OptionException, which ends in printUsage.
      parser.parse(args);
    } catch ( CmdLineParser.OptionException e ) {
      printUsage();
    }

    // handle -r flag, relative coordinate

    boolean absoluteCoordinate = false;
    // jargs returns null for an option that was not given, so each flag is either present or null.
    // Exactly one of -r and -a must be present. With -a alone absoluteCoordinate becomes true,
    // with -r alone it stays false, and none or both exit through printUsage.
    Boolean relativeCoordinateValue = (Boolean) parser.getOptionValue(relativeCoordinateOption);
    Boolean absoluteCoordinateValue = (Boolean) parser.getOptionValue(absoluteCoordinateOption);

    if( (relativeCoordinateValue == null) && (absoluteCoordinateValue == null) )  {
      printUsage();
    } else if( (relativeCoordinateValue != null) && (absoluteCoordinateValue != null) )  {
      printUsage();
    } else if ( relativeCoordinateValue != null ) {
      absoluteCoordinate = false;
    } else {
      absoluteCoordinate = true;
    }

    // handle -g flag, specifying gui file to use

    String gui;

    gui = (String) parser.getOptionValue(guiOption);
    // -g is the one required string, and a missing or empty value exits here.
    if ( ( gui == null) || ( gui.equals("") ) )  {
      printUsage();
    }
      
    // handle -e flag, specifying event graph file to use

    String eventgraph;
    // -e may be null when omitted and is passed on unchanged.
    eventgraph = (String) parser.getOptionValue(eventgraphOption);

    // handle -d flag, specifying directory to use

    String imageDirectory;
    // -d may also be null when omitted and is passed on unchanged.
    imageDirectory = (String) parser.getOptionValue(imageDirectoryOption);

    // The constructor builds and shows the window. The reference is not used afterwards, and the
    // window-closing handler is what ends the process.
    GUIDiREcTor guiDiREcTor = new GUIDiREcTor(absoluteCoordinate, gui, eventgraph, imageDirectory);
  }

}
