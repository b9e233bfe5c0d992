/*
 * Builds the control strip for a ScrollRing. A slider sets how many recent mouse points the ring
 * keeps, and two check boxes turn the overlay's fitted circle and point trail on or off. Each
 * listener calls straight back into the ScrollRing passed to the constructor, so the panel keeps
 * no state beyond its widgets.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdjustPan extends JPanel{ 
	JSlider histLen;
	JCheckBox drawHist;
	JCheckBox drawCirc;
	ScrollRing sRing;
	
	AdjustPan(ScrollRing sRing) {
		this.sRing = sRing;
		// The range is 10 to 60 and starts at the ring's current count. Labels every 20 give 10,
		// 30 and 50.
		histLen = new JSlider(10,60,sRing.getMaxN());
		histLen.setLabelTable(histLen.createStandardLabels(20));
		histLen.setPaintLabels(true);		
		histLen.setPaintTicks(true);
		histLen.setMinorTickSpacing(10);    
		drawCirc = new JCheckBox("Show VSR Indicator");
		drawCirc.setSelected(true);
		drawHist = new JCheckBox("Show History");
		drawHist.setSelected(false);
		
		CheckBoxListener myListener = new CheckBoxListener();
		drawCirc.addItemListener(myListener);
		drawHist.addItemListener(myListener);
		histLen.addChangeListener(new SliderChangeListener());
		

		add(new JLabel("Snappy"));
		add(histLen);
		add(new JLabel("Smooth"));
		add(new JLabel("          "));
		add(drawCirc);
		add(drawHist);
		
		
	}
	
	class CheckBoxListener implements ItemListener {
		/**
		 * Reads both boxes whichever one fired, so both overlay flags always match the boxes.
		 */
		public void itemStateChanged(ItemEvent e) {
			if(drawCirc.isSelected())
				sRing.setShowCirc(true);
			else
				sRing.setShowCirc(false);
			if(drawHist.isSelected())
				sRing.setShowHist(true);
			else
				sRing.setShowHist(false);
		}
	}
	
	class SliderChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			JSlider source = (JSlider)e.getSource(); 
			// Fires on every change, including while the knob is still being dragged.
			sRing.setMaxN(source.getValue());
		}
	}
	
}
