/*
 * Starts OracleInfoParser, OracleInfoVerifier and OracleVerifier through ProgramRun on the two
 * sample oracles, which differ in one value, and checks their printed output and exit codes. The
 * options are exercised against that difference: ignore-name, known-error and replace files, the
 * level check, and the -q and -c modes. Edited oracles are written to the rule's TemporaryFolder.
 * One test calls DOMElementComparer directly to check how it strips folders.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * OracleInfoParser, OracleInfoVerifier and OracleVerifier, started as the README starts them.
 */
public class OracleToolsTest {
	static final String ORACLE1 = ProgramRun.SAMPLES + "oracle1.xml";
	static final String ORACLE2 = ProgramRun.SAMPLES + "oracle2.xml";
	/**
	 * The one value that differs between the two samples, in the form OracleInfoVerifier prints
	 * it.
	 */
	static final String CHANGE = "Open File->Path_10->Text=notes.txt|notes2.txt";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String file(String name, String text) throws Exception {
		return ProgramRun.write(folder, name, text);
	}

	@Test
	public void parserPrintsTheWindowsOfOneOracleinfo() throws Exception {
		String output = new ProgramRun("OracleInfoParser", ORACLE1, "1").output;
		assertEquals("GUI\nTitle Editor_0\n\tComponent\n\tTitle Open_1\n\n\tComponent\n\tTitle Text_7\n\n\n"
				+ "GUI\nTitle Open File_2\n\tComponent\n\tTitle Path_10\n\n\tComponent\n\tTitle OK_6\n\n\n", output);
		// ORACLE1 holds four Oracleinfo elements, as the printed total shows, so index 4 is out of
		// range and gives the usage text.
		output = new ProgramRun("OracleInfoParser", ORACLE1, "4").output;
		assertTrue(output, output.startsWith("Total OralceInfo 4\nUsage: java OracleInfoParser"));
	}

	@Test
	public void infoVerifierGathersEveryDifference() throws Exception {
		assertEquals("0,\n", new ProgramRun("OracleInfoVerifier", ORACLE1, ORACLE1).output);
		String output = new ProgramRun("OracleInfoVerifier", ORACLE1, ORACLE2).output;
		// Pattern.quote keeps the | in CHANGE literal, and the -15 line must appear exactly once
		// among the 0, lines.
		assertTrue(output, output.matches("(0,\n)+-15,0,3," + java.util.regex.Pattern.quote(CHANGE) + "\n(0,\n)*"));
		// Every property that agrees is logged, perfectly matched windows' too.
		assertEquals(output, 36, output.split("\n").length);
	}

	@Test
	public void infoVerifierLeavesOutIgnoredNamesAndKnownErrors() throws Exception {
		String names = file("names", "Text\n");
		String output = new ProgramRun("OracleInfoVerifier", "-i", names, ORACLE1, ORACLE2).output;
		// Ignoring Text hides the only difference, and without -q the ignored names are listed
		// first.
		assertEquals("List of ignored names\nText.\n0,\n", output);
		assertEquals("0,\n", new ProgramRun("OracleInfoVerifier", "-q", "-i", names, ORACLE1, ORACLE2).output);
		// A known-errors entry with the same code and message, and -1 as stage and level, removes
		// the -15 report.
		output = new ProgramRun("OracleInfoVerifier", "-e", file("known", "-15,-1,-1," + CHANGE + "\n"), ORACLE1, ORACLE2).output;
		assertEquals("0,\n", output);

		// A known difference hides only itself: the property renamed, or the component that replaced OK_6.
		String oracle = new String(Files.readAllBytes(new File(ORACLE1).toPath()));
		// Only the Text property valued Open, in Open_1, becomes Label, so the known -11 for
		// Editor->Open_1->Text leaves the -12 for Label in place.
		String renamed = file("label.xml", oracle.replace("<Name>Text</Name><Value>Open<", "<Name>Label</Name><Value>Open<"));
		output = new ProgramRun("OracleInfoVerifier", "-e", file("known11", "-11,-1,-1,Editor->Open_1->Text\n"), ORACLE1, renamed).output;
		assertTrue(output, output.contains("-12,0,1,Editor->Open_1->Label\n"));
		String replaced = file("help.xml", oracle.replace("<Value>OK_6<", "<Value>Help_11<"));
		output = new ProgramRun("OracleInfoVerifier", "-e", file("known17", "-17,-1,-1,Open File->Help_11\n"), ORACLE1, replaced).output;
		assertTrue(output, output.contains("-16,0,2,Open File->OK_6\n"));
	}

	@Test
	public void verifiersRejectOraclesThatAreNoMultipleOfTheLevel() throws Exception {
		// ORACLE1 holds four Oracleinfo elements, and 4 is no multiple of 3, so both programs
		// print -6 and nothing else.
		assertEquals("-6,-1,-1,\n", new ProgramRun("OracleInfoVerifier", "-l", "3", ORACLE1, ORACLE2).output);
		assertEquals("-6,-1,-1,\n", new ProgramRun("OracleVerifier", "-l", "3", ORACLE1, ORACLE2).output);
	}

	@Test
	public void verifierReportsTheFirstDifference() throws Exception {
		assertEquals("0,\n", new ProgramRun("OracleVerifier", ORACLE1, ORACLE1).output);
		assertEquals("-4,0,3,/Oracleinfo/GUI/Component/Property[Text]/Value notes.txt|notes2.txt\n",
				new ProgramRun("OracleVerifier", ORACLE1, ORACLE2).output);
		// With -c each Oracleinfo gets its own line, and the -4 falls on the third one, the same
		// index 2 that the comparer test diffs.
		assertEquals("0,\n0,\n-4,0,3,/Oracleinfo/GUI/Component/Property[Text]/Value notes.txt|notes2.txt\n0,\n",
				new ProgramRun("OracleVerifier", "-c", ORACLE1, ORACLE2).output);
	}

	@Test
	public void verifierTellsStructureFromValuesAndHonoursIgnoreAndReplaceFiles() throws Exception {
		String removed = file("removed.xml", new String(Files.readAllBytes(new File(ORACLE1).toPath()))
				.replace("<Property><Name>Text</Name><Value>Open</Value></Property>", ""));
		// Dropping the Text property leaves its Component with one child instead of two, which is
		// a structural -2 at level 1 rather than a -4.
		assertEquals("-2,0,1,/Oracleinfo/GUI/Component 2|1 children\n",
				new ProgramRun("OracleVerifier", ORACLE1, removed).output);
		assertEquals("0,\n", new ProgramRun("OracleVerifier", "-q", "-i", file("names", "Text\n"), ORACLE1, removed).output);
		// The replace file carries the same old|new pair the -4 message shows, and with it no
		// difference is reported.
		assertEquals("0,\n", new ProgramRun("OracleVerifier", "-q", "-r", "--replaceFilename",
				file("replace", "notes.txt|notes2.txt\n"), ORACLE1, ORACLE2).output);
	}

	@Test
	public void comparerRemovesEachSidesFolderFromItsTexts() throws Exception {
		SAXBuilder builder = new SAXBuilder();
		Element one = builder.build(new java.io.StringReader("<Value>/run1/out/shot.png</Value>")).getRootElement();
		Element two = builder.build(new java.io.StringReader("<Value>/run2/out/shot.png</Value>")).getRootElement();
		assertEquals(-4, new DOMElementComparer(null, null, null, null).isSame(one, two));
		// Without folders the paths differ and give -4, while with /run1 and /run2 stripped both
		// become /out/shot.png and match.
		assertEquals(0, new DOMElementComparer(null, null, new File("/run1"), new File("/run2")).isSame(one, two));
		assertEquals(-1, new DOMElementComparer(null, null, null, null).isSame(one, null));
	}

	@Test
	public void wrongNumberOfFilesPrintsTheUsage() throws Exception {
		ProgramRun run = new ProgramRun("OracleVerifier", ORACLE1);
		assertEquals(1, run.exitCode);
		assertTrue(run.output, run.output.contains("-m|--replaceFilename <replace file name>"));
		// An unknown option also prints the usage and exits with 1.
		run = new ProgramRun("OracleInfoVerifier", "-x", ORACLE1, ORACLE2);
		assertEquals(1, run.exitCode);
		assertTrue(run.output, run.output.startsWith("Usage: java OracleInfoVerifier"));
	}
}
