/*
 * Panel hosting one trend displayer that shows two series, and exposing one number consumer per
 * series so a data source can feed each series separately. Split panes nest two deep on each side,
 * and only the bottom-right one holds a component.
 */
package com.selbedor.gui.demo.displayerdemo;

import com.selbedor.gui.SpikeTrendDisplayer;
import com.selbedor.util.ObjectList;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Panel with a trend displayer showing multiple series.
 */
public class MultipleDisplayerPanel extends JPanel {
	/**
	 * Holds the per-series consumers in the order they were created, "Series 1" first.
	 */
	private ObjectList list =
		new ObjectList(
			com.selbedor.gui.displayers.NumberConsumer.class);

public MultipleDisplayerPanel() {
	super();
	initialize();
}

private void initialize() {
	setLayout(new BorderLayout());

	JSplitPane pane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	add(pane1);

	JSplitPane paneL = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JSplitPane paneL1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JSplitPane paneL2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	pane1.add(paneL, JSplitPane.LEFT);
	paneL.add(paneL1, JSplitPane.TOP);
	paneL.add(paneL2, JSplitPane.BOTTOM);

	JSplitPane paneR = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JSplitPane paneR1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	JSplitPane paneR2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	pane1.add(paneR, JSplitPane.RIGHT);
	paneR.add(paneR1, JSplitPane.TOP);
	paneR.add(paneR2, JSplitPane.BOTTOM);

	// The trend sits in the right half of the lower right pane, and the other panes stay empty.
	SpikeTrendDisplayer trend = new SpikeTrendDisplayer();
	paneR2.add(trend, JSplitPane.RIGHT);

	list.add(trend.getConsumer("Series 1", com.selbedor.gui.displayers.NumberConsumer.class));
	list.add(trend.getConsumer("Series 2", com.selbedor.gui.displayers.NumberConsumer.class));
}
/**
 * @return com.selbedor.gui.displayers.NumberConsumer[]
 */
public com.selbedor.gui.displayers.NumberConsumer[] getNumberConsumers() {
	// Returns the consumers typed as NumberConsumer, the element class passed to toArray.
	return (com.selbedor.gui.displayers.NumberConsumer[])list.toArray(
		com.selbedor.gui.displayers.NumberConsumer.class);
}
}
