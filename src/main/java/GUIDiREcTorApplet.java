/*
 * Runs the same viewer as an applet. init picks a target name and coordinate mode and has a Poster
 * parse files named after the target. It then lays out the toolbar, scrolling viewport, Overview
 * and zoom slider in the same way as the desktop frame. Where the settings come from depends on
 * the document base: a file: URL reads the system properties target and parseMode, and any other
 * URL reads the applet parameters of the same names. Slider and button events then reach the
 * Poster through stateChanged and actionPerformed, and the slider also writes a scale figure to
 * the browser status line.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Creates the GUIDiREcTor GUI
 * Sets up Viewport
 *
 */


public class GUIDiREcTorApplet extends JApplet implements ChangeListener, ActionListener
{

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
     * Slider units per whole scale step, shared with the Poster, the Overview and the slider
     * range.
     */
    private int scaleBase = 100;
       
    /**
     * Base name of the target application. init appends .GUI and .EFG to it to name the two files
     * the Poster parses.
     */
    private String targetGUI;
    private String parseMode;
    private boolean isAbsoluteCoordinate;
    private URL url;
    private JButton efgButton;
    private JButton graphButton;
    private JButton componentButton;
    private JButton invokelinkButton;
    private Overview overview;

	/**
	 * Reads the settings first, then builds the interface in a fixed order: parse, read size,
	 * buttons, viewport, Overview, slider. Unlike the frame it sets no size of its own and never
	 * exits the process.
	 */
	public void init()
    {

        this.url = getDocumentBase();
        
        System.out.println("Document Base is " + this.url);
       
        // A document base starting with file:/ sends this branch to JVM system properties. Any
        // other base uses the page's applet parameters instead.
        if(url.toString().startsWith("file:/"))
        {
            targetGUI = System.getProperty("target");            
            System.out.println("target is defined as " + targetGUI);
            // A missing or empty target property falls back to TerpWord4.
            if(
               targetGUI == null
               || targetGUI.equals("")
               ) {
              
               targetGUI = "TerpWord4";
            }
            // check for a parseMode property
            parseMode = System.getProperty("parseMode");          

            // In this branch parseMode maps relative to false, and absolute, empty, missing or any
            // other value to true. Only the unknown case prints a message.
            if(
               parseMode == null
               || parseMode.equals("")
            ) {
              isAbsoluteCoordinate = true;
            } else if(parseMode.equals("relative"))
            {
              isAbsoluteCoordinate = false;
            } else if(parseMode.equals("absolute"))
            {
              isAbsoluteCoordinate = true;
            } else
            {
                System.out.println("Error in parseMode, using absolute");
                isAbsoluteCoordinate = true;
            }

        }
	else {
            // The parameter branch has different defaults. A missing target gives wordpad, and
            // only null counts as missing, so an empty parameter stays an empty name.
            String parameterValue = getParameter("target");
            if(parameterValue == null)
            {
                targetGUI = "wordpad";
            }
            else
            {
                targetGUI = parameterValue;
            }


            // A missing parseMode gives absolute and relative gives relative. An unrecognised
            // value only prints a message and sets nothing here.
            parameterValue = getParameter("parseMode");
            if(parameterValue == null)
            {
                isAbsoluteCoordinate = true;
            }
            else if(parameterValue.equals("relative"))
            {
                isAbsoluteCoordinate = false;
            }
            else if(parameterValue.equals("absolute"))
            {
                isAbsoluteCoordinate = true;
            }
            else
            {
                System.out.println("GUIDiREcTor:init:getting param");
            }
	}
	
	System.out.println("The target application is " + targetGUI);

    	Container contentPane = getContentPane();
    	contentPane.setLayout(new BorderLayout());


    	// With target TerpWord4 these names are TerpWord4.GUI and TerpWord4.EFG.
    	String guiName = targetGUI + ".GUI";
    	String efgName = targetGUI + ".EFG";

		poster = new Poster();

		// The document base goes in as the first argument. The target name fills the last
		// position, where the desktop frame passes its image directory.
		poster.parseConfig(url,isAbsoluteCoordinate,guiName,efgName,targetGUI);

		Dimension dimension =  poster.getOverallSize();
        System.out.println("Poster:init():Overall Dimension:" +dimension.getWidth() + ":" + dimension.getHeight());
        poster.setScaleBase(scaleBase);
            		
        //setting Toolbar
    	toolbar = new JToolBar("GUIDiREcTor Control");
	    // Runs after parseConfig so the button labels reflect the Poster's display flags as
	    // parsed.
	    addButtons(toolbar);
	    contentPane.add(toolbar, BorderLayout.PAGE_START);

        //setting JViewPort 
        jsp = new JScrollPane(poster,
                             ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED ,
                       ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        contentPane.add(jsp, BorderLayout.CENTER);
            // The Overview shares the scale base, the Poster's objects and the viewport, and
            // Poster and Overview get references to each other. jsp has to be built first because
            // its viewport is passed here.
            overview= new Overview();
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
       w = 900;
       h = 700;
        System.out.println("GUIDiREcTor:init():JViewPort:w:" + w + ":H:" + h);

        // initial scale follows the larger of the width and height ratios
        double widthRatio = dimension.getWidth() / w;
        double heightRatio = dimension.getHeight() / h;
        int initialScale;

       // The larger ratio against the 900x700 area is rounded. An 1800x2100 poster gives 2.0 and
       // 3.0, so initialScale is 3.
       if(widthRatio > heightRatio)
       {
            initialScale = (int) Math.round(widthRatio);
       }
       else
       {
            initialScale = (int) Math.round(heightRatio);
       }

        // The range ends one step past the initial scale. initialScale 3 gives 0 to 400, starting
        // at 300.
        sliderMax = (initialScale + 1)* scaleBase ;
        System.out.println("BBBGGG:GUIDiREcTor:init():sliderMax:" + sliderMax);
        
    	// The slider starts at initialScale times scaleBase, matching the setRatio call below.
    	slider = new JSlider(JSlider.VERTICAL, sliderMin, sliderMax, initialScale*scaleBase); 
        slider.setMajorTickSpacing(scaleBase);
        slider.setMinorTickSpacing(25);
        slider.setPaintTicks(true);
        slider.addChangeListener(this);
        contentPane.add(slider, BorderLayout.EAST);
        // sliderValue is seeded with the starting scale so the field matches the slider before any
        // change event arrives.
        sliderValue = initialScale*scaleBase;
        poster.setRatio(initialScale*scaleBase, jsp.getViewport()); 
       
    }

    /**
     * Rescales the Poster and the Overview only when a drag ends, using the same value for both.
     * The status line is written on every change event, including intermediate ones, from the last
     * value that was applied.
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
        showStatus("The scale is " + ((float)sliderValue + scaleBase)/scaleBase);
        
    }


	/**
	 * Builds the four toggle buttons, each labelled from the Poster's current flag so the text
	 * names what a press will do. Each gets an action command that actionPerformed matches on.
	 */
	public void addButtons(JToolBar toolbar)
	{
	        //----------------Efg Button ------------------------
		if(poster.isEFGDisplay())
		{
			efgButton = new JButton("Disable EFG Display");

		}
		else
		{
	        	efgButton = new JButton("Enable EFG Display");

		}

	        efgButton.setActionCommand("EFG");
    		efgButton.setToolTipText("toggle EFG display");
    		efgButton.addActionListener(this);
    		toolbar.add(efgButton); 

	        //----------------Graph Button ----------------------
		if(poster.isGraphDisplay())
		{
			graphButton = new JButton("Disable graphics Display");

		}
		else
		{
	        	graphButton = new JButton("Enable Graphics Display");

		}

	        graphButton.setActionCommand("Graphics");
    		graphButton.setToolTipText("toggle graph display");
    		graphButton.addActionListener(this);
    		toolbar.add(graphButton); 
	        
     		//----------------Component Button --------------------
		if(poster.isComponentDisplay())
		{
			componentButton = new JButton("Disable Component Display");

		}
		else
		{
	        	componentButton = new JButton("Enable Component Display");

		}

	        componentButton.setActionCommand("Component");
    		componentButton.setToolTipText("toggle component display");
    		componentButton.addActionListener(this);
    		toolbar.add(componentButton); 
	        
     		//----------------Invokelink Button -------------------
		if(poster.isInvokelinkDisplay())
		{
			invokelinkButton = new JButton("Disable Invoke Link");

		}
		else
		{
	        	invokelinkButton = new JButton("Enable Invoke Link");

		}

	        invokelinkButton.setActionCommand("Invokelink");
    		invokelinkButton.setToolTipText("toggle Invoke Links");
    		invokelinkButton.addActionListener(this);
    		toolbar.add(invokelinkButton); 
	        
	}
	
	
    /**
     * Matches the action command set in addButtons, flips that Poster flag and relabels the button
     * to name the opposite action. An unmatched command changes nothing but still repaints.
     */
    public void actionPerformed(ActionEvent e) 
    {
      String cmd = e.getActionCommand();
      if ("EFG".equals(cmd)) 
      {
        //------------------ EFG Button -------------------
        System.out.println("EFG button is invoked");
        if(poster.isEFGDisplay())
        {
            poster.setEFGDisplay(false);
            efgButton.setText("Enable EFG Display");
            
         }
        else
        {
            poster.setEFGDisplay(true);
            efgButton.setText("Disable EFG Display");
            
        }            
     
        
      } 
      else if ("Graphics".equals(cmd)) 
      {
        //------------------ Graph Button ------------------
        System.out.println("Graph button is invoked");
        
        if(poster.isGraphDisplay())
        {
            poster.setGraphDisplay(false);
            graphButton.setText("Enable Graph Display");
            
         }
        else
        {
            poster.setGraphDisplay(true);
            graphButton.setText("Disable Graph Display");
            
        }            
      } 
      else if ("Component".equals(cmd)) 
      {
        //----------------Component Button ---------------
        System.out.println("Component button is invoked");
        
        // Switching component display off also disables the EFG button, and switching it on
        // enables it again.
        if(poster.isComponentDisplay())
        {
            poster.setComponentDisplay(false);
            efgButton.setEnabled(false);
            componentButton.setText("Enable Component Display");
            
         }
        else
        {
            poster.setComponentDisplay(true);
            efgButton.setEnabled(true);
            componentButton.setText("Disable Component Display");
            
        }            
      } 
      else if ("Invokelink".equals(cmd)) 
      {
        //----------------Invokelink Button -------------------
        System.out.println("Invokelink button is invoked");
        
        if(poster.isInvokelinkDisplay())
        {
            poster.setInvokelinkDisplay(false);
            invokelinkButton.setText("Enable Invoke Links");
            
         }
        else
        {
            poster.setInvokelinkDisplay(true);
            invokelinkButton.setText("Disable Invoke Links");
            
        }            
      } 
      
      // One repaint after whichever branch ran shows the new flag state.
      poster.repaint();
    }

}
