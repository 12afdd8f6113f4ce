import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JViewport;

/**
 * The poster: every window of a GUI file at its place, with its title and its image, its widgets,
 * the edges of the event graph and links from widgets to the windows they open. Document point p
 * is drawn at (p - top-left corner) * scaleBase / (ratio + scaleBase), so ratio 0 is full size.
 */
public class Poster extends JPanel {

	private Vector allObjects;
	private EventGraph eventGraph;
	/**
	 * Window title to its image, for the windows that have one.
	 */
	private HashMap imageMap = new HashMap();
	/**
	 * The bounding box of the windows, holding the origin, as Overview computes it.
	 */
	private Rectangle overallBox = new Rectangle();
	private int scaleBase = 100;
	private int ratio = 0;
	private Overview overview;

	private boolean efgDisplay = false;
	private boolean graphDisplay = true;
	private boolean componentDisplay = true;
	private boolean invokelinkDisplay = false;

	/**
	 * Reads the GUI file, the event graph and the window images, all relative to url when one is
	 * given, else from the current folder. Without an event file, or when it cannot be read, the
	 * event graph is generated. Each window's image is <Title>.jpg in imageDirectory.
	 */
	public void parseConfig(URL url, boolean isAbsoluteCoordinate, String guiFile, String eventFile, String imageDirectory) {
		try {
			URL base = url;
			// A null url means the current folder, given as a file: URL, so names resolve as they
			// would against a remote base.
			if (base == null)
				base = new File(".").getCanonicalFile().toURI().toURL();
			allObjects = new GUIParser(guiFile, isAbsoluteCoordinate, base).getGUIObjects();

			EventGraphReader reader = null;
			if (eventFile != null) {
				// eventFile is resolved against base, as guiFile is.
				reader = new EventGraphReader(new URL(base, eventFile).toString(), allObjects);
				if (!reader.isSuccess())
					System.out.println("Invalid event graph file " + eventFile + ", generating the event graph");
			}
			// reader is null when no event file was given; in that case, as on a failed read, the
			// graph comes from EIG.
			if (reader != null && reader.isSuccess()) {
				eventGraph = reader.getEventGraph();
			} else {
				EIG eig = new EIG();
				eig.generateEG(allObjects);
				eventGraph = eig.getEventGraph();
			}

			for (int i = 0; i < allObjects.size(); i++) {
				GUIObject object = (GUIObject) allObjects.elementAt(i);
				if (object.getType().equals("GUI")) {
					// Only windows widen the box; a widget outside its window is not counted.
					overallBox.add(new Rectangle(object.getFinalX(), object.getFinalY(), object.getXOffset(), object.getYOffset()));
					String title = object.getPropertyString("Title");
					// A URL writes the spaces of a title as %20.
					try {
						// ImageIO.read gives null when no reader takes the file; that null is
						// stored and the window is drawn without an image.
						if (imageDirectory != null)
							imageMap.put(title, ImageIO.read(new URL(base, imageDirectory + "/" + title.replace(" ", "%20") + ".jpg")));
					} catch (IOException e) {
						// A window without an image is drawn without one.
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Dimension getOverallSize() {
		return overallBox.getSize();
	}

	public void setScaleBase(int scaleBase) {
		this.scaleBase = scaleBase;
	}

	/**
	 * Sets the scale from a slider value, resizes the poster in the viewport and keeps the
	 * overview at the same scale.
	 */
	public void setRatio(int ratio, JViewport viewport) {
		this.ratio = ratio;
		// setOverview must have been called first.
		overview.setPosterScale(ratio);
		// E.g. ratio 100 with scaleBase 100 halves a 950 x 450 box to 475 x 225.
		Dimension size = new Dimension(toPoster(overallBox.width), toPoster(overallBox.height));
		setPreferredSize(size);
		viewport.setViewSize(size);
		revalidate();
		repaint();
	}

	public Vector getAllObject() {
		return allObjects;
	}

	public void setOverview(Overview overview) {
		this.overview = overview;
	}

	private int toPoster(int length) {
		// Integer division truncates: 950 * 100 / (200 + 100) = 316. ratio must stay above
		// -scaleBase, since -scaleBase divides by zero.
		return length * scaleBase / (ratio + scaleBase);
	}

	private Rectangle toPoster(GUIObject object) {
		// Positions are taken from the box's corner before scaling, so no window lands left of or
		// above 0,0.
		return new Rectangle(toPoster(object.getFinalX() - overallBox.x), toPoster(object.getFinalY() - overallBox.y),
				toPoster(object.getXOffset()), toPoster(object.getYOffset()));
	}

	private void drawArrow(Graphics g, GUIObject from, GUIObject to) {
		Rectangle start = toPoster(from);
		Rectangle end = toPoster(to);
		// Arrows join the centres of the two scaled boxes.
		new SimpleArrow((int) start.getCenterX(), (int) start.getCenterY(),
				(int) end.getCenterX(), (int) end.getCenterY()).paint(g, 10);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Windows come before their own widgets in allObjects, so each window is drawn under its
		// widgets.
		for (int i = 0; i < allObjects.size(); i++) {
			GUIObject object = (GUIObject) allObjects.elementAt(i);
			Rectangle place = toPoster(object);
			String title = object.getPropertyString("Title");
			if (object.getType().equals("GUI")) {
				Image image = (Image) imageMap.get(title);
				// With graph display off, or with no image, only the box and title are drawn.
				if (graphDisplay && image != null)
					g.drawImage(image, place.x, place.y, place.width, place.height, this);
				g.setColor(Color.black);
			} else if (componentDisplay) {
				g.setColor(Color.blue);
			} else {
				// A hidden widget loses its box and title, but its event edges and invoke links
				// below are still drawn.
				continue;
			}
			g.drawRect(place.x, place.y, place.width, place.height);
			g.drawString(title, place.x + 2, place.y + 12);
		}
		// Edges and links are drawn last, over every box and image.
		if (efgDisplay) {
			g.setColor(Color.red);
			Vector edges = eventGraph.getEdges();
			for (int i = 0; i < edges.size(); i++) {
				int[] edge = (int[]) edges.elementAt(i);
				drawArrow(g, eventGraph.getEvent(edge[0]).getEventObject(), eventGraph.getEvent(edge[1]).getEventObject());
			}
		}
		if (invokelinkDisplay) {
			g.setColor(Color.magenta);
			for (int i = 0; i < allObjects.size(); i++) {
				GUIObject object = (GUIObject) allObjects.elementAt(i);
				if (object.getInvokeeObject() != null)
					drawArrow(g, object, object.getInvokeeObject());
			}
		}
	}

	public boolean isEFGDisplay() {
		return efgDisplay;
	}

	public void setEFGDisplay(boolean efgDisplay) {
		this.efgDisplay = efgDisplay;
	}

	public boolean isGraphDisplay() {
		return graphDisplay;
	}

	public void setGraphDisplay(boolean graphDisplay) {
		this.graphDisplay = graphDisplay;
	}

	public boolean isComponentDisplay() {
		return componentDisplay;
	}

	public void setComponentDisplay(boolean componentDisplay) {
		this.componentDisplay = componentDisplay;
	}

	public boolean isInvokelinkDisplay() {
		return invokelinkDisplay;
	}

	public void setInvokelinkDisplay(boolean invokelinkDisplay) {
		this.invokelinkDisplay = invokelinkDisplay;
	}
}
