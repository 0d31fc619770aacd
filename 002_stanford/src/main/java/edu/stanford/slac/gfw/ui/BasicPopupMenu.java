/*
 * A popup menu holding a single JConsole item; no action is attached here, so a caller must fetch
 * the item through its getter and add a listener for it to do anything.
 */
package edu.stanford.slac.gfw.ui;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Basic popup menu.
 * 
 */
public class BasicPopupMenu extends JPopupMenu {

	private void addComponets() {
		add(jConsoleMenuItem);
	}

	private void createComponents() {
		jConsoleMenuItem = new JMenuItem("JConsole...");
	}

	public BasicPopupMenu() {
		createComponents();
		addComponets();
	}

	/** Serial UID */
	private static final long serialVersionUID = -7593763780769502855L;

	private JMenuItem jConsoleMenuItem;

	public JMenuItem getJConsoleMenuItem() {
		return jConsoleMenuItem;
	}

}
