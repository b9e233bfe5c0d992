/*
 * Turns circular mouse motion over a document view into vertical scrolling. Each mouse move is
 * stored in screen coordinates in a window of at most MaxN points. While a click has scrolling
 * switched on, a circle is fitted through that window. The angle between the two newest points,
 * scaled by the radius, then moves the viewport. The circle and points go to the glass pane for
 * drawing, and AdjustPan changes MaxN and the overlay flags through the public setters.
 */
import cern.colt.list.DoubleArrayList;
import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.jet.math.Functions;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class ScrollRing extends JFrame
                                implements MouseListener,
                                           MouseMotionListener {
									 							

	long eventsProcessed;
	boolean scrollOn=false;
	long startTime;
	DoubleFactory2D MF = DoubleFactory2D.dense;
	Algebra algebra = new Algebra();
	int lineWid=32;
	int scrollInc=32;
	JScrollPane scroller;
	MyGlassPane glass;
	/**
	 * Read on each mouse move, so a new value from the slider applies at the next move.
	 */
	int MaxN = 30;
	int histCount = 0;
	DoubleArrayList x = new DoubleArrayList();
	DoubleArrayList y = new DoubleArrayList();
	String  urlstr;
	
	ScrollRing(String urlstr,int maxN) {
		super();
		this.MaxN = maxN;
		this.urlstr = urlstr;
		// create our scroll panel
		JEditorPane c = createEditorPane();
		// Guide rows 1 and 32 of lineWid pixels each fall 32 px and 1024 px into the content.
		scroller = new MarkedScrollPane(c,1,lineWid,lineWid);
		scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scroller.setPreferredSize(new Dimension(800, 600));
		scroller.getVerticalScrollBar().setUnitIncrement(scrollInc);
		c.addMouseMotionListener(this);
		c.addMouseListener(this);
		
		// create our control panel
		AdjustPan ap = new AdjustPan(this);
		ap.setMaximumSize(new Dimension(1280,100));
		
		// create content panel consisting of both above
		JPanel cPan = new JPanel();
		cPan.setLayout(new BoxLayout(cPan, BoxLayout.Y_AXIS));
		cPan.add(scroller);
		this.setContentPane(cPan);
		cPan.add(ap);
		
		// create glass pane containing VSR display
		glass= new MyGlassPane();
		this.setGlassPane( glass );   
		// set up starting circle
		glass.setVisible(true);
    	glass.setCircle(new Point(50,50),20);
		initHistory();
	}
	
	private void initHistory() {
		// a cheesy way to init the history circle
		double stepSize = 6.0/this.MaxN;
		double x,y;
		for (double i=0; i <=6.0;i+=stepSize) {
			x = 450 + 100*Math.sin(i);
			y = 360 + 100*Math.cos(i);
			this.x.add(x);
			this.y.add(y);
		}
		
	}
	
	private JEditorPane createEditorPane() {
		JEditorPane jep = new JEditorPane();
		jep.setEditable(false);
		try {
			URL url = new URL(this.urlstr);
			displayURL(url,jep);
		} catch (Exception e) {
			System.err.println("Couldn't create help URL: " + urlstr);
		}
		return jep;
	}

	private void displayURL(URL url,JEditorPane jep) {
		try {
			jep.setPage(url);
		} catch (IOException ioe) {
			System.err.println("Attempted to read a bad URL: " + url);
		}
	}	
    public void mouseDragged(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {
        eventsProcessed++;
		JViewport vp = scroller.getViewport();
		Point pp = vp.getViewPosition();
		Point localPoint = new Point(e.getX(),e.getY());
		SwingUtilities.convertPointToScreen(localPoint, e.getComponent());
		x.add(localPoint.getX());
		y.add(localPoint.getY());
		
		// Drops the oldest points first. A loop is used so that lowering MaxN shrinks the window
		// in a single move.
		while (x.size() > MaxN) {
			x.remove(0);
			y.remove(0);
		}
		
		if (scrollOn) {
			// least-squares circle fit through the recent mouse positions
			x.trimToSize();
			y.trimToSize();
			DoubleMatrix2D MX = MF.make(x.elements(),x.size());
			DoubleMatrix2D MY = MF.make(y.elements(),y.size());
			MX.assign(Functions.mult(2));
			MY.assign(Functions.mult(2));
			DoubleMatrix2D MX2 = MF.make(x.elements(),x.size());
			DoubleMatrix2D MY2 = MF.make(y.elements(),y.size());
			MX2.assign(Functions.square);
			MY2.assign(Functions.square);
			// Solves the overdetermined system [2x 2y 1]·(xc, yc, c) = x²+y² by least squares. The
			// circle (x−xc)²+(y−yc)² = r² rearranges to this form with c = r²−xc²−yc², so r =
			// sqrt(c+xc²+yc²).
			DoubleMatrix2D[][] m = {{MX,MY,MF.make(x.size(),1,1)}};
			DoubleMatrix2D M2 = MF.compose(m);
			// assign changes MX2 in place, so M3 is MX2 itself, now holding x²+y².
			DoubleMatrix2D M3 = MX2.assign(MY2,Functions.plus);
			DoubleMatrix2D AA;
			try {
				AA = algebra.solve(M2,M3);
			} catch (IllegalArgumentException iae) { // the recent points lie on one line: no circle to fit, so no scroll
				return;
			}
			double xc = AA.get(0,0);
			double yc = AA.get(1,0);
			double r = Math.sqrt(AA.get(2,0)+xc*xc+yc*yc);
			
			double x1 = x.get(x.size()-2)-xc;
			double y1 = y.get(y.size()-2)-yc;
			double x2 = x.get(x.size()-1)-xc;
			double y2 = y.get(y.size()-1)-yc;
			double theta1 = Math.atan2(y1,x1);
			double theta2 = Math.atan2(y2,x2);
			// Wraps the step into [−π, π] so that crossing the ±π seam of atan2 counts as a small
			// step. For example, going from 3.1 to −3.1 gives −6.2, which wraps to about +0.08.
			double dtheta = theta2-theta1;
			if (dtheta > Math.PI) {
				dtheta -= Math.PI*2;
			} else if (dtheta < -Math.PI) {
				dtheta += 2*Math.PI;
			}
			// Scrolls by twice the arc length moved. For example, r=100 and dtheta=0.1 move the
			// view down 20 px.
			vp.setViewPosition(new Point(pp.x,(int)(pp.y+2*r*dtheta)));
			// Keeps the top edge between 0 and the view height minus the visible height.
			if (vp.getViewPosition().y < 0) { // don't scroll too far
				vp.setViewPosition(new Point(0,0));
			} else if (vp.getViewPosition().y > vp.getViewSize().height - vp.getExtentSize().height) { //don't scroll too far
				vp.setViewPosition(new Point(0,vp.getViewSize().height - vp.getExtentSize().height));
			}
			
			// update the glass Pane
			glass.dragging = true;
	    	glass.setCircle(new Point((int)xc,(int)yc),(float)r);
			// Hands over this frame's own lists, so the pane draws the live window.
			glass.setPoints(x,y);
			glass.repaint();
		}

    }
    public void mousePressed(MouseEvent e) {
		// Any button but the middle one toggles scrolling. Starting a session resets the timer and
		// the event count.
		if (e.getButton() == MouseEvent.BUTTON2) {
			return;
		}
		scrollOn=!scrollOn;
		if (scrollOn) {
			startTime=System.currentTimeMillis();
			eventsProcessed=0;
		}
    	glass.dragging = scrollOn;
		glass.repaint();
	}
    public void mouseReleased(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    public void mouseClicked(MouseEvent e) { }
	public int getMaxN() {
		return this.MaxN;
	}
	public void setMaxN(int maxN) {
		this.MaxN = maxN;
	}

	public void setShowCirc(boolean showIt) {
		this.glass.showCirc = showIt;
		this.glass.repaint();
	}
	public void setShowHist(boolean showIt) {
		this.glass.showHist = showIt;
		this.glass.repaint();
	}
	public static void main(String[] args) {
        //Create a window
        JFrame frame = new ScrollRing("file:///"+System.getProperty("user.dir")+"/theprince.html",30);
        frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { System.exit(0); }
		});
		frame.pack();
		frame.setVisible(true);
	}
}
