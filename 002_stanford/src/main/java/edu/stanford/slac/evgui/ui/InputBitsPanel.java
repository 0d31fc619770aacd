/*
 * Single-table form. createComponents builds the input bits table, and addComponents wraps it in a
 * scroll pane with a 20-pixel empty border that fills the panel.
 */
package edu.stanford.slac.evgui.ui;

import edu.stanford.slac.evgui.ui.table.EvguiTable;
import edu.stanford.slac.evgui.util.AbstractPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * Panel to define default bit numbers for InputBitNames.
 */
public class InputBitsPanel extends AbstractPanel {
	/** Defines all input bits with bit numbers used */
	public EvguiTable inputBitsTable;
	
	@Override
	protected void addComponents() {
		setLayout(new GridBagLayout());
		JScrollPane inputBitsTableScrollPane = new JScrollPane();
		inputBitsTableScrollPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		inputBitsTableScrollPane.setViewportView(inputBitsTable);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 0;
		// The scroll pane is the only component, so its row number does not matter. Weights of 1
		// with BOTH fill make it take the whole panel.
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		add(inputBitsTableScrollPane, gc);
	}
	
	@Override
	protected void createComponents() {
		inputBitsTable = new EvguiTable(false);
	}
}
