/*
 * Draws the scroll-ring overlay above the frame: the fitted circle with a spoke to the newest
 * mouse point and, optionally, the trail of recent points. The frame supplies the centre, radius
 * and point lists, all in screen coordinates, and then repaints.
 */
import cern.colt.list.DoubleArrayList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class MyGlassPane extends JComponent {

	public boolean dragging; //where show ring
	public boolean showCirc = true; //including current vector
	public boolean showHist = false; //including all vectors
	Point center = new Point(0,0);
	float radius = 0;
	DoubleArrayList x = new DoubleArrayList();
	DoubleArrayList y = new DoubleArrayList();

    protected void paintComponent(Graphics g) {
		
        // Nothing is drawn until at least three points exist and scrolling is on.
        if (x.size() < 3 || !dragging) {
            return;
        }
        Point pointOnScreen = new Point(0, 0);
        // Converting the screen origin into this pane's coordinates and translating by it lets the
        // screen-coordinate points be drawn unchanged.
        SwingUtilities.convertPointFromScreen(pointOnScreen,this);
        g.translate(pointOnScreen.x, pointOnScreen.y);
		g.setColor(Color.lightGray);    	
		if(showHist) {
			for(int i=0; i<(x.size()-1) ; i++)
				g.drawLine((int)x.get(i),(int)y.get(i),(int)x.get(i+1),(int)y.get(i+1));

			// This triangle runs from the centre to the two newest points and shades the slice
			// swept by the last move.
			int xPoly[] = {center.x, (int)x.get(x.size()-1), (int)x.get(x.size()-2)}; 
			int yPoly[] = {center.y, (int)y.get(y.size()-1), (int)y.get(y.size()-2)}; 
			g.fillPolygon(xPoly,yPoly,3);  //TODO: this does not correctly overlap the lines, since they are all painted first
		}
		if (showCirc) {
			g.drawLine(center.x,center.y,(int)x.get(x.size()-1),(int)y.get(y.size()-1));
			g.setColor(Color.darkGray);    
			g.drawOval((int)(center.x-radius),(int)(center.y-radius),(int)(2*radius),(int)(2*radius));
		}
    }
	
	public void setCircle(Point center,float radius) {
		this.center = center;
		this.radius = radius;
	}
	
	/**
	 * Keeps the caller's list objects, so points added to them later appear at the next repaint.
	 */
	public void setPoints(DoubleArrayList x,DoubleArrayList y) {
		this.x = x;
		this.y = y;
	}

}
