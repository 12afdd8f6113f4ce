/*
 * A stand-in for the applet host (a browser's applet plug-in, or appletviewer, which this JDK no
 * longer ships); it is not a browser. It creates GUIDiREcTorApplet, gives it this AppletStub and
 * AppletContext, puts it in a JFrame and calls init() and start(). Its status line shows what the
 * applet passes to showStatus.
 *
 * Usage: java AppletHost [document base URL] [name=value ...]
 * The document base is the current folder as a file: URL unless a URL is given; each name=value
 * answers getParameter(name).
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class AppletHost implements AppletStub, AppletContext {

	URL documentBase;
	HashMap parameters = new HashMap();
	JLabel status = new JLabel(" ");

	public static void main(String[] args) throws Exception {
		AppletHost host = new AppletHost();
		host.documentBase = new File(".").getCanonicalFile().toURI().toURL();
		for (int i = 0; i < args.length; i++) {
			int index = args[i].indexOf('=');
			if (index > 0)
				host.parameters.put(args[i].substring(0, index), args[i].substring(index + 1));
			else
				host.documentBase = new URL(args[i]);
		}
		GUIDiREcTorApplet applet = new GUIDiREcTorApplet();
		applet.setStub(host);
		JFrame frame = new JFrame("Applet host: GUIDiREcTorApplet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		frame.getContentPane().add(host.status, BorderLayout.SOUTH);
		applet.init();
		applet.start();
		frame.setSize(900, 700);
		frame.setVisible(true);
	}

	// AppletStub
	public boolean isActive() {
		// Always active here, even before start() and after stop(), unlike a real host.
		return true;
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	/**
	 * The code base equals the document base here, not the folder of the applet's classes.
	 */
	public URL getCodeBase() {
		return documentBase;
	}

	public String getParameter(String name) {
		return (String) parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// AppletContext
	public void showStatus(String text) {
		status.setText(text);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration getApplets() {
		return Collections.emptyEnumeration();
	}

	public void showDocument(URL url) {
	}

	public void showDocument(URL url, String target) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator getStreamKeys() {
		return Collections.emptyIterator();
	}
}
