/*
 * Parses two GUI files, converts each object list into window information and compares the first
 * file's windows against the second's, giving each file's parent folder to the comparer. main
 * reads the -r flag and exactly two file names, then calls analyze before printResultSimple, which
 * prints the error summary that analyze stores. In analyze the relative flag is forced to true, so
 * the parent folders are passed whatever -r says.
 */
import java.io.File;
import java.util.Vector;
import jargs.gnu.CmdLineParser;

public class StaticGUIAnalyzer 
{
	String guiFilename1;
	String guiFilename2;
	boolean isRelative;
	
	/**
	 * Set by analyze and null before it runs or when the comparison returns none;
	 * printResultSimple depends on analyze having run first.
	 */
	ErrorSummary summary;
	
	/**
	 * Constructor
	 */
	StaticGUIAnalyzer(String org, String target, boolean relative)
	{
		guiFilename1 = org;
		guiFilename2 = target;
		isRelative = relative;
	}
	
	/**
	 * Returns true only when a comparer was built and returned a non-null summary; a failed
	 * conversion exits the process with status 1 instead of returning.
	 */
	public boolean analyze()
	{

		boolean result = true;

		Vector allObjects = null;
		GUIParser guiParser1 = new GUIParser(guiFilename1, false, null);
		allObjects = guiParser1.getGUIObjects();

        // Each file is parsed and converted in turn. A failed conversion ends the process with
        // exit status 1.
        GUIToOracleInfoConvertor converter1 = new GUIToOracleInfoConvertor(allObjects);
		if (converter1.isValid() == false)
		{
			System.out.println("Error: Converting failure 1");
			System.exit(1);
		} 

        allObjects = null;
		GUIParser guiParser2 = new GUIParser(guiFilename2, false, null);
		allObjects = guiParser2.getGUIObjects();

        GUIToOracleInfoConvertor converter2 = new GUIToOracleInfoConvertor(allObjects);
		if (converter2.isValid() == false)
		{
			System.out.println("Error: Converting failure 2");
			System.exit(1);
		} 
		
        OracleInfoComparerSimple comparer = null;
		File path1 = null;
		File path2 = null;
		// relative paths are always used, regardless of the option
		isRelative = true;
		if (isRelative == true)
		{
			try {
				File guiFile1 = new File(guiFilename1);
				if (guiFile1 == null)
					return false;
				// getParentFile returns null for a bare name such as a.gui with no folder part, so
				// the comparer may receive a null folder.
				path1 = guiFile1.getParentFile();
				
				File guiFile2 = new File(guiFilename2);
				if (guiFile2 == null)
					return false;
				path2 = guiFile2.getParentFile();
				
				comparer = new OracleInfoComparerSimple(null, null, path1, path2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else	
		{
			comparer = new OracleInfoComparerSimple(null, null, null, null);
		}

		if (comparer == null)
			return false;
		
        // The first file's windows are passed first and the second's second; the result is kept in
        // the field for printResultSimple.
        summary = comparer.checkSameContainer(
    			converter1.getWindows(),
    			converter2.getWindows()
                , -1, -1);

        if (summary != null)
        	result = true;
        else
        	result = false;
        
		return result;
	}
	
	/**
	 * Prints "0," when the error score is zero; otherwise one line per logged error: "code," for
	 * codes of zero or above, and "code,stage,level,message" for negative codes.
	 */
	public void printResultSimple()
	{
		if (summary == null)
		{
			System.out.println("Error: null error summary @ printResultSimple");
			return;
		}
		else if (summary.getErrorScore() == 0)
		{
			System.out.println("0,");
			return;
		}
		Vector errorLog = summary.getErrorLog();
		for (int i=0; i< errorLog.size(); i++)
		{
			ErrorStatus statusI = (ErrorStatus)errorLog.elementAt(i);
			int errorCode = statusI.getErrorCode();
			if (errorCode >= 0) 
			{
				System.out.println(errorCode + ",");
			}
			else {
				System.out.print(errorCode+",");
				System.out.print(statusI.getErrorStage());
				System.out.print(","+statusI.getErrorLevel()+",");
				System.out.println(statusI.getErrorMessage());
			}
		}
	}
	
	/**
	 * Exits with status 1, so a caller never runs past this call.
	 */
	public static void printUsage(){
		System.out.println("\nUsage:");
		System.out.println("java StaticGUIAnalyzer [options] <GUI File 1> <GUI File 2>");
		System.out.println("\nAvailable options:");
		System.out.println("\t-r|--relativePath");
		System.exit(1);
	}

	public static void main(String[] args) {

		// Create a CmdLineParser object.
		CmdLineParser parser = new CmdLineParser();

		CmdLineParser.Option relative = 
			parser.addBooleanOption('r', "relativePath");

		try {
			parser.parse(args);
		} catch (CmdLineParser.OptionException e) {
			printUsage();
		}

		// getOptionValue gives null when -r is absent, which maps to false.
		Boolean relativeValue = (Boolean) parser.getOptionValue(relative);
		boolean relativePath = false;
		if (relativeValue != null && relativeValue.booleanValue() == true)
			relativePath = true;
		
		String[] otherArgs = parser.getRemainingArgs();
		// Any argument count other than two prints usage and ends the process before otherArgs is
		// indexed.
		if (otherArgs.length != 2) {
			printUsage();
		}
		
		StaticGUIAnalyzer analyzer = new StaticGUIAnalyzer(otherArgs[0], otherArgs[1], relativePath);
		analyzer.analyze();
		analyzer.printResultSimple();
	}
}
