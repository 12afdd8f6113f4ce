/*
 * Tests OracleInfoComparer and MinimumWeightedBipartiteMatching directly, without starting a
 * program. Windows come from the sample oracles or from copies edited by string replacement and
 * are compared with checkSameContainer. Each resulting ErrorStatus list is flattened to one
 * "code,stage,level,message" line per status, so a case can check its whole report against one
 * string.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class OracleInfoComparerTest {

	// The windows of one Oracleinfo, as OracleInfoParser gives them.
	static Vector windows(String oracleXml, int index) throws Exception {
		// Oracleinfo elements sit under the root's Testcase child, and index counts them from
		// zero.
		Element testcase = new SAXBuilder().build(new StringReader(oracleXml)).getRootElement().getChild("Testcase");
		return new OracleInfoParser((Element) testcase.getChildren("Oracleinfo").get(index)).getWindows();
	}

	static String sample(String name) throws Exception {
		return new String(Files.readAllBytes(new File(ProgramRun.SAMPLES + name).toPath()));
	}

	static Vector compare(Vector left, Vector right) {
		// The stage 0 and level 3 passed here come back in every expected status line below.
		return new OracleInfoComparer(null, null).checkSameContainer(left, right, 0, 3, "Oracle");
	}

	static String describe(Vector statuses) {
		// No statuses give the empty string, which is how a perfect match is asserted.
		String text = "";
		for (int i = 0; i < statuses.size(); i++) {
			ErrorStatus status = (ErrorStatus) statuses.elementAt(i);
			text += status.getErrorCode() + "," + status.getErrorStage() + "," + status.getErrorLevel() + ","
					+ status.getErrorMessage() + "\n";
		}
		return text;
	}

	@Test
	public void identicalListsMatchAndAChangedValueIsReported() throws Exception {
		String oracle = sample("oracle1.xml");
		assertEquals("", describe(compare(windows(oracle, 2), windows(oracle, 2))));
		assertEquals("-15,0,3,Open File->Path_10->Text=notes.txt|notes2.txt\n",
				describe(compare(windows(oracle, 2), windows(sample("oracle2.xml"), 2))));
	}

	@Test
	public void extraAndMissingComponentsAreReported() throws Exception {
		String oracle = sample("oracle1.xml");
		// Closing the component right after its OK value and opening another one titled OK_8 gives
		// the right side exactly one more component than the left.
		String extra = oracle.replace("<Value>OK</Value></Property>",
				"<Value>OK</Value></Property></Component><Component><Property><Name>Title</Name><Value>OK_8</Value></Property>");
		assertEquals("-17,0,3,Open File->OK_8\n", describe(compare(windows(oracle, 1), windows(extra, 1))));

		// A partition that one side lacks gives a matrix with no columns, or no rows.
		String renamed = oracle.replace("<Value>Path_10</Value>", "<Value>Name_10</Value>");
		String result = describe(compare(windows(oracle, 1), windows(renamed, 1)));
		assertTrue(result, result.contains("-18,0,3,Open File->Path\n"));
		assertTrue(result, result.contains("-18,0,3,Open File->Name\n"));
		// Exactly two lines, so the rename yields no report beyond the two partitions.
		assertEquals(2, result.split("\n").length);
	}

	@Test
	public void matchingFindsTheLeastTotalWeight() {
		// Pairing greedily left 0 with right 0 (weight 1) forces left 1 to right 1 (weight 9), for
		// a total of 1+9+1=11. Pairing left 0 with right 1 (2) and left 1 with right 0 (1) totals
		// 2+1+1=4, the least.
		MinimumWeightedBipartiteMatching matching = new MinimumWeightedBipartiteMatching(
				new int[][] {{1, 2, 9}, {1, 9, 9}, {9, 9, 1}});
		assertTrue(matching.match());
		assertEquals(1, matching.getLeftMatch(0));
		assertEquals(0, matching.getLeftMatch(1));
		assertEquals(2, matching.getLeftMatch(2));
		assertEquals(1, matching.getRightMatch(0));
	}

	@Test
	public void matchingFailsWhenALeftNodeCannotBeMatched() {
		MinimumWeightedBipartiteMatching noEdge = new MinimumWeightedBipartiteMatching(new int[][] {{3, -1}, {-1, -1}});
		assertFalse(noEdge.match());
		// Even when matching fails, left 0 keeps its match to right 0, its only non-negative
		// weight.
		assertEquals(0, noEdge.getLeftMatch(0));
		// Both left nodes reach only the one right node, which can take one of them.
		assertFalse(new MinimumWeightedBipartiteMatching(new int[][] {{1, -1}, {2, -1}}).match());
	}
}
