import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * GUIDiREcTor's window, under Xvfb.
 */
public class GUIDiREcTorTest {
	static final String GUI = ProgramRun.SAMPLES + "Editor.GUI";

	static Component find(Container container, Class type) {
		// Depth first, returning the first match in child order; null when none.
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component child = container.getComponent(i);
			if (type.isInstance(child))
				return child;
			if (child instanceof Container && find((Container) child, type) != null)
				return find((Container) child, type);
		}
		return null;
	}

	static BufferedImage paint(Poster poster) {
		BufferedImage image = new BufferedImage(poster.getWidth(), poster.getHeight(), BufferedImage.TYPE_INT_RGB);
		// print paints without the buffer that the event thread paints through.
		poster.print(image.getGraphics());
		return image;
	}

	static int[] pixels(Poster poster) {
		BufferedImage image = paint(poster);
		// Row-major ints of the whole poster, compared in full to tell whether a toggle changed
		// anything drawn.
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	// True where the window image's dark blue title bar is drawn at the poster point.
	static boolean showsImageAt(Poster poster, int x, int y) {
		int rgb = paint(poster).getRGB(x, y);
		return (rgb & 0xff) - (rgb >> 16 & 0xff) > 60;
	}

	@Test
	public void posterFollowsTheToolbarTheSliderAndTheOverview() throws Exception {
		GUIDiREcTor frame = new GUIDiREcTor(true, GUI, ProgramRun.SAMPLES + "Editor.EFG", ProgramRun.SAMPLES + "Editor");
		try {
			// Validated on the event thread so the poster has a size before it is painted.
			SwingUtilities.invokeAndWait(frame::validate);
			Poster poster = (Poster) find(frame, Poster.class);
			JSlider slider = (JSlider) find(frame, JSlider.class);
			assertEquals(new Dimension(950, 450), poster.getOverallSize());
			assertEquals(100, slider.getValue());
			// Slider 100 with scaleBase 100 halves the 950 x 450 box.
			assertEquals(new Dimension(475, 225), poster.getPreferredSize());
			assertTrue(showsImageAt(poster, 150, 5));

			Component[] tools = ((JToolBar) find(frame, JToolBar.class)).getComponents();
			// Each label is a button's text after one click, so every click must flip a toggle and
			// change the pixels.
			String[] labels = {"Disable EFG Display", "Enable Graph Display", "Enable Component Display", "Disable Invoke Links"};
			for (int i = 0; i < labels.length; i++) {
				int[] before = pixels(poster);
				((JButton) tools[i]).doClick();
				assertEquals(labels[i], ((JButton) tools[i]).getText());
				assertFalse(labels[i], Arrays.equals(before, pixels(poster)));
			}
			assertFalse(poster.isGraphDisplay() || poster.isComponentDisplay() || tools[0].isEnabled());
			assertTrue(poster.isEFGDisplay() && poster.isInvokelinkDisplay());
			// With graph display off, the window image is no longer drawn at 150,5.
			assertFalse(showsImageAt(poster, 150, 5));

			SwingUtilities.invokeAndWait(() -> slider.setValue(0));
			// Slider 0 is full size.
			assertEquals(new Dimension(950, 450), poster.getPreferredSize());
			// Dragging the box of the visible part in the overview scrolls the poster.
			Overview overview = (Overview) find(frame, Overview.class);
			SwingUtilities.invokeAndWait(() -> {
				overview.dispatchEvent(new MouseEvent(overview, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
				overview.dispatchEvent(new MouseEvent(overview, MouseEvent.MOUSE_DRAGGED, 0, 0, 9, 5, 0, false));
			});
			SwingUtilities.invokeAndWait(frame::validate);
			// A 4 pixel drag in the overview moves the full-size view by 20 pixels.
			assertEquals(20, ((JScrollPane) find(frame, JScrollPane.class)).getViewport().getViewPosition().x);
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void posterGeneratesTheEventGraphWhenTheEFGFileCannotBeRead() {
		Poster poster = new Poster();
		// None.EFG cannot be read, so the graph is generated; with no image folder, no window has
		// an image.
		poster.parseConfig(null, true, GUI, ProgramRun.SAMPLES + "None.EFG", null);
		// The poster is never shown, so it is sized by hand before painting.
		poster.setSize(poster.getOverallSize());
		int[] before = pixels(poster);
		poster.setEFGDisplay(true);
		assertFalse(Arrays.equals(before, pixels(poster)));
	}

	@Test
	public void exactlyOneCoordinateModeIsNeeded() throws Exception {
		ProgramRun run = new ProgramRun("GUIDiREcTor", "-g", GUI);
		// Neither -a nor -r gives exit code 2 and the usage text; both together also give 2.
		assertEquals(2, run.exitCode);
		assertTrue(run.output, run.output.contains("-d|--imageDirectory  <place for jpeg images>"));
		assertEquals(2, new ProgramRun("GUIDiREcTor", "-r", "-a", "-g", GUI).exitCode);
	}
}
