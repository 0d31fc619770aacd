/*
 * Control panel that drives the consumers passed to addConsumers. A text field with a Set button
 * sends its text as the title of every consumer. A combo box sends the chosen state name, wrapped
 * in a new DataState, to the same consumers. Both controls act through the one CommonDataSource,
 * so they affect nothing until consumers are added.
 */
package com.selbedor.gui.demo.displayerdemo;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataState;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Panel for setting common characteristics and data state on consumers.
 */
public class CommonProducerPanel extends JPanel {

	/**
	 * Accepts any DataConsumer, the one type passed to the source as supported.
	 */
	private CommonDataSource source = new CommonDataSource(new Class[] { DataConsumer.class });

public CommonProducerPanel() {
	super();
	initialize();
}
	
/**
 * Adds consumers to the data source.
 */
public void addConsumers(DataConsumer[] consumers)
{
	source.addConsumers(consumers);
}
	
private void initialize() {
	setLayout(new BorderLayout());

	// button panel
	JPanel buttonPanel = new JPanel();
	add(buttonPanel, BorderLayout.WEST);
	
	// characteristics panel
	JPanel characteristicsPanel = new JPanel();
	characteristicsPanel.setLayout(new GridLayout(2,1));

	final LabelFieldButton title = new LabelFieldButton("displayName", "Title");
	title.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			source.setTitle(title.getText());
		}
	});
	characteristicsPanel.add(title);
	
	// Each selection builds a new DataState from the selected label, for example "Warning", and
	// calls every consumer directly rather than going through a source method.
	final LabelCombo dataState = new LabelCombo("dataState", new String[] { "Not Initialized", "Normal", "Timeout", "Warning", "Error", "Alarm" });
	dataState.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			DataConsumer[] consumers = source.getConsumers();
			for (int i = 0; i < consumers.length; i++)
				consumers[i].updateDataState(new DataState(dataState.getText()));
		}
	});
	characteristicsPanel.add(dataState);
	
	add(characteristicsPanel, BorderLayout.EAST);
}
}
