/*
 * Compares two oracle XML files Oracleinfo by Oracleinfo and collects the outcome in an
 * ErrorSummary. The constructor first loads an optional ignore-name file and an optional
 * known-error file, then builds an OracleInfoComparerSimple from them and two base directories.
 * verify parses each pair of Oracleinfo elements with OracleInfoParser and passes their window
 * vectors to the comparer. It labels each pair with a stage and level derived from oracleLevel.
 * main reads the options, parses both files, runs verify once and prints the result in
 * comma-separated form.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import jargs.gnu.CmdLineParser;

public class OracleInfoVerifier
{
	/**
	 * Number of Oracleinfo elements per stage; it is static, so the -l option in main changes it
	 * for every instance and must be set before verify runs. Both oracle lists must hold a
	 * multiple of it.
	 */
	static int oracleLevel = 4;

	/**
	 * Stays null when no ignore file is given or reading it fails before the end.
	 */
	String[] ignoreNames = null;
	/**
	 * Stays null when no known-error file is given or the named file is missing.
	 */
	Vector knownErrorVector;

	OracleInfoComparerSimple comparer;

	/**
	 * Silences only messages sent through outputWithMute; the print methods always write their
	 * results.
	 */
	boolean isQuiet = false;

	OracleInfoVerifier ()
	{
		this (null, null, null);
	}
	OracleInfoVerifier (String nameFilename)
	{
		this (nameFilename, null, null, null, false);
	}
	OracleInfoVerifier (String nameFilename, 
			String errorFilename)
	{
		this (nameFilename, errorFilename, null, null, false);
	}

	OracleInfoVerifier (String nameFilename, File base1, File base2)
	{
		this (nameFilename, null, base1, base2, false);
	}

	/**
	 * Both loaders must run before the comparer is built, because the comparer receives the fields
	 * they fill.
	 */
	OracleInfoVerifier (String nameFilename, String errorFilename, File base1, File base2, boolean isQuiet)
	{
		this.isQuiet = isQuiet;
		loadIgnoreFile (nameFilename);
		loadKnownErrorFile (errorFilename);
		comparer  = new OracleInfoComparerSimple (ignoreNames, knownErrorVector, base1, base2);
	}

	public void setQuiet (boolean b)
	{
		isQuiet = b;
	}
	public boolean isQuiet ()
	{
		return isQuiet;
	}
	private void outputWithMute (String str)
	{
		if (! isQuiet)
		{
			System.out.println (str);
		}
	}
	public static void printUsage()
	{
		System.out.println ("Usage: java OracleInfoVerifier [options] <oracle1> <oracle2>");
		System.out.println ("Options includes,");
		System.out.println ("\toptional:");
		System.out.println ("\t\t-i|--ignoreFilename <ignore file name>");
		System.out.println ("\t\t-r|--relativePath");
		System.out.println ("\t\t-l|--oracleLevel <level> : default is 4");
		System.out.println ("\t\t-e|--knownError <known error list file name>");
		System.out.println ("\t\t-q|--quiet");

		System.exit(1);
	}


	public ErrorSummary verify (Element oracle1, Element oracle2, int oracleStage)
	{
		List oracle1List = oracle1.getChild("Testcase").getChildren("Oracleinfo");
		List oracle2List = oracle2.getChild("Testcase").getChildren("Oracleinfo");

		// The three size checks return at once with a single entry: -6 when oracle 1 is not a
		// whole number of stages, -7 for oracle 2, and -8 when the counts differ.
		ErrorSummary esummary = new ErrorSummary();

		// verify sizes
		if ((oracle1List.size()%oracleLevel) != 0)
		{
			esummary.addErrorStatus (new ErrorStatus (-6));
			return esummary;
		}
		if ((oracle2List.size()%oracleLevel) != 0)
		{
			esummary.addErrorStatus (new ErrorStatus (-7));
			return esummary;
		}
		if (oracle2List.size() != oracle1List.size())
		{
			esummary.addErrorStatus (new ErrorStatus (-8));
			return esummary;
		}

		int size = oracle1List.size();
		// Index i maps to stage i/oracleLevel and level (i%oracleLevel)+1; with oracleLevel 4, i =
		// 6 gives stage 1, level 3.
		for (int i = 0; i < size; i++)
		{
			// Setting the Debug system property to any value prints each index as it is processed.
			if (System.getProperty("Debug") != null)
				System.out.println ("Oracleinfo number " + i);
			OracleInfoParser oracleParser1 = new OracleInfoParser((Element)oracle1List.get(i));
			// An invalid parse ends verification with -9 for oracle 1, or -10 for oracle 2, tagged
			// with that pair's stage and level; summaries already added for earlier pairs stay in
			// the result.
			if (! oracleParser1.isValid())
			{
				esummary.addErrorStatus (new ErrorStatus(-9, 
							i/oracleLevel, (i%oracleLevel)+1));
				return esummary;
			}

			OracleInfoParser oracleParser2 = new OracleInfoParser((Element)oracle2List.get(i));
			if (! oracleParser2.isValid())
			{
				esummary.addErrorStatus (new ErrorStatus(-10, 
							i/oracleLevel, (i%oracleLevel)+1));
				return esummary;
			}

			Vector window1 = oracleParser1.getWindows();
			Vector window2 = oracleParser2.getWindows();


			ErrorSummary thisSummary = comparer.checkSameContainer 
				(window1, window2, i/oracleLevel, (i%oracleLevel)+1);

			// A null summary from the comparer is recorded as -19 for this pair, and the loop goes
			// on to the next pair instead of stopping.
			if (thisSummary != null)
			{
				esummary.addErrorSummary (thisSummary);
			}
			else
			{
				esummary.addErrorStatus (new ErrorStatus
						(-19, i/oracleLevel, (i%oracleLevel)+1));
			}
		}
		return esummary;
	}

	private void loadKnownErrorFile (String knownErrorFilename)
	{
		// A null or empty name skips loading entirely and leaves knownErrorVector as it was.
		if ((knownErrorFilename != null) && (!knownErrorFilename.equals("")) )
		{
			boolean isKnownListFileOK = false;
			knownErrorVector = null;
			// The do-while(false) block lets each check break straight to the message below
			// without nested ifs.
			do
			{
				if (knownErrorFilename == null)
					break;
				File knownErrorFile = new File(knownErrorFilename);
				if (!knownErrorFile.exists() || (!knownErrorFile.isFile()))
				{
					break;
				}

				try
				{
					BufferedReader in = new BufferedReader(new FileReader(knownErrorFile));
					String knownError;
					knownErrorVector = new Vector();

					// Every line is stored trimmed, and blank lines are kept as empty strings.
					while ((knownError = in.readLine()) != null)
					{
						knownErrorVector.add(knownError.trim());
					}
					in.close();
					isKnownListFileOK = true;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			} while (false);
			// A missing file or a read error gives this message; after a read error the vector can
			// hold the lines read so far.
			if (!isKnownListFileOK)
				outputWithMute ("Invalid error file, ignore errors listings");
		}


	}

	public void loadIgnoreFile (String nameFilename)
	{
		if ((nameFilename == null) || (nameFilename.equals("")) )
		{
			// do nothing here, let the compare do its thing without ignore name file
		}
		else
		{
			Vector ignoreNameVector = new Vector();
			try
			{
				File namelist = new File (nameFilename);
				String ignoreName;
				// Each line is trimmed and kept, blank ones included.
				BufferedReader in = new BufferedReader(new FileReader(namelist));
				while ((ignoreName = in.readLine()) != null)
				{
					String newName = ignoreName.trim();
					ignoreNameVector.add(newName);
				}
				in.close();

				// The array is built only after the whole file has been read, so a read error
				// leaves ignoreNames unchanged.
				ignoreNames = (String[]) ignoreNameVector.toArray(new String[ignoreNameVector.size()]);
				outputWithMute ("List of ignored names");
				for (int i = 0; i < ignoreNames.length; i++)
					outputWithMute (ignoreNames[i] + ".");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public void printResultSimple (ErrorSummary esummary)
	{
		if (esummary == null)
		{
			System.out.println ("Error: null ErrorSummary @ printResultSimple");
			return;
		}
		// A zero score prints just "0," and skips the log; otherwise each log entry prints on its
		// own line.
		if (esummary.getErrorScore() == 0)
		{
			System.out.println ("0,");
			return;
		}
		Vector errorLog = esummary.getErrorLog();
		for (int i = 0; i < errorLog.size(); i++)
		{
			ErrorStatus thisStatus = (ErrorStatus) errorLog.elementAt(i);
			int errorcode = thisStatus.getErrorCode();
			// Non-negative codes print as "code,"; negative ones print as
			// "code,stage,level,message", for example "-4,1,3," followed by the entry's message.
			if (errorcode >= 0)
			{
				System.out.println (errorcode + ",");
			}
			else
			{
				System.out.print (errorcode + "," + thisStatus.getErrorStage());
				System.out.print ("," + thisStatus.getErrorLevel() + ",");
				System.out.println (thisStatus.getErrorMessage());
			}
		}
	}
	/**
	 * Gives the human-readable form of a log, one line per entry; codes without a case here fall
	 * to the default message.
	 */
	public void printResult (Vector errorLog)
	{
		for (int i = 0; i < errorLog.size(); i++)
		{
			ErrorStatus thisStatus = (ErrorStatus) errorLog.elementAt(i);
			int errorcode = thisStatus.getErrorCode();
			if (errorcode >= 0)
			{
				System.out.println ("Oracles are same");
			}
			else
			{
				System.out.print ("Oracle difference in Stage " +
						thisStatus.getErrorStage());
				System.out.print (" Level " +
						thisStatus.getErrorLevel() + " due to ");
				switch (errorcode)
				{
					case -1:
						System.out.println ("invalid entries.");
						break;
					case -4:
						System.out.println ("Value Difference.");
						break;
					case -2:
						System.out.println ("Structural Difference.");
						break;
					case -5:
						System.out.println ("UNKNOWN REASON.");
						break;
					case -8:
						System.out.println ("Oracles have different size");
						break;
					case -6:
						System.out.println ("Oracle 1 is imcomplete");
						break;
					case -7:
						System.out.println ("Oracle 2 is imcomplete");
						break;
					default:
						System.out.println ("undefined error code.");
				}
			}
		}
	}

	/**
	 * Options are -i for the ignore file, -r to use each oracle file's parent directory as its
	 * base, -l for the stage size, -e for the known-error file and -q for quiet. Bad options, or
	 * anything other than two file arguments, print usage, which exits with status 1.
	 */
	public static void main (String [] args)
	{
		CmdLineParser cmdParser = new CmdLineParser();
		CmdLineParser.Option ignoreNameFile = cmdParser.addStringOption ('i', "ignoreFilename");
		CmdLineParser.Option relativePath = cmdParser.addBooleanOption ('r', "relativePath");
		CmdLineParser.Option levelOption = cmdParser.addIntegerOption ('l', "oracleLevel");
		CmdLineParser.Option knownFileOption = cmdParser.addStringOption ('e', "knownError");
		CmdLineParser.Option quietOpt = cmdParser.addBooleanOption ('q', "quiet");
		try
		{
			cmdParser.parse(args);
		}
		catch (CmdLineParser.OptionException optionEx)
		{
			printUsage();
		}

		String ignoreName = (String) cmdParser.getOptionValue(ignoreNameFile);
		String knownFileName = (String) cmdParser.getOptionValue(knownFileOption);
		Boolean relativePathFlag = (Boolean) cmdParser.getOptionValue(relativePath);
		Integer levelFlag = (Integer) cmdParser.getOptionValue(levelOption);
		Boolean quietFlag = (Boolean) cmdParser.getOptionValue(quietOpt);
		// Zero or negative levels are ignored, so the default of 4 is kept.
		if (levelFlag != null && levelFlag.intValue() > 0)
			oracleLevel = levelFlag.intValue();
		
		String [] remainingArgs = cmdParser.getRemainingArgs();
		if (remainingArgs.length != 2)
		{
			printUsage();
		}
		File oracleFile1 = null;
		File oracleFile2 = null;
		Element oracle1Element = null;
		Element oracle2Element = null;

		SAXBuilder builder = new SAXBuilder();

		try
		{
			oracleFile1 = new File (remainingArgs[0]);
			oracle1Element = builder.build (oracleFile1).getRootElement();
		}
		catch (Exception e)
		{
			// If a file fails to load, the program prints -9 for the first file or -10 for the
			// second, in the same comma form as printResultSimple, and exits with status 1.
			System.out.println ("-9,");
			System.exit(1);
		}
		try
		{
			oracleFile2 = new File (remainingArgs[1]);
			oracle2Element = builder.build (oracleFile2).getRootElement();
		}
		catch (Exception e)
		{
			System.out.println ("-10,");
			System.exit(1);
		}


		try
		{
			OracleInfoVerifier verifier;
			// Without -r both base directories are null; with it, each comes from its own oracle
			// file's folder.
			if (relativePathFlag == null)
			{
				verifier = new OracleInfoVerifier (ignoreName, knownFileName, null, null,
						quietFlag != null && quietFlag.booleanValue());
			}
			else
			{
				verifier = new OracleInfoVerifier (ignoreName,
						knownFileName, oracleFile1.getParentFile(), oracleFile2.getParentFile(),
						quietFlag != null && quietFlag.booleanValue());
			}
			ErrorSummary esum = verifier.verify (oracle1Element, oracle2Element, 0);	

			// Only the compact comma form is printed from main.
			verifier.printResultSimple(esum);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
