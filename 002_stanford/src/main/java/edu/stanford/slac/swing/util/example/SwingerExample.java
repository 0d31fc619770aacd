/*
 * Builds a file chooser, uses Swinger.findComponent with an inline tester to locate its JButton
 * whose text is exactly "Cancel", relabels that button, then shows the open dialog so the change
 * is visible.
 */
package edu.stanford.slac.swing.util.example;

import edu.stanford.slac.swing.util.ComponentTester;
import edu.stanford.slac.swing.util.Swinger;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JFileChooser;

public class SwingerExample{
	public static void main(String[] args){
		final JFileChooser jfc = new JFileChooser();
		Component comp = Swinger.findComponent(jfc,new ComponentTester(){
			public boolean isMyComponent(Component component) {
				if( !(component instanceof JButton) )
					return false;
				JButton b = (JButton)component;
				String bLabel = b.getText();
				// The null check keeps buttons without text from failing the comparison.
				if( bLabel != null && bLabel.equals("Cancel") )
					return true;
				return false;
			}});
		((JButton)comp).setText("Found!!!");
		jfc.showOpenDialog(null);
	}
}
