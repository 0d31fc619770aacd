/*
 * Form for modifier bit settings: a button row on top and the modifiers table below, in one
 * GridBagLayout column. createComponents builds and labels every widget, including two combo boxes
 * that are never placed in the layout and are exposed only as public fields. addComponents then
 * assembles the layout from those fields, so it depends on createComponents having run first.
 */
package edu.stanford.slac.evgui.ui;

import edu.stanford.slac.evgui.ui.table.EvguiTable;
import edu.stanford.slac.evgui.util.AbstractPanel;
import edu.stanford.slac.evgui.util.AddRemovePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Form where user assigns bit masks to modifiers
 */
public class ModifiersPanel extends AbstractPanel {
	private static final long serialVersionUID = -6622326741516900335L;
	
	/** All modifier bits and their settings */
	public EvguiTable modifiersTable;
	
	/** "Put Modifiers to EPICS" button */
	public JButton putModifierButton;
	
	public AddRemovePanel addRemovePanel;
	
	/** Provides YES/NO values */
	public JComboBox yesNoComboBox;
	
	public JComboBox categoryComboBox;
	
	@Override
	protected void addComponents() {
		JScrollPane modifiersTableScrollPane = new JScrollPane();
		modifiersTableScrollPane.setViewportView(modifiersTable);
		
		// top panel
		JPanel topPanel = new JPanel(new BorderLayout());
		// WEST and EAST in a BorderLayout panel push the put button and the add/remove pair to
		// opposite edges once the top panel is stretched.
		topPanel.add(putModifierButton, BorderLayout.WEST);
		topPanel.add(addRemovePanel, BorderLayout.EAST);
		
		setLayout(new GridBagLayout());
		// top panel
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.EAST;
		// HORIZONTAL fill with a weightx of 1 stretches the top panel across the full width, so
		// the EAST anchor has no visible effect.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(10, 0, 10, 0);
		gc.weightx = 1;
		gc.weighty = 0;
		add(topPanel, gc);
		// table
		gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 1;
		// Only the table row has vertical weight, so the table takes all extra height.
		gc.weightx = 1;
		gc.weighty = 1;
		add(modifiersTableScrollPane, gc);
	}
	
	@Override
	protected void createComponents() {
		modifiersTable = new EvguiTable();
		modifiersTable.setUseSpecialRendererForNoneditableCells(true);
		
		putModifierButton = new JButton("Put Modifiers to EPICS");
		
		addRemovePanel = new AddRemovePanel();
		addRemovePanel.addButton.setText("Add New Modifier");
		addRemovePanel.removeButton.setText("Clear Selected Modifier");
		
		yesNoComboBox = new JComboBox();
		// Items are added in this order, so YES is index 0 and becomes the initial selection of
		// the emptied model.
		yesNoComboBox.addItem("YES");
		yesNoComboBox.addItem("NO");
		
		// The category box starts with no items here.
		categoryComboBox = new JComboBox();
	}
}
