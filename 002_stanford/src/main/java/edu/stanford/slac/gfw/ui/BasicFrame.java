/*
 * A top-level window whose whole content is one BasicPanel, created through an overridable factory
 * so subclasses can swap the panel type. The public helpers forward a caller's component into a
 * named slot of that panel's title bar, tab pane, options area or bottom scroll pane.
 */
package edu.stanford.slac.gfw.ui;

import edu.stanford.slac.gfw.GfwProperties;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Basic GUI frame.
 * 
 */
public class BasicFrame extends JFrame {

	private void createComponents() {
		basicPanel = createBasicPanel();
	}

	private void addComponents() {
		setLayout(new BorderLayout());
		add(basicPanel, BorderLayout.CENTER);
	}

	/**
	 * Called from the constructor before any subclass constructor body runs, so an override must
	 * not depend on the subclass's own instance fields.
	 */
	protected BasicPanel createBasicPanel() {
		return new BasicPanel();
	}

	public BasicFrame(String title) {
		super(title);

		createComponents();
		addComponents();

		setSize(GfwProperties.Frame.DEFAULT_SIZE);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}

	/** Serial UID */
	private static final long serialVersionUID = 7499397451732118472L;

	private BasicPanel basicPanel;

	public BasicPanel getBasicPanel() {
		return basicPanel;
	}

	/**
	 * The target panel uses BorderLayout and add places the component in its center, so a second
	 * call displaces the first in the layout.
	 */
	public void addToTitleBar(Component component) {
		basicPanel.getTitleBarPanel().getUserPanel().add(component);
	}

	public void setTopTab1(Component component) {
		// Replaces whatever view the first fixed tab's scroll pane held before.
		basicPanel.getTopTabbedPane().getScrollPane1().setViewportView(component);
	}

	public void setTopTab2(Component component) {
		basicPanel.getTopTabbedPane().getScrollPane2().setViewportView(component);
	}

	public void addTopTab(Component component, String title) {
		// Appends after the two fixed tabs.
		basicPanel.getTopTabbedPane().addTab(title, component);
	}

	/**
	 * The options panel also uses BorderLayout, so only the latest component added here is laid
	 * out.
	 */
	public void addToOptions(Component component) {
		basicPanel.getOptionsPanel().add(component);
	}

	public void setBottomScrollPane(Component component) {
		basicPanel.getBottomScrollPane().setViewportView(component);
	}

}
