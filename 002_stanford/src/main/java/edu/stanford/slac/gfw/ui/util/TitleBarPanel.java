/*
 * Lays out the title bar as one grid row: a user panel that takes all spare space, followed by log
 * book, help and exit buttons at their natural size. Components are created first and then placed
 * by addComponents. The buttons carry no actions here, so callers wire them through the getters.
 * enableComponents and disableComponents toggle only the three buttons and leave whatever is in
 * the user panel untouched.
 */
package edu.stanford.slac.gfw.ui.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * GUI title bar panel.
 * 
 */
public class TitleBarPanel extends JPanel {

	private void createComponents() {
		// BorderLayout means content added without a constraint goes to the center, and each such
		// add displaces the previous one in the layout.
		userPanel = new JPanel();
		userPanel.setLayout(new BorderLayout());

		toLogBookButton = new JButton("-> Log Book...");
		toLogBookButton.setBackground(Color.cyan);

		helpButton = new JButton("Help...");

		exitButton = new JButton("Exit");
	}

	private void addComponents() {
		setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.BOTH;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);
		// Weight 1.0 in both directions makes this column absorb all extra room, which pushes the
		// buttons to the right end.
		c.weightx = 1.0;
		c.weighty = 1.0;
		add(userPanel, c);

		GridBagConstraints c1 = new GridBagConstraints();
		c1.anchor = GridBagConstraints.EAST;
		c1.fill = GridBagConstraints.NONE;
		c1.gridheight = 1;
		c1.gridwidth = 1;
		c1.gridx = 1;
		c1.gridy = 0;
		c1.insets = new Insets(5, 5, 5, 5);
		c1.weightx = 0.0;
		c1.weighty = 0.0;
		add(toLogBookButton, c1);

		GridBagConstraints c2 = new GridBagConstraints();
		c2.anchor = GridBagConstraints.EAST;
		c2.fill = GridBagConstraints.NONE;
		c2.gridheight = 1;
		c2.gridwidth = 1;
		c2.gridx = 2;
		c2.gridy = 0;
		c2.insets = new Insets(5, 5, 5, 5);
		c2.weightx = 0.0;
		c2.weighty = 0.0;
		add(helpButton, c2);

		GridBagConstraints c3 = new GridBagConstraints();
		c3.anchor = GridBagConstraints.EAST;
		c3.fill = GridBagConstraints.NONE;
		c3.gridheight = 1;
		c3.gridwidth = 1;
		c3.gridx = 3;
		c3.gridy = 0;
		c3.insets = new Insets(5, 5, 5, 5);
		c3.weightx = 0.0;
		c3.weighty = 0.0;
		add(exitButton, c3);
	}

	public TitleBarPanel() {
		createComponents();
		addComponents();
	}

	/** Serial UID */
	private static final long serialVersionUID = 3152914092582541957L;

	private JPanel userPanel;

	private JButton toLogBookButton;

	private JButton helpButton;

	private JButton exitButton;

	public JButton getToLogBookButton() {
		return toLogBookButton;
	}

	public JButton getHelpButton() {
		return helpButton;
	}

	/**
	 * ModelTitleBarPanel overrides this to return its inner panel, so callers get whichever panel
	 * the concrete class chooses.
	 */
	public JPanel getUserPanel() {
		return userPanel;
	}

	public JButton getExitButton() {
		return exitButton;
	}

	public void disableComponents() {
		toLogBookButton.setEnabled(false);
		helpButton.setEnabled(false);
		exitButton.setEnabled(false);
	}

	public void enableComponents() {
		toLogBookButton.setEnabled(true);
		helpButton.setEnabled(true);
		exitButton.setEnabled(true);
	}

}
