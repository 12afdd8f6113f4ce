/*
 * Starts the applet through AppletHost.main with a document base and optional name=value
 * parameters, then finds the Poster in the newest frame and checks the objects it parsed and the
 * scale shown in the status label. The first test gives its settings as system properties with a
 * file base. The second serves the sample files from a local HTTP server and passes the settings
 * as applet parameters. After each test, closeHost disposes every frame and clears both
 * properties, so no window or setting carries into the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * GUIDiREcTorApplet, started by the applet host stand-in, under Xvfb.
 */
public class GUIDiREcTorAppletTest {

	@After
	public void closeHost() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			frames[i].dispose();
		System.clearProperty("target");
		System.clearProperty("parseMode");
	}

	/**
	 * Takes the last of Frame.getFrames() as the host the current test just opened.
	 */
	static Frame host() {
		Frame[] frames = Frame.getFrames();
		return frames[frames.length - 1];
	}

	static Poster poster() {
		return (Poster) GUIDiREcTorTest.find(host(), Poster.class);
	}

	@Test
	public void fileDocumentBaseTakesSystemPropertiesAndTheStatusShowsTheScale() throws Exception {
		System.setProperty("target", "Editor");
		System.setProperty("parseMode", "relative");
		AppletHost.main(new String[] {new File(ProgramRun.SAMPLES).toURI().toString()});
		Vector objects = poster().getAllObject();
		// In relative mode Path_10's X counts from its window Open File_2 at 650, so 660 + 650 =
		// 1310.
		assertEquals(1310, GUIFileToolsTest.find(objects, "Path_10").getFinalX());
		((JSlider) GUIDiREcTorTest.find(host(), JSlider.class)).setValue(200);
		assertEquals("The scale is 3.0", ((JLabel) GUIDiREcTorTest.find(host(), JLabel.class)).getText());
	}

	@Test
	public void otherDocumentBaseTakesAppletParameters() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Maps each request path onto the samples folder; a missing file gets 404, and a length of
		// -1 sends no body.
		server.createContext("/", exchange -> {
			File file = new File(ProgramRun.SAMPLES + exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			// The property names another target, so the Editor result below shows that the applet
			// parameters won.
			System.setProperty("target", "None");
			AppletHost.main(new String[] {"http://127.0.0.1:" + server.getAddress().getPort() + "/",
					"target=Editor", "parseMode=absolute"});
			assertEquals(660, GUIFileToolsTest.find(poster().getAllObject(), "Path_10").getFinalX());
			// The window image came from the folder named by the target.
			assertTrue(GUIDiREcTorTest.showsImageAt(poster(), 150, 5));
		} finally {
			// Stops at once and sits in finally, so the port is freed even when an assertion
			// fails.
			server.stop(0);
		}
	}
}
