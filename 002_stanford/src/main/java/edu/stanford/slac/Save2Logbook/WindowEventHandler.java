/*
 * Warns that the logbook entry is unsaved whenever a listened window starts closing, and ignores
 * the dialog's result.
 */
package edu.stanford.slac.Save2Logbook;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

class WindowEventHandler extends WindowAdapter {
	public void windowClosing(WindowEvent evt) {
        JOptionPane.showConfirmDialog(null, "Logbook entry not saved!", "Logbook entry not saved.", JOptionPane.DEFAULT_OPTION);
	}
}
