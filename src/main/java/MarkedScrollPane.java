import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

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
		this.getViewport().getViewRect();
		Graphics2D g2d = (Graphics2D)g;
		
	}
	
	public void setLines(int line1,int line2) {
		this.line1=line1;
		this.line2=line2;
		this.repaint();
	}

}
