/*
 * Swing form holding the beam rates table, an add/remove button pair and a rate groups combo box.
 * createComponents builds and labels the widgets, and addComponents then places them by reading
 * the fields that createComponents assigns, so it must run after it. The combo box is created here
 * but never added to the layout; like the other widgets, it is exposed as a public field.
 */
package edu.stanford.slac.evgui.ui;

import edu.stanford.slac.evgui.ui.table.EvguiTable;
import edu.stanford.slac.evgui.util.AbstractPanel;
import edu.stanford.slac.evgui.util.AddRemovePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Single form where user defines names of available beam rate settings
 */
public class BeamRatesPanel extends AbstractPanel {
	/** Defines base beam rate names */
	public EvguiTable beamRatesTable;
	
	public AddRemovePanel addRemovePanel;
	
	public JComboBox rateGroupsComboBox;
	
	@Override
	protected void addComponents() {
		// The table sits in a scroll pane with a 20-pixel empty border on each side.
		JScrollPane modifierBitConfigsTableScrollPane = new JScrollPane();
		modifierBitConfigsTableScrollPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		modifierBitConfigsTableScrollPane.setViewportView(beamRatesTable);
		
		// top panel
		JPanel topPanel = new JPanel(new BorderLayout());
		// Placed EAST in a BorderLayout panel, so the buttons keep their preferred size at the
		// right of the top row.
		topPanel.add(addRemovePanel, BorderLayout.EAST);
		
		setLayout(new GridBagLayout());
		// top panel
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(10, 0, 10, 0);
		// Zero weights keep the top row at its preferred size, so all extra space goes to the
		// table row below.
		gc.weightx = 0;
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
		// Weights of 1 and BOTH fill let the scrolled table take all remaining width and height.
		gc.weightx = 1;
		gc.weighty = 1;
		add(modifierBitConfigsTableScrollPane, gc);
	}
	
	@Override
	protected void createComponents() {
		addRemovePanel = new AddRemovePanel();
		addRemovePanel.addButton.setText("Add New Rate");
		addRemovePanel.removeButton.setText("Remove Selected Rate");
		
		rateGroupsComboBox = new JComboBox();
		
		beamRatesTable = new EvguiTable();
		beamRatesTable.setUseSpecialRendererForNoneditableCells(true);
	}
}
