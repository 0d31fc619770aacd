/*
 * Form listing rate groups, with an upload button and an add/remove pair above a scrolled table.
 * createComponents builds and labels the widgets, and addComponents assembles them from those
 * fields, so it must run after createComponents.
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
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Definition of RateGroup forms
 */
public class RateGroupsPanel extends AbstractPanel {
	private static final long serialVersionUID = -6947769498572632922L;
	
	/** Displays all existing rate groups */
	public EvguiTable rateGroupsTable;
	
	/** Sends all currently checked rate groups to EVG */
	public JButton putRateGroupsButton;
	
	public AddRemovePanel addRemovePanel;
	
	@Override
	protected void addComponents() {
		JScrollPane rateGroupsScrollPane = new JScrollPane();
		// A 20-pixel empty border on each side sets the table off from the panel edges.
		rateGroupsScrollPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		rateGroupsScrollPane.setViewportView(rateGroupsTable);
		
		// top panel
		JPanel topPanel = new JPanel(new BorderLayout());
		// In a BorderLayout panel, the upload button goes WEST and the add/remove pair EAST. Once
		// the top panel is stretched, they sit at opposite edges.
		topPanel.add(putRateGroupsButton, BorderLayout.WEST);
		topPanel.add(addRemovePanel, BorderLayout.EAST);
		
		setLayout(new GridBagLayout());
		// top panel
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.EAST;
		// HORIZONTAL fill with a weightx of 1 makes the top panel span the full width, so the EAST
		// anchor does not shift it.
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
		gc.weightx = 1;
		// Only the table row has vertical weight, so the table takes all extra height.
		gc.weighty = 1;
		add(rateGroupsScrollPane, gc);
	}
	
	@Override
	protected void createComponents() {
		putRateGroupsButton = new JButton("Put Checked Rate Groups to EVG");
		
		addRemovePanel = new AddRemovePanel();
		addRemovePanel.addButton.setText("Add New Rate Group");
		// This panel only sets the button text; it attaches no listener to either button.
		addRemovePanel.removeButton.setText("Remove Selected Group & Rates");
		
		rateGroupsTable = new EvguiTable();
	}
}
