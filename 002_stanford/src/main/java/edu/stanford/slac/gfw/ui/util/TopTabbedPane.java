/*
 * A tabbed pane that starts with two fixed tabs, each holding an empty borderless scroll pane
 * whose view a caller sets later; tabs added afterwards with addTab follow these two.
 */
package edu.stanford.slac.gfw.ui.util;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Top tabbed pane.
 * 
 */
public class TopTabbedPane extends JTabbedPane {

	private void createComponents() {
		scrollPane1 = new JScrollPane();
		scrollPane1.setBorder(null);

		scrollPane2 = new JScrollPane();
		scrollPane2.setBorder(null);
	}

	private void addComponents() {
		// The null argument leaves the tab without an icon.
		addTab("Tab 1", null, scrollPane1, "Tooltip 1");
		addTab("Tab 2", null, scrollPane2, "Tooltip 2");
	}

	public TopTabbedPane() {
		createComponents();
		addComponents();
	}

	/** Serial UID */
	private static final long serialVersionUID = -5471578861593474861L;

	private JScrollPane scrollPane1;

	private JScrollPane scrollPane2;

	public JScrollPane getScrollPane1() {
		return scrollPane1;
	}

	public JScrollPane getScrollPane2() {
		return scrollPane2;
	}

}
