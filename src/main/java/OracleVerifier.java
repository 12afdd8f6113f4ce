/*
 * Compares two oracle XML files and reports the first difference as a single ErrorStatus. The
 * constructor loads an optional ignore-name file and a replace-pair file, then builds a
 * DOMElementComparer from them and two base directories. verify checks that both files hold the
 * same whole number of stages. It then compares Oracleinfo elements pairwise with the comparer,
 * either all of them or one level from each stage. main parses the options and files, then prints
 * one comma-separated line per verify call, followed by the comparer's debug output when there is
 * a difference.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import jargs.gnu.CmdLineParser;

public class OracleVerifier
{
	/**
	 * Number of Oracleinfo elements per stage, shared by all instances; main may replace it from
	 * -l before verifying, and the -c loop runs once for each level up to it.
	 */
	static int oracleLevel = 4;


	/**
	 * verify returns these when oracle 1 or oracle 2 is not a whole number of stages, or when the
	 * counts differ; printResult maps each to its message.
	 */
	static final int IMCOMPLETE_ORACLE1 = -6;
	static final int IMCOMPLETE_ORACLE2 = -7;
	static final int IMCOMPATIBLE_ORACLE = -8;

	String[] ignoreNames = null;
	/**
	 * Maps a key to its replacement text. It is null when no replace file is given or the file is
	 * missing, and an empty map when the file holds no usable pair.
	 */
	HashMap replaceMap;

	DOMElementComparer comparer;

	boolean isQuiet = false;
	

	OracleVerifier ()
	{
		this (null, null, null);
	}
	OracleVerifier (String nameFilename)
	{
		this (nameFilename, null, null, null, false);
	}
	OracleVerifier (String nameFilename, 
			String replaceFileName)
	{
		this (nameFilename, replaceFileName, null, null, false);
	}

	OracleVerifier (String nameFilename, File base1, File base2)
	{
		this (nameFilename, null, base1, base2, false);
	}

	/**
	 * The order matters: both loaders must fill their fields before the comparer is built from
	 * them.
	 */
	OracleVerifier (String nameFilename, String replaceFileName, File base1, File base2, boolean isQuiet)
	{
		this.isQuiet = isQuiet;
		loadIgnoreFile (nameFilename);
		loadReplaceFile (replaceFileName);
		comparer  = new DOMElementComparer (ignoreNames, replaceMap, base1, base2);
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
		System.out.println ("Usage: java OracleVerifier [options] <oracle1> <oracle2>");
		System.out.println ("Options includes,");
		System.out.println ("\toptional:");
		System.out.println ("\t\t-i|--ignoreFilename <ignore file name>");
		System.out.println ("\t\t-r|--relativePath");
		System.out.println ("\t\t-l|--oracleLevel <level> : default is 4");
		System.out.println ("\t\t-c|--checkAll");
		System.out.println ("\t\t-m|--replaceFilename <replace file name>");
		System.out.println ("\t\t-q|--quiet");

		System.exit(1);
	}


	// oracleStage 0 compares every oracle; otherwise only that level of each stage
	public ErrorStatus verify (Element oracle1, Element oracle2, int oracleStage)
	{
		// The size checks return before any element is compared.
		List oracle1List = oracle1.getChild("Testcase").getChildren("Oracleinfo");
		List oracle2List = oracle2.getChild("Testcase").getChildren("Oracleinfo");

		if ((oracle1List.size()%oracleLevel) != 0)
			return new ErrorStatus (IMCOMPLETE_ORACLE1);

		if ((oracle2List.size()%oracleLevel) != 0)
			return new ErrorStatus (IMCOMPLETE_ORACLE2);

		if (oracle2List.size() != oracle1List.size())
			return new ErrorStatus (IMCOMPATIBLE_ORACLE);

		int size = oracle1List.size();
		int thisError = 0;

		// Stage 0 walks every index and returns at the first negative result from isSame, tagged
		// with stage i/oracleLevel and level (i%oracleLevel)+1; with oracleLevel 4, a difference
		// at i = 9 reports stage 2, level 2.
		if (oracleStage == 0)
		{
			for (int i = 0; i < size; i++)
			{
				thisError = comparer.isSame ((Element)oracle1List.get(i), (Element)oracle2List.get(i));

				if (thisError < 0)
				{
					return new ErrorStatus (thisError, i/oracleLevel, (i%oracleLevel)+1);
				}
			}
		}
		else
		{
			// Otherwise the loop visits one element per stage, at index i*oracleLevel +
			// oracleStage - 1, so oracleStage must be between 1 and oracleLevel. With oracleLevel
			// 4 and oracleStage 2 it reads indexes 1, 5, 9 and so on, reporting stage i at the
			// requested level.
			for (int i = 0; i < size/oracleLevel; i++)
			{
				thisError = comparer.isSame ((Element)oracle1List.get(i*oracleLevel+oracleStage-1), 
						(Element)oracle2List.get(i*oracleLevel+oracleStage-1));
				if (thisError < 0)
				{
					return new ErrorStatus (thisError, i, oracleStage);
				}
			}
		}
		// Code 0 means no compared pair gave a negative result.
		return new ErrorStatus (0);
	}

	public void printDebugInfo ()
	{
		comparer.printDebugInfo();
	}
	/**
	 * Each line is trimmed and split at its first '|', so "a|b|c" maps key "a" to "b|c". A line
	 * with no '|', or with '|' at the start, is skipped, and a repeated key keeps its last value.
	 */
	private void loadReplaceFile (String replaceFileName)
	{
		if ((replaceFileName != null) && (!replaceFileName.equals("")) )
		{
			boolean isReplaceFileOK = false;
			replaceMap = null;
			do
			{
				if (replaceFileName == null)
					break;
				File replaceFile = new File(replaceFileName);
				if (!replaceFile.exists() || (!replaceFile.isFile()))
				{
					break;
				}

				try
				{
					BufferedReader in = new BufferedReader(new FileReader(replaceFile));
					String line;
					replaceMap = new HashMap();

					while ((line = in.readLine()) != null)
					{
						String pair = line.trim();	
						outputWithMute ("Replace>" + pair);
						int index = pair.indexOf('|');
						if (index > 0)
						{
							String key = pair.substring(0, index);
							String value = pair.substring(index+1);
							replaceMap.put (key, value);
							outputWithMute (key+"="+value+"|");
							// The file counts as valid once at least one pair has been read.
							isReplaceFileOK = true;
						}
					}
					in.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			} while (false);
			// A missing file, a file with no usable pair, or a read error gives this message.
			if (!isReplaceFileOK)
				outputWithMute ("Invalid replace file, ignore translation");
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

	/**
	 * Prints "code," for non-negative codes. For negative codes it prints "code,stage,level," with
	 * no newline, and the rest of the line comes from the comparer's debug output.
	 */
	public void printResultSimple (ErrorStatus thisStatus)
	{
		int errorcode = thisStatus.getErrorCode();
		if (errorcode >= 0)
		{
			System.out.println (errorcode + ",");
		}
		else
		{
			System.out.print (errorcode + "," + thisStatus.getErrorStage());
			System.out.print ("," + thisStatus.getErrorLevel() + ",");
			printDebugInfo();
		}
	}
	/**
	 * For a difference, the comparer's debug output comes before the description line.
	 */
	public void printResult (ErrorStatus thisStatus)
	{
		{
			int errorcode = thisStatus.getErrorCode();
			if (errorcode >= 0)
			{
				System.out.println ("Oracles are same");
			}
			else
			{
				printDebugInfo();
				System.out.print ("Oracle difference in Stage " +
						thisStatus.getErrorStage());
				System.out.print (" Level " +
						thisStatus.getErrorLevel() + " due to ");
				switch (errorcode)
				{
					case -4:
						System.out.println ("Value Difference.");
						break;
					case -2:
						System.out.println ("Structural Difference.");
						break;
					case -1:
						System.out.println ("invalid entries.");
						break;
					case -5:
						System.out.println ("UNKNOWN REASON.");
						break;
					case IMCOMPATIBLE_ORACLE:
						System.out.println ("Oracles have different size");
						break;
					case IMCOMPLETE_ORACLE1:
						System.out.println ("Oracle 1 is imcomplete");
						break;
					case IMCOMPLETE_ORACLE2:
						System.out.println ("Oracle 2 is imcomplete");
						break;
					default:
						System.out.println ("undefined error code.");
				}
			}
		}
	}

	/**
	 * Adds -c, which runs verify once for each level from 1 to oracleLevel with one output line
	 * each, and -m for the replace file; without -c a single full comparison runs. Bad options or
	 * a wrong argument count print usage and exit with status 1.
	 */
	public static void main (String [] args)
	{
		CmdLineParser cmdParser = new CmdLineParser();
		CmdLineParser.Option ignoreNameFile = cmdParser.addStringOption ('i', "ignoreFilename");
		CmdLineParser.Option relativePath = cmdParser.addBooleanOption ('r', "relativePath");
		CmdLineParser.Option levelOption = cmdParser.addIntegerOption ('l', "oracleLevel");
		CmdLineParser.Option checkAll = cmdParser.addBooleanOption ('c', "checkAll");
		CmdLineParser.Option replacePairFile = cmdParser.addStringOption ('m', "replaceFilename");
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
		String replaceFileName = (String) cmdParser.getOptionValue(replacePairFile);
		Boolean relativePathFlag = (Boolean) cmdParser.getOptionValue(relativePath);
		Integer levelFlag = (Integer) cmdParser.getOptionValue(levelOption);
		Boolean checkFlag = (Boolean) cmdParser.getOptionValue(checkAll);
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
			// If a file fails to load, the program prints -6 for the first file or -7 for the
			// second, the same codes verify uses for incomplete oracles, and exits with status 1.
			System.out.println ("-6,");
			System.exit(1);
		}
		try
		{
			oracleFile2 = new File (remainingArgs[1]);
			oracle2Element = builder.build (oracleFile2).getRootElement();
		}
		catch (Exception e)
		{
			System.out.println ("-7,");
			System.exit(1);
		}


		try
		{
			OracleVerifier verifier;
			// Without -r both base directories are null; with it, each comes from its own oracle
			// file's folder.
			if (relativePathFlag == null)
			{
				verifier = new OracleVerifier (ignoreName, replaceFileName, null, null,
						quietFlag != null && quietFlag.booleanValue());
			}
			else
			{
				verifier = new OracleVerifier (ignoreName,
						replaceFileName, oracleFile1.getParentFile(), oracleFile2.getParentFile(),
						quietFlag != null && quietFlag.booleanValue());
			}
			// Without -c, stage 0 compares every element and prints one line.
			if (checkFlag == null)
			{
				ErrorStatus thisStatus = verifier.verify (oracle1Element, oracle2Element, 0);	

				verifier.printResultSimple(thisStatus);
			}
			else
			{
				for (int i = 1; i <= oracleLevel; i++)
				{
					ErrorStatus thisStatus = verifier.verify (oracle1Element, oracle2Element, i);
					verifier.printResultSimple (thisStatus);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
