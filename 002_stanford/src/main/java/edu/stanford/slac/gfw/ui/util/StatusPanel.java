/*
 * Builds the bottom status strip: four labels, an information text pane and a progress bar chained
 * left to right through five nested horizontal split panes, so each item gets a draggable divider.
 * The panel's minimum height is set before the children are built, and the whole chain fills a
 * single grid cell. Getters hand out each child so callers set its text, colour or progress; the
 * labels start with placeholder text.
 */
package edu.stanford.slac.gfw.ui.util;

import edu.stanford.slac.gfw.GfwProperties;
import edu.stanford.slac.swing.util.Swinger;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Status panel.
 * 
 */
public class StatusPanel extends JPanel {

	/**
	 * Gives each label five pixels of padding on the left and right and centres its text; all
	 * labels share one border instance.
	 */
	private static void styleLabels(JLabel... labels) {
		Border b = BorderFactory.createEmptyBorder(0, 5, 0, 5);
		for (JLabel label : labels) {
			label.setBorder(b);
			label.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	/**
	 * Unlike the main panel's splits, this keeps the default resize weight of 0, which gives extra
	 * width to the right-hand side.
	 */
	private static JSplitPane createSplitPane() {
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
		splitPane.setBorder(null);
		splitPane.setDividerSize(GfwProperties.StatusPanel.DIVIDER_SIZE);
		return splitPane;
	}

	private void createComponents() {
		userLabel = new JLabel("User");
		hostLabel = new JLabel("Host");
		pidLabel = new JLabel("PID");
		appVersionLabel = new JLabel("App Version");

		styleLabels(userLabel, hostLabel, pidLabel, appVersionLabel);

		infoTextPane = new JTextPane();
		infoTextPane.setEditable(false);
		infoTextPane.setFocusable(false);

		progressBar = new JProgressBar();
	}

	private void addComponents() {
		JSplitPane splitPane1 = createSplitPane();
		JSplitPane splitPane2 = createSplitPane();
		JSplitPane splitPane3 = createSplitPane();
		JSplitPane splitPane4 = createSplitPane();
		JSplitPane splitPane5 = createSplitPane();

		// Only the last split weights its left side, so extra width passes right through the first
		// four splits and ends up in the info pane while the labels and the progress bar keep
		// their size.
		splitPane5.setResizeWeight(1.0);

		// Nesting order: user, host, pid and app version, then info beside progress.
		Swinger.setLeftComponent(splitPane1, userLabel, true);
		Swinger.setRightComponent(splitPane1, splitPane2, true);

		Swinger.setLeftComponent(splitPane2, hostLabel, true);
		Swinger.setRightComponent(splitPane2, splitPane3, true);

		Swinger.setLeftComponent(splitPane3, pidLabel, true);
		Swinger.setRightComponent(splitPane3, splitPane4, true);

		Swinger.setLeftComponent(splitPane4, appVersionLabel, true);
		Swinger.setRightComponent(splitPane4, splitPane5, true);

		Swinger.setLeftComponent(splitPane5, infoTextPane, true);
		Swinger.setRightComponent(splitPane5, progressBar, true);

		setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));
		setLayout(new GridBagLayout());

		// Fills horizontally with full weight so the split chain spans the whole panel width.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);
		c.weightx = 1.0;
		c.weighty = 1.0;
		add(splitPane1, c);
	}

	public StatusPanel() {
		Swinger.setMinimumHeight(this, GfwProperties.StatusPanel.MIN_HEIGHT);
		createComponents();
		addComponents();
	}

	/** Serial UID */
	private static final long serialVersionUID = -1616811760829027842L;

	private JLabel userLabel;

	private JLabel hostLabel;

	private JLabel pidLabel;

	private JLabel appVersionLabel;

	private JTextPane infoTextPane;

	private JProgressBar progressBar;

	public JLabel getUserLabel() {
		return userLabel;
	}

	public JLabel getHostLabel() {
		return hostLabel;
	}

	public JLabel getPidLabel() {
		return pidLabel;
	}

	public JLabel getAppVersionLabel() {
		return appVersionLabel;
	}

	public JTextPane getInfoTextPane() {
		return infoTextPane;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

}
