/*
 * Tests for ScrollRing, which each open a fresh window through main and drive it by sending
 * synthetic mouse events and control changes on the Swing event thread. The helper methods locate
 * the editor, the controls and the view position, move the pointer in a circle or a straight line,
 * and paint components into images so the tests can check pixels. The angle field carries the
 * pointer's place on the circle from one circle call to the next within a test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ScrollRingTest {

	/**
	 * Radians along the circle; starts at 0 within each test, since JUnit makes a new instance per
	 * test.
	 */
	double angle;

	// starts the program as a user does, and waits until the document is laid out taller than the pane
	static ScrollRing open() throws Exception {
		// Frames that already exist, so the new ScrollRing can be told apart from windows left by
		// earlier tests.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		ScrollRing.main(new String[0]);
		ScrollRing ring = (ScrollRing)Arrays.stream(Frame.getFrames()).filter(f -> !before.contains(f)).findFirst().get();
		JViewport vp = ring.scroller.getViewport();
		int last = -1;
		// Polls every 200 ms, for at most about 20 s, until the view is taller than the viewport
		// and its height matches the previous poll.
		for (int i=0; i<100 && (vp.getViewSize().height <= vp.getExtentSize().height || vp.getViewSize().height != last); i++) {
			last = vp.getViewSize().height;
			Thread.sleep(200);
		}
		// An empty task run on the event thread, so layout and paint work queued before it has
		// finished.
		SwingUtilities.invokeAndWait(() -> {});
		return ring;
	}

	static JEditorPane editor(ScrollRing ring) {
		return (JEditorPane)ring.scroller.getViewport().getView();
	}

	static AdjustPan controls(ScrollRing ring) {
		return (AdjustPan)ring.getContentPane().getComponent(1);
	}

	static int top(ScrollRing ring) {
		return ring.scroller.getViewport().getViewPosition().y;
	}

	static void press(ScrollRing ring,int button) throws Exception {
		JEditorPane c = editor(ring);
		// The press lands at (10,10) in the editor with a click count of 1; only the button
		// differs between calls.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c,MouseEvent.MOUSE_PRESSED,0,0,10,10,1,false,button)));
	}

	// moves the pointer n steps of 0.2 rad round the circle of radius 80 about (400,300) of the viewport, clockwise for dir 1
	void circle(ScrollRing ring,int dir,int n) throws Exception {
		JViewport vp = ring.scroller.getViewport();
		JEditorPane c = editor(ring);
		for (int i=0; i<n; i++) {
			// Copied into a local because the lambda needs an effectively final value. At 0.2 rad
			// a step, about 31 steps make one full turn.
			double a = angle += dir*0.2;
			SwingUtilities.invokeAndWait(() -> {
				// The point is worked out relative to the viewport and then converted, because the
				// editor moves as the document scrolls.
				Point p = SwingUtilities.convertPoint(vp,(int)Math.round(400+80*Math.cos(a)),(int)Math.round(300+80*Math.sin(a)),c);
				c.dispatchEvent(new MouseEvent(c,MouseEvent.MOUSE_MOVED,0,0,p.x,p.y,0,false));
			});
		}
	}

	// moves the pointer n steps of 8 pixels straight down the screen at x 308, on a line that leaves no circle to fit
	static void line(ScrollRing ring,int n) throws Exception {
		JEditorPane c = editor(ring);
		for (int i=0; i<n; i++) {
			Point p = new Point(308,100+8*i);
			SwingUtilities.invokeAndWait(() -> {
				// The screen point is converted to editor coordinates on the event thread, when
				// the editor's position on screen is current.
				SwingUtilities.convertPointFromScreen(p,c);
				c.dispatchEvent(new MouseEvent(c,MouseEvent.MOUSE_MOVED,0,0,p.x,p.y,0,false));
			});
		}
	}

	static BufferedImage paint(JComponent c) throws Exception {
		// The image takes the component's current size, so the component must already be laid out.
		BufferedImage img = new BufferedImage(c.getWidth(),c.getHeight(),BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> c.paint(img.getGraphics()));
		return img;
	}

	// whether a mark runs across the viewport at height y of its visible part
	static boolean marked(MarkedScrollPane pane,int y) throws Exception {
		BufferedImage img = paint(pane);
		JViewport vp = pane.getViewport();
		// Leaves out hPadd pixels at each side, and fails if any pixel in the row has a green
		// component above 100.
		for (int x=vp.getX()+pane.hPadd; x<vp.getX()+vp.getWidth()-pane.hPadd; x++)
			if (new Color(img.getRGB(x,vp.getY()+y)).getGreen() > 100)
				return false;
		return true;
	}

	static boolean circled(BufferedImage img) {
		// An exact match works because TYPE_INT_RGB pixels and Color.getRGB both carry full alpha.
		return Arrays.stream(img.getRGB(0,0,img.getWidth(),img.getHeight(),null,0,img.getWidth())).anyMatch(c -> c == Color.darkGray.getRGB());
	}

	@Test
	public void startShowsTheDocumentAboveTheControls() throws Exception {
		ScrollRing ring = open();
		JViewport vp = ring.scroller.getViewport();
		assertEquals("The Prince",editor(ring).getDocument().getProperty("title"));
		assertTrue(vp.getViewSize().height > 2*vp.getExtentSize().height);
		assertTrue(controls(ring).getY() >= ring.scroller.getY()+ring.scroller.getHeight());
	}

	@Test
	public void ringScrollsDownClockwiseAndUpCounterClockwiseWithinTheDocument() throws Exception {
		ScrollRing ring = open();
		JViewport vp = ring.scroller.getViewport();
		// The largest view position possible; scrolling further is expected to stop here.
		int bottom = vp.getViewSize().height-vp.getExtentSize().height;
		press(ring,MouseEvent.BUTTON1);
		circle(ring,1,30);
		assertTrue(top(ring) > 0);
		// A straight run leaves no circle to fit, so the reverse turn that follows starts afresh.
		line(ring,40);
		circle(ring,-1,80);
		assertEquals(0,top(ring));
		circle(ring,1,150);
		// 150 steps is far more than the document needs, so this checks the position stops at the
		// end.
		assertEquals(bottom,top(ring));
		press(ring,MouseEvent.BUTTON2);
		circle(ring,-1,5);
		assertTrue(top(ring) < bottom);
		press(ring,MouseEvent.BUTTON1);
		int off = top(ring);
		circle(ring,-1,10);
		// After this second BUTTON1 press, circling is expected to leave the position unchanged.
		assertEquals(off,top(ring));
	}

	@Test
	public void fitFindsTheCircleThePointerMovesOn() throws Exception {
		ScrollRing ring = open();
		press(ring,MouseEvent.BUTTON1);
		circle(ring,1,40);
		Point centre = new Point(400,300);
		SwingUtilities.convertPointToScreen(centre,ring.scroller.getViewport());
		// After 40 steps (8 rad, more than one turn), the fitted centre, in screen coordinates,
		// must be within 2 pixels of (400,300) in the viewport.
		assertEquals(centre.x,ring.glass.center.x,2);
		assertEquals(centre.y,ring.glass.center.y,2);
		assertEquals(80,ring.glass.radius,2);
	}

	@Test
	public void sliderSetsHowManyPositionsAreKept() throws Exception {
		ScrollRing ring = open();
		circle(ring,1,1);
		// After a single move the list already holds the slider's default of 30 entries.
		assertEquals(30,ring.x.size());
		SwingUtilities.invokeAndWait(() -> controls(ring).histLen.setValue(15));
		circle(ring,1,1);
		assertEquals(15,ring.x.size());
	}

	@Test
	public void glassPaneDrawsTheCircleAndTheWedgeAsTicked() throws Exception {
		ScrollRing ring = open();
		press(ring,MouseEvent.BUTTON1);
		circle(ring,1,40);
		int n = ring.x.size();
		// The centroid of the centre and the last two positions, a point inside the wedge between
		// them.
		Point wedge = new Point((int)((ring.glass.center.x+ring.x.get(n-1)+ring.x.get(n-2))/3),(int)((ring.glass.center.y+ring.y.get(n-1)+ring.y.get(n-2))/3));
		SwingUtilities.convertPointFromScreen(wedge,ring.glass);
		BufferedImage img = paint(ring.glass);
		assertTrue(circled(img));
		assertNotEquals(Color.lightGray.getRGB(),img.getRGB(wedge.x,wedge.y));
		SwingUtilities.invokeAndWait(() -> {
			controls(ring).drawCirc.setSelected(false);
			controls(ring).drawHist.setSelected(true);
		});
		img = paint(ring.glass);
		assertFalse(circled(img));
		assertEquals(Color.lightGray.getRGB(),img.getRGB(wedge.x,wedge.y));
	}

	@Test
	public void badAddressOrMissingFileLeavesTheDocumentEmpty() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Catches the error messages, and finally restores the stream even if an assertion fails.
		System.setErr(new PrintStream(out,true));
		try {
			assertEquals(0,editor(new ScrollRing("no such address",30)).getDocument().getLength());
			assertEquals(0,editor(new ScrollRing("file:///no/such/theprince.html",30)).getDocument().getLength());
		} finally {
			System.setErr(err);
		}
		assertTrue(out.toString().contains("Couldn't create help URL: no such address"));
		// One slash after "file:" because URL's string form leaves out an empty authority.
		assertTrue(out.toString().contains("Attempted to read a bad URL: file:/no/such/theprince.html"));
	}

	@Test
	public void marksFollowTheirLinesAndTheScroll() throws Exception {
		ScrollRing ring = open();
		MarkedScrollPane pane = (MarkedScrollPane)ring.scroller;
		assertTrue(marked(pane,32));
		pane.setLines(5,9);
		assertTrue(marked(pane,160));
		assertFalse(marked(pane,32));
		SwingUtilities.invokeAndWait(() -> pane.getViewport().setViewPosition(new Point(0,100)));
		// After scrolling down 100 pixels, the mark is expected at 160 - 100 = 60.
		assertTrue(marked(pane,60));
	}
}
