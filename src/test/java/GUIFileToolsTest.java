/*
 * Runs StaticGUIAnalyzer and StructuralTestCaseGenerator as programs through ProgramRun on the
 * Editor sample files, checking their printed output, exit code and the test case files they write
 * into a temporary folder. It then checks GUIParser, EIG and EventGraphReader directly, since the
 * generator's event graphs come from them. The helpers write temporary input files, list the TC
 * folder in sorted order, read one test case and find an object by its Title.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * StaticGUIAnalyzer and StructuralTestCaseGenerator, started as the README starts them, and the
 * reading of GUI and EFG files that they rest on.
 */
public class GUIFileToolsTest {
	static final String GUI = ProgramRun.SAMPLES + "Editor.GUI";
	static final String EFG = ProgramRun.SAMPLES + "Editor.EFG";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String file(String name, String text) throws Exception {
		return ProgramRun.write(folder, name, text);
	}

	/**
	 * File.list gives no fixed order, so the names are sorted before they are compared as one
	 * string.
	 */
	String[] testCases() {
		String[] names = new File(folder.getRoot(), "TC").list();
		Arrays.sort(names);
		return names;
	}

	String read(String testCase) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), "TC/" + testCase).toPath()));
	}

	/**
	 * Returns the first object with that Title, or null; calling equals on title keeps an absent
	 * Title from throwing.
	 */
	static GUIObject find(Vector objects, String title) {
		for (int i = 0; i < objects.size(); i++) {
			GUIObject object = (GUIObject) objects.elementAt(i);
			if (title.equals(object.getPropertyString("Title")))
				return object;
		}
		return null;
	}

	@Test
	public void analyzerReportsEachChangeBetweenTwoGUIFiles() throws Exception {
		// A file compared with itself prints only the correct status, code 0.
		assertEquals("0,\n", new ProgramRun("StaticGUIAnalyzer", GUI, GUI).output);
		String output = new ProgramRun("StaticGUIAnalyzer", GUI, ProgramRun.SAMPLES + "EditorChanged.GUI").output;
		// The 0 lines are dropped so that only differences remain. Each line is code, stage, level
		// and message, and -1,-1 matches the ErrorStatus defaults for stage and level. Going by
		// ErrorSummary, -16 and -17 count as missing components.
		assertEquals("-15,-1,-1,Editor->Open_1->Width=80|90\n-16,-1,-1,Open File->Path_10\n-17,-1,-1,Save As->Help_11\n",
				output.replace("0,\n", ""));
		output = new ProgramRun("StaticGUIAnalyzer", ProgramRun.SAMPLES + "None.GUI", GUI).output;
		// A first file that cannot be read leaves GUIParser with null objects, so the convertor is
		// not valid.
		assertTrue(output, output.endsWith("Error: Converting failure 1\n"));
	}

	@Test
	public void generatorWritesEverySequenceOfEachWindow() throws Exception {
		String output = new ProgramRun("StructuralTestCaseGenerator", "-s", "-n", "0", "-l", "2", "-g", GUI,
				"-d", folder.getRoot().getPath()).output;
		assertTrue(output, output.contains(":Rootwindow\n") && output.contains(":Open File_2\n") && output.contains(":Save As_4\n"));
		// There is one length-2 case for each event of a window: three for Editor_0, three for
		// Open File_2 and two for Save As_4. The leading number matches the window title's suffix,
		// and the middle one matches -l 2.
		assertEquals("[E0_2_0.tst, E0_2_1.tst, E0_2_2.tst, E2_2_5.tst, E2_2_6.tst, E2_2_7.tst, E4_2_3.tst, E4_2_4.tst]",
				Arrays.toString(testCases()));
		assertEquals("<Testcase>\n<Step>\n<Window>Open File_2</Window>\n<Component>Path_10</Component>\n</Step>\n\n"
				+ "<Step>\n<Window>Open File_2</Window>\n<Component>Cancel_5</Component>\n</Step>\n\n</Testcase>\n",
				read("E2_2_6.tst"));

		// A window title without an underscore gives the root window's prefix, and no file is lost.
		String gui = file("Plain.GUI", new String(Files.readAllBytes(new File(GUI).toPath())).replace("Open File_2", "Open File"));
		// A fresh folder keeps these files apart from the first run's eight.
		File other = folder.newFolder();
		new ProgramRun("StructuralTestCaseGenerator", "-s", "-n", "0", "-l", "2", "-g", gui, "-d", other.getPath());
		// The renamed window still yields its cases, eight in all.
		assertEquals(8, new File(other, "TC").list().length);
	}

	@Test
	public void generatorWritesAsManyAsAskedFromOneWindow() throws Exception {
		new ProgramRun("StructuralTestCaseGenerator", "-r", "-w", "Rootwindow", "-n", "4", "-l", "3", "-g", GUI,
				"-d", folder.getRoot().getPath());
		String[] names = testCases();
		// With -r, -n sets the count and -l the length: four cases, each with three steps, all in
		// Editor_0.
		assertEquals(4, names.length);
		for (int i = 0; i < names.length; i++) {
			String testCase = read(names[i]);
			// split gives one more piece than there are matches, because the closing Testcase tag
			// follows the last one.
			assertEquals(testCase, 3, testCase.split("<Window>Editor_0</Window>").length - 1);
			assertEquals(testCase, 3, testCase.split("<Step>").length - 1);
		}
		new ProgramRun("StructuralTestCaseGenerator", "-s", "-w", "Save As_4", "-n", "1", "-l", "2", "-g", GUI,
				"-d", folder.getRoot().getPath());
		// The runs share a folder, so the count builds up: 4 plus the one Save As_4 case makes 5,
		// then Open File_2's three make 8.
		assertEquals(5, testCases().length);
		// -n 0 writes all of the window's test cases.
		new ProgramRun("StructuralTestCaseGenerator", "-s", "-w", "Open File_2", "-n", "0", "-l", "2", "-g", GUI,
				"-d", folder.getRoot().getPath());
		assertEquals(8, testCases().length);
	}

	/**
	 * The timeout fails the test if the search for a sequence never ends.
	 */
	@Test(timeout = 20000)
	public void randomTestCasesNeedAnEventThatCanComeBeforeTheLast() throws Exception {
		// The window's only event is a Terminal one that opens a window.
		String gui = file("Loop.GUI", "<GUIStructure><GUI><Window><Attributes>"
				+ "<Property><Name>Title</Name><Value>Main_0</Value></Property>"
				+ "<Property><Name>Rootwindow</Name><Value>true</Value></Property></Attributes></Window>"
				+ "<Component><Property><Name>Title</Name><Value>Go_1</Value></Property>"
				+ "<Property><Name>Type</Name><Value>Terminal</Value></Property>"
				+ "<Property><Name>Invokee</Name><Value>Main_0</Value></Property></Component></GUI></GUIStructure>");
		EIG eig = new EIG();
		eig.generateEG(new GUIParser(gui, false, null).getGUIObjects());
		new StructuralTestCaseGenerator(eig.getEventGraph()).generateRandom(folder.getRoot(), 2, 1, "Rootwindow");
		// With no event that can come before the last, no test case is written.
		assertEquals(0, folder.getRoot().list((dir, name) -> name.endsWith(".tst")).length);
	}

	@Test
	public void generatorTakesItsEventsFromTheEFGFile() throws Exception {
		// The EFG has two Editor_0 events and no Next, so only two cases come out. This shows that
		// the generator uses the file and not a generated graph.
		String efg = file("Small.EFG", "<EFG><Event><Title>Open_1</Title></Event><Event><Title>Text_7</Title></Event></EFG>");
		new ProgramRun("StructuralTestCaseGenerator", "-s", "-n", "0", "-l", "2", "-g", GUI, "-e", efg,
				"-d", folder.getRoot().getPath());
		assertEquals("[E0_2_0.tst, E0_2_1.tst]", Arrays.toString(testCases()));
		String output = new ProgramRun("StructuralTestCaseGenerator", "-s", "-n", "0", "-l", "2", "-g", GUI,
				"-e", file("Broken.EFG", "<EFG>"), "-d", folder.getRoot().getPath()).output;
		assertTrue(output, output.endsWith("Invalid event graph file, please check\n"));
	}

	@Test
	public void generatorNeedsAWindowForRandomTestCases() throws Exception {
		// -r without -w ends with exit code 2 and the usage text.
		ProgramRun run = new ProgramRun("StructuralTestCaseGenerator", "-r", "-n", "1", "-l", "2", "-g", GUI);
		assertEquals(2, run.exitCode);
		assertTrue(run.output, run.output.startsWith("usage: Java StructuralTestCaseGenerator"));
	}

	@Test
	public void relativeCoordinatesCountFromTheWindowAndInvokeesNameWindows() {
		Vector absolute = new GUIParser(GUI, true, null).getGUIObjects();
		Vector relative = new GUIParser(GUI, false, null).getGUIObjects();
		assertEquals(660, find(absolute, "Path_10").getFinalX());
		// 660 in absolute mode, and 660 plus Open File_2's X of 650 in relative mode.
		assertEquals(1310, find(relative, "Path_10").getFinalX());
		assertEquals(540, find(relative, "Name_8").getFinalY());
		assertEquals(650, find(relative, "Open File_2").getFinalX());
		assertEquals(find(relative, "Open File_2"), find(relative, "Open_1").getInvokeeObject());
		assertEquals(find(relative, "Open File_2"), find(relative, "OK_6").getBaseWindow());
		// OK_6 names no Invokee, so no window is linked.
		assertNull(find(relative, "OK_6").getInvokeeObject());
	}

	@Test
	public void generatedGraphFollowsEachEventToTheWindowItLeavesOpen() {
		EIG eig = new EIG();
		// Events follow file order. A widget with an invokee leads to the widgets of the window it
		// opens, as Open_1 does to Open File_2's. One without an invokee leads to the widgets of
		// its own window, itself included, as Text_7 does.
		eig.generateEG(new GUIParser(GUI, true, null).getGUIObjects());
		EventGraph graph = eig.getEventGraph();
		String edges = "";
		for (int i = 0; i < graph.getEdges().size(); i++) {
			int[] edge = (int[]) graph.getEdges().elementAt(i);
			edges += graph.getEvent(edge[0]).getEventObject().getPropertyString("Title") + ">"
					+ graph.getEvent(edge[1]).getEventObject().getPropertyString("Title") + " ";
		}
		// Cancel_5 closes its window, but the rule follows the base window all the same.
		assertEquals("Open_1>Path_10 Open_1>Cancel_5 Open_1>OK_6 Save_3>Name_8 Save_3>Close_9 "
				+ "Text_7>Open_1 Text_7>Save_3 Text_7>Text_7 Path_10>Path_10 Path_10>Cancel_5 Path_10>OK_6 "
				+ "Cancel_5>Path_10 Cancel_5>Cancel_5 Cancel_5>OK_6 OK_6>Path_10 OK_6>Cancel_5 OK_6>OK_6 "
				+ "Name_8>Name_8 Name_8>Close_9 Close_9>Name_8 Close_9>Close_9 ", edges);
	}

	@Test
	public void readerFailsOnANameThatNamesNothing() throws Exception {
		Vector objects = new GUIParser(GUI, true, null).getGUIObjects();
		EventGraphReader reader = new EventGraphReader(EFG, objects);
		assertTrue(reader.isSuccess());
		assertEquals(8, reader.getEventGraph().getEGSize());
		// The sample EFG gives 22 edges, one more than the 21 that EIG generates above.
		assertEquals(22, reader.getEventGraph().getEdges().size());
		// Editor_0 is a window, not a Component, so no event can be named after it.
		assertFalse(new EventGraphReader(file("Title.EFG", "<EFG><Event><Title>Editor_0</Title></Event></EFG>"), objects).isSuccess());
		// No event is titled Nope, so the Next cannot be resolved.
		assertFalse(new EventGraphReader(file("Next.EFG", "<EFG><Event><Title>Open_1</Title><Next>Nope</Next></Event></EFG>"), objects).isSuccess());
	}
}
