/*
 * Form for the configs of one modifier bit, stacked in one GridBagLayout column: a label on top,
 * then the add/remove buttons, then the config table. createComponents creates and labels the
 * widgets, and addComponents places them, so it must run afterwards. The table is not wrapped in a
 * scroll pane, so its header is added by hand.
 */
package edu.stanford.slac.evgui.ui;

import edu.stanford.slac.evgui.ui.table.ModifierConfigsTable;
import edu.stanford.slac.evgui.util.AbstractPanel;
import edu.stanford.slac.evgui.util.AddRemovePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Defines ModifierConfigs for a particular modifier bit
 */
public class ModifierConfigsPanel extends AbstractPanel {
	/** Shows the rate the ModifierConfigs and the ModifierBit correspond to */
	public JLabel rateNameLabel;
	
	public AddRemovePanel addRemovePanel;
	/** Table is used to define existing ModifierConfigs belonging to a ModifierBit or created */
	public ModifierConfigsTable modifierBitConfigsTable;
	
	@Override
	protected void addComponents() {
		setLayout(new GridBagLayout());
		// rateNameLabel
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.VERTICAL;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 0;
		// The 10-pixel bottom inset separates the label from the button row below it.
		gc.insets = new Insets(0, 0, 10, 0);
		gc.weightx = 1;
		gc.weighty = 0;
		add(rateNameLabel, gc);
		// addRemovePanel
		gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.VERTICAL;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets(0, 0, 10, 0);
		// Zero horizontal weight with VERTICAL fill keeps the buttons at their preferred width,
		// anchored to the left.
		gc.weightx = 0;
		gc.weighty = 0;
		add(addRemovePanel, gc);
		// table
		JPanel tablePanel = new JPanel(new BorderLayout());
		// Outside a JScrollPane, a table does not show its header by itself. Putting
		// getTableHeader() NORTH of the table in a BorderLayout panel puts the column titles above
		// the rows.
		tablePanel.add(modifierBitConfigsTable.getTableHeader(), BorderLayout.NORTH);
		tablePanel.add(modifierBitConfigsTable, BorderLayout.CENTER);
		
		gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets = new Insets(0, 0, 20, 0);
		gc.weightx = 1;
		// Only the table row has vertical weight, so it takes any extra height the panel gets.
		gc.weighty = 1;
		add(tablePanel, gc);
	}
	
	@Override
	protected void createComponents() {
		rateNameLabel = new JLabel();
		// The label text sits at the bottom of its area, next to the buttons below.
		rateNameLabel.setVerticalAlignment(JLabel.BOTTOM);
		
		addRemovePanel = new AddRemovePanel();
		addRemovePanel.addButton.setText("Add Modifier Bit");
		addRemovePanel.removeButton.setText("Remove Selected Modifier Bit");
		
		modifierBitConfigsTable = new ModifierConfigsTable();
		modifierBitConfigsTable.setUseSpecialRendererForNoneditableCells(true);
	}
}
