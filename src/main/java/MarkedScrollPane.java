/*
 * Wraps a component in a scroll pane and paints two horizontal guide lines over it at fixed
 * content rows.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JScrollPane;

class MarkedScrollPane extends JScrollPane {
	int line1;
	int line2;
	int lineWid;
	int hPadd=6;
	public boolean done = false;
	
	MarkedScrollPane(Component c,int line1,int line2,int lineWid) {
		super(c);
		this.line1=line1;
		this.line2=line2;
		this.lineWid=lineWid;
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		Rectangle view = this.getViewport().getViewRect();
		int top = this.getViewport().getY()-view.y, left = this.getViewport().getX();
		g.drawLine(left+hPadd,top+line1*lineWid,left+view.width-hPadd,top+line1*lineWid);
		g.drawLine(left+hPadd,top+line2*lineWid,left+view.width-hPadd,top+line2*lineWid);
	}
	
	public void setLines(int line1,int line2) {
		this.line1=line1;
		this.line2=line2;
		this.repaint();
	}

}
