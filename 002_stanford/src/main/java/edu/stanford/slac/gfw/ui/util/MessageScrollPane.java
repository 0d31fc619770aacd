/*
 * Wraps a single text pane in a scroll pane and gives it a minimum height from GfwProperties; the
 * text pane is created before it is installed as the viewport view, and callers reach it through
 * getTextPane.
 */
package edu.stanford.slac.gfw.ui.util;

import edu.stanford.slac.gfw.GfwProperties;
import edu.stanford.slac.swing.util.Swinger;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Message scroll pane.
 * 
 */
public class MessageScrollPane extends JScrollPane {

	private void createComponents() {
		textPane = new JTextPane();

		Swinger.setMinimumHeight(textPane, GfwProperties.Frame.MESSAGE_PANE_MIN_HEIGHT);
	}

	private void addComponents() {
		getViewport().setView(textPane);
	}

	public MessageScrollPane() {
		createComponents();
		addComponents();
	}

	/** Serial UID */
	private static final long serialVersionUID = 3809698362254450245L;

	private JTextPane textPane;

	public JTextPane getTextPane() {
		return textPane;
	}

}
