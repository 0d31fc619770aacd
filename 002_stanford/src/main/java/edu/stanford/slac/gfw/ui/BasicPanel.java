/*
 * Lays out the main window body: a title bar on top, a status panel at the bottom, and a nest of
 * three split panes between them. The root split stacks a tabs-versus-options row above a
 * bottom-pane-versus-messages column. Every part is built in createComponents and only then wired
 * into the splits and the BorderLayout by addComponents, so that order must hold. Getters expose
 * each part so frames and callers can fill or adjust them.
 */
package edu.stanford.slac.gfw.ui;

import edu.stanford.slac.gfw.ui.util.MessageScrollPane;
import edu.stanford.slac.gfw.ui.util.StatusPanel;
import edu.stanford.slac.gfw.ui.util.TitleBarPanel;
import edu.stanford.slac.gfw.ui.util.TopTabbedPane;
import edu.stanford.slac.swing.util.Swinger;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Basic GUI panel.
 * 
 */
public class BasicPanel extends JPanel {

	/**
	 * With a resize weight of 1.0 all extra space goes to the top or left side, so on enlargement
	 * the tabs widen, the upper row grows taller and the bottom scroll pane grows rather than the
	 * message pane. The false argument turns off continuous layout, so contents are relaid only
	 * when a divider drag ends.
	 */
	private static JSplitPane createSplitPane(boolean vertical) {
		JSplitPane splitPane = null;
		if (vertical) {
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
		} else {
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
		}
		splitPane.setBorder(null);
		splitPane.setDividerSize(5);

		// Extra space goes to the top/left component
		splitPane.setResizeWeight(1.0);

		return splitPane;
	}

	private void createComponents() {
		titleBarPanel = createTitleBarPanel();

		topTabbedPane = new TopTabbedPane();

		optionsPanel = new JPanel(new BorderLayout());

		messageScrollPane = new MessageScrollPane();

		bottomScrollPane = new JScrollPane();

		statusPanel = new StatusPanel();

		rootSplitPane = createSplitPane(true);
		tabOptionsSplitPane = createSplitPane(false);
		bottomMessageSplitPane = createSplitPane(true);
	}

	private void addComponents() {
		// Result: tabs to the left of options in the upper half, and the bottom scroll pane above
		// the message pane in the lower half.
		Swinger.setLeftComponent(rootSplitPane, tabOptionsSplitPane, true);
		Swinger.setRightComponent(rootSplitPane, bottomMessageSplitPane, false);

		Swinger.setLeftComponent(tabOptionsSplitPane, topTabbedPane, false);
		Swinger.setRightComponent(tabOptionsSplitPane, optionsPanel, true);

		Swinger.setLeftComponent(bottomMessageSplitPane, bottomScrollPane, true);
		Swinger.setRightComponent(bottomMessageSplitPane, messageScrollPane, false);

		setLayout(new BorderLayout());

		add(titleBarPanel, BorderLayout.NORTH);
		add(rootSplitPane, BorderLayout.CENTER);
		add(statusPanel, BorderLayout.SOUTH);
	}

	/**
	 * Runs inside the constructor, so an override sees its own subclass fields not yet
	 * initialized.
	 */
	protected TitleBarPanel createTitleBarPanel() {
		return new TitleBarPanel();
	}

	public BasicPanel() {
		createComponents();
		addComponents();
	}

	/** Serial UID */
	private static final long serialVersionUID = 6901606871335790383L;

	private TitleBarPanel titleBarPanel;

	private TopTabbedPane topTabbedPane;

	private JPanel optionsPanel;

	private MessageScrollPane messageScrollPane;

	private JScrollPane bottomScrollPane;

	private StatusPanel statusPanel;

	private JSplitPane rootSplitPane;

	private JSplitPane tabOptionsSplitPane;

	private JSplitPane bottomMessageSplitPane;

	public TitleBarPanel getTitleBarPanel() {
		return titleBarPanel;
	}

	public TopTabbedPane getTopTabbedPane() {
		return topTabbedPane;
	}

	public JPanel getOptionsPanel() {
		return optionsPanel;
	}

	public MessageScrollPane getMessageScrollPane() {
		return messageScrollPane;
	}

	public JScrollPane getBottomScrollPane() {
		return bottomScrollPane;
	}

	public StatusPanel getStatusPanel() {
		return statusPanel;
	}

	public JSplitPane getRootSplitPane() {
		return rootSplitPane;
	}

	public JSplitPane getTabOptionsSplitPane() {
		return tabOptionsSplitPane;
	}

	public JSplitPane getBottomMessageSplitPane() {
		return bottomMessageSplitPane;
	}

}
