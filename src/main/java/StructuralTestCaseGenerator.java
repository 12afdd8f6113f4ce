/*
 * Writes test case files of GUI event steps drawn from an event graph. The constructor groups
 * event indices under a window key (the window title, or "Rootwindow" for the root window), and
 * each generator works on one such group. generateRandom draws events at random;
 * generateSequential enumerates sequences depth-first through generateSequentialWithLevel, which
 * hands each finished sequence to generateTestcaseFile. Every file wraps its steps in Testcase
 * tags and takes its number from a counter shared by all generators. main parses the options,
 * reads or builds the event graph, prepares a TC folder and picks the mode.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import jargs.gnu.CmdLineParser;

public class StructuralTestCaseGenerator {
	EventGraph	eventGraph;
	HashMap		windowComponentMap; // key is window name, value is vector of Integer (index to the GUIEvent)
	/**
	 * Next number for file names; getID hands it out and increments it, and resetIDCounter sets it
	 * back to 0.
	 */
	private int testCaseID;
	
	StructuralTestCaseGenerator(EventGraph eg){
		testCaseID = 0;
		windowComponentMap = new HashMap();
		eventGraph = eg;
		// Events are visited in graph order, so each vector holds indices in ascending order;
		// windows that share a title share one key and one vector.
		for (int i=0; i<eventGraph.getEGSize(); i++){
			GUIEvent e = eventGraph.getEvent(i); 
			GUIObject o = e.getEventObject().getWindow().getBaseWindow();
			String key;
         if (o.getPropertyString("Rootwindow").equals("true")) {
            key = "Rootwindow";
         }
         else {
            key = o.getPropertyString("Title");
         }
			Vector theVector = (Vector)windowComponentMap.get(key);
			if (theVector == null){
				theVector = new Vector();
				theVector.add(new Integer(i));
				windowComponentMap.put(key, theVector);
			}
			else{
				theVector.add(new Integer(i));
			}
		}
	}

	private int getID(){
		// Used by file names; it increases across calls until resetIDCounter, so
		// generateAllByLength numbers the files of all windows in one count from 0.
		return testCaseID++;
	}

	private void resetIDCounter(){
		testCaseID = 0;
	}
	
	/**
	 * Keys come out in HashMap iteration order, which is not sorted; the indices debugInfo prints
	 * match this order only.
	 */
	public String[] getWindowLabelStrings(){
		Set windowLabels = windowComponentMap.keySet();
		String result[] = null;
		if (windowLabels != null){
			result = new String[windowLabels.size()];
			Iterator iter = windowLabels.iterator();
			for (int i=0; i<windowLabels.size(); i++){
				result[i] = (String)iter.next();
			}
		}
		return result;
	}
	
	/**
	 * Writes numberToGenerate files, each with length steps drawn with replacement from
	 * windowToUse's events, named only by the counter, such as 0.tst and 1.tst. An unknown window
	 * writes nothing, and a targetDir that is not a directory falls back to the working directory.
	 */
	public void generateRandom(File targetDir, int length, int numberToGenerate, String windowToUse){
		Vector eventVector = (Vector)windowComponentMap.get(windowToUse);
		if (eventVector == null)
			return;
		int size = eventVector.size();

		Random generator = new Random();
		File	whereToStore;
		
		if ((targetDir != null) && targetDir.isDirectory())
			whereToStore = targetDir;
		else
			whereToStore = new File(System.getProperty("user.dir"));
		
		// Only an event that is not a Terminal one opening another window can come before the
		// last step.
		int innerEvents = 0;
		for (int i=0; i<size; i++){
			GUIObject eo = eventGraph.getEvent(((Integer)eventVector.elementAt(i)).intValue()).getEventObject();
			if (!"Terminal".equals(eo.getPropertyString("Type")) || (eo.getInvokeeObject() == null))
				innerEvents++;
		}
		if ((innerEvents == 0) && (length > 1)){
			System.out.println("Opps, try to create more than possible");
			return;
		}
		try{
			for (int i=0; i<numberToGenerate; i++){
				File newTestCase = new File(whereToStore, getID()+".tst");
				FileWriter fw = new FileWriter(newTestCase);
				
				fw.write("<Testcase>\n");
				int count = 0;
				// The loop test comes after the body, so a length of 0 or less still writes one
				// step.
				do{
					int nextEvent = generator.nextInt(size);
					Integer whichEvent = (Integer)eventVector.elementAt(nextEvent);
					GUIEvent e = eventGraph.getEvent(whichEvent.intValue());
					GUIObject eo = e.getEventObject();
					String type = eo.getPropertyString("Type");
					GUIObject invokee = eo.getInvokeeObject();
					if (type != null){
						// A Terminal event that opens another window is allowed only as the last
						// step. Such events are retried without counting; a window made up only of
						// these was turned away above when length is above 1.
						if (type.equals("Terminal") && (count != (length-1)) && (invokee != null))
							continue;
					}
					GUIObject baseWindow = eo.getBaseWindow();
					fw.write("\n");
					// Each step is rendered against its own base window, whereas
					// generateTestcaseFile passes the window the previous step opened.
					fw.write(e.stepToStringWithIndentation(eo, 0, baseWindow));
					count++;
				}while (count < length); 
				fw.write("</Testcase>\n");
				fw.close();
			}
		}catch (IOException iox){
			iox.printStackTrace();
		}
		
	}
	
	/**
	 * Enumerates every sequence of steps events for windowToUse, stopping after numbersToGenerate
	 * files unless generateAll is set. The prefix uses the text after the last underscore in the
	 * window key: key Win_3 with steps 2 gives E3_2_, and a key with no underscore gives E0_2_.
	 */
	public void generateSequential(File targetDir, int steps, int numbersToGenerate, String windowToUse, boolean generateAll){
		int i;
		Vector eventVector = (Vector)windowComponentMap.get(windowToUse);
		if (eventVector == null){
			return;
		}
		
		String fileNamePrefix;
			int index = windowToUse.lastIndexOf("_");
			if (index != -1){
				fileNamePrefix = "E" + windowToUse.substring(index+1) + "_"+steps+"_";
			}
			else
				fileNamePrefix = "E0_"+steps+"_";
		int howManyEvents = eventVector.size();
		// Only events that are neither Terminal nor open another window may fill the steps before
		// the last. With 4 events of which 3 are inner, steps 2 gives 3 x 4 = 12 sequences.
		Vector innerNodes = new Vector();
		for (i=0; i<howManyEvents; i++){
			int whichEvent = ((Integer)eventVector.elementAt(i)).intValue();
			GUIEvent nextEvent = eventGraph.getEvent(whichEvent);
			GUIObject event = nextEvent.getEventObject();
			if (!event.getPropertyString("Type").equals("Terminal") && (event.getInvokeeObject() == null))
				innerNodes.add(eventVector.elementAt(i));
		}

		int result = generateSequentialWithLevel(targetDir, steps, innerNodes, eventVector, new Vector(), numbersToGenerate, fileNamePrefix, generateAll);
		// Asking for 20 when only 12 sequences exist leaves 8 and prints the message. Callers that
		// set generateAll pass 0 here, so the remainder only goes negative and nothing is printed.
		if (result > 0){
			System.out.println("Opps, try to create more than possible");
		}
	}
	
	/**
	 * Builds every sequence of length level by depth-first search: the first level-1 steps come
	 * from innerNodes and the last from eventVector. fillMeUp is the current path, added to and
	 * removed from in turn. The count left is returned; it goes negative once more was asked for
	 * than written, and in generateAll mode it only shrinks.
	 */
	private int generateSequentialWithLevel(File targetDir, int level, Vector innerNodes, Vector eventVector, Vector fillMeUp, int numbersToGenerate, String fileNamePrefix, boolean generateAll){
		if (level ==  1){
			int i=0;
			while ((i<eventVector.size()) && (generateAll || (numbersToGenerate > 0))){
				fillMeUp.add(eventVector.elementAt(i));
				generateTestcaseFile(targetDir, fillMeUp, fileNamePrefix);
				numbersToGenerate--;
				fillMeUp.remove(fillMeUp.size()-1);
				i++;
			}
			return numbersToGenerate;
		}
		else{
			int i=0;
			// Each inner node is tried in this position, and the remaining count is threaded
			// through the recursive call, so one limit covers all branches.
			while ((i<innerNodes.size())&& (generateAll || (numbersToGenerate > 0))){
				fillMeUp.add(innerNodes.elementAt(i));
				System.out.println("Hmm" + innerNodes.elementAt(i));
				numbersToGenerate = generateSequentialWithLevel(targetDir, level-1, innerNodes, eventVector, fillMeUp, numbersToGenerate, fileNamePrefix, generateAll);
				fillMeUp.remove(fillMeUp.size()-1);
				i++;
			}
			return numbersToGenerate;
		}
	}

	
	/**
	 * Writes one file for a finished sequence. The first step is rendered against null, and each
	 * later one against the window the previous step opened, or that step's base window if it
	 * opened none.
	 */
	private void generateTestcaseFile(File targetDir, Vector eventSequence, String fileNamePrefix){
		System.out.println(targetDir);
		try{
			File storeTarget;
			if ((targetDir != null) && targetDir.isDirectory())
				storeTarget = targetDir;
			else
				storeTarget = new File(System.getProperty("user.dir"));
			// For example, prefix E3_2_ with counter value 7 gives E3_2_7.tst.
			File newOne = new File(storeTarget, fileNamePrefix + getID()+".tst");
			System.out.println(newOne);
			FileWriter file = new FileWriter(newOne);
			file.write("<Testcase>\n");
			
			GUIObject previousEventObject = null;
			
			for (int i=0; i<eventSequence.size(); i++){
				
				GUIEvent e = eventGraph.getEvent(((Integer)eventSequence.elementAt(i)).intValue());
				System.out.println(e == null);
				
				GUIObject eo = e.getEventObject();
				file.write(e.stepToStringWithIndentation(eo, 0, previousEventObject));
				file.write("\n");
				previousEventObject = eo.getInvokeeObject();
				if (previousEventObject == null)
					previousEventObject = eo.getBaseWindow();

			}
			file.write("</Testcase>\n");
			file.close();
		}catch (IOException iox){
			iox.printStackTrace();
		}
	}

	
	public void debugInfo(){
		String [] allWindows = getWindowLabelStrings();
		if (allWindows != null){
			for (int i=0; i<allWindows.length; i++){
				System.out.println(i+":"+allWindows[i]);
			}
		}
	}
	
	/**
	 * Passes 0 with generateAll true, so every sequence of length steps is written for every
	 * window key.
	 */
	public void generateAllByLength(File targetDir, int steps){
		String windowLabels [] = getWindowLabelStrings();
		// Window keys come from the event graph, so one set of files is written for each window.
		// The numbers go on across windows, as windows may share a file name prefix.
		resetIDCounter();
		for(int i=0; i<windowLabels.length; i++){
			generateSequential(targetDir, steps, 0, windowLabels[i], true);
		}
	}
	
	/**
	 * Exits with status 2 after printing.
	 */
	private static void printUsage(){
      System.out.println("usage: Java StructuralTestCaseGenerator -options\n");
      System.out.println("where options include:");
      System.out.println("\t-r|--random");
      System.out.println("\t-s|--sequential");
      System.out.println("\t-n|--number          <number of test case to generate, 0 for all>");
      System.out.println("\t-w|--window          <window name, if not provided, use all window>");
      System.out.println("\t                     random has to provide window name.");
      System.out.println("\t-l|--length          <length of the test cases>");
      System.out.println("\t-g|--gui             <GUI file to use>");
      System.out.println("\t-e|--eventgraph      <event graph file to use>");
      System.out.println("\t-d|--targetDirectory <place to hold the test cases>");
      System.out.println("\nNote: you have to pick either -r or -s, not both, not neither.");
      System.out.println("    -n, -l -g options are required, -e is optional");
      System.out.println("    -e is optional, if omitted, a new EventGraph will be generated");
      System.out.println("    -d is optional, if omitted, a TC directory under current directory will be used");
      System.exit(2);
	}
	
   public static void main(String[] args){

      CmdLineParser parser = new CmdLineParser();

      CmdLineParser.Option randomOption = 
      	parser.addBooleanOption('r', "random");
      CmdLineParser.Option sequentialOption = 
         parser.addBooleanOption('s', "sequential");
      CmdLineParser.Option numberOption = 
         parser.addIntegerOption('n', "number");
      CmdLineParser.Option lengthOption = 
         parser.addIntegerOption('l', "length");
      CmdLineParser.Option guiOption = 
         parser.addStringOption('g', "gui");
      CmdLineParser.Option eventOption = 
         parser.addStringOption('e', "eventgraph");
      CmdLineParser.Option directoryOption = 
         parser.addStringOption('d', "targetDirectory");
      CmdLineParser.Option windowOption = 
         parser.addStringOption('w', "window");

      try {
         parser.parse(args);
      }
      catch ( CmdLineParser.OptionException e ) {
         printUsage();
      }

   	Boolean randomValue = (Boolean)parser.getOptionValue(randomOption);
   	Boolean sequentialValue = (Boolean)parser.getOptionValue(sequentialOption);
      boolean wantAll = false;
   	String windowToUse = (String)parser.getOptionValue(windowOption);
      if (windowToUse == null) {
      	wantAll = true;
      }
   	// Exactly one of -r and -s must be given, and -r also needs -w; any other combination prints
   	// usage and exits.
   	if (randomValue == null && sequentialValue == null)
   		printUsage();
   	if (randomValue != null && sequentialValue != null)
   		printUsage();
      if ((randomValue != null) && (wantAll == true))
         printUsage();

   	Integer number = (Integer)parser.getOptionValue(numberOption);
   	Integer length = (Integer)parser.getOptionValue(lengthOption);
   	String gui = (String)parser.getOptionValue(guiOption);
   	if ((number == null) || (length == null) || (gui == null))
   		printUsage();
   	// Without -e, EIG builds the event graph from the parsed GUI objects instead of reading it
   	// from a file.
   	String event = (String)parser.getOptionValue(eventOption);
   	boolean callEIG = false;
   	if (event == null)
   		callEIG = true;
   	String directory = (String)parser.getOptionValue(directoryOption);
   	if (directory == null)
   		directory = System.getProperty("user.dir");
   	try{
	   	GUIParser parserGUI = new GUIParser(gui, false, null);
	   	Vector allGUIObjects = parserGUI.getGUIObjects();
	   	EventGraph eg;
	   	if (callEIG == false){
	   		EventGraphReader reader = new EventGraphReader(event, allGUIObjects);
	   		if (!reader.isSuccess()){
            System.out.println("Invalid event graph file, please check");
            return;
	   		}
	   		eg = reader.getEventGraph();
	   	}
	   	else{
	   		EIG eig = new EIG();
	   		eig.generateEG(allGUIObjects);
	   		eg = eig.getEventGraph();
	   	}
	   	StructuralTestCaseGenerator tcg = new StructuralTestCaseGenerator(eg);
	   	tcg.debugInfo(); // print out all window name 
	   	File targetDirectory = new File(directory);
	   	// An existing plain file named TC is deleted and replaced by a directory; an existing TC
	   	// directory is reused, and FileWriter overwrites any files in it with the same name.
	   	File result = new File(targetDirectory, "TC");
	   	if (result.exists()){
	   		if (!result.isDirectory()){
	   			result.delete();
	   			result.mkdir();
	   		}
	   	}
	   	else
	   		result.mkdir();

	   	// Random mode treats -n as an exact count. In sequential mode, -n 0 writes every sequence
	   	// for the window, and leaving out -w covers every window.
	   	if (randomValue != null){
	   		tcg.generateRandom(result, length.intValue(), number.intValue(), windowToUse);
	   	}
	   	else {
	   		if (wantAll == true)
	   			tcg.generateAllByLength(result, length.intValue());
	   		else
	   			tcg.generateSequential(result, length.intValue(), number.intValue(), windowToUse, number.intValue() == 0);
	   	}
   	}catch (Exception e){
   		e.printStackTrace();
   		return;
   	}
	}
}
