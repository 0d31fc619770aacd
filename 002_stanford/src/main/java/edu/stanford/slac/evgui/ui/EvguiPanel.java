/*
 * Top-level form that puts the five definition panels in a tab pane, with a save button below.
 * createComponents constructs every child panel, the tab pane and the button. addComponents then
 * adds the panels as tabs and lays out the tab pane and button, so it relies on createComponents
 * having run first.
 */
package edu.stanford.slac.evgui.ui;

import edu.stanford.slac.evgui.util.AbstractPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * Main panel holding all other forms
 */
public class EvguiPanel extends AbstractPanel {
	/** 
	 * This is where all other forms are placed 
	 */
	public JTabbedPane tabbedPane;
	
	public ModifiersPanel modifierBitsPanel;
	public RateGroupsPanel rateGroupsPanel;
	public InputBitsPanel inputBitsPanel;
	public BeamRatesPanel beamRateNamesPanel;
	public PatternsPanel patternsPanel;
	
	/** Saves all configs */
	public JButton saveRatesConfigButton;
	
	@Override
	protected void addComponents() {
		// Tabs appear in the order of these calls, and each string becomes the visible tab title.
		tabbedPane.add("Define Modifiers", modifierBitsPanel);
		tabbedPane.add("Define Rate Groups", rateGroupsPanel);
		tabbedPane.add("Define Input Bits", inputBitsPanel);
		tabbedPane.add("Define Beam Rates", beamRateNamesPanel);
		tabbedPane.add("Define Patterns", patternsPanel);
		
		setLayout(new GridBagLayout());
		// tabbedPane
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridheight = 1;
		// A gridwidth of 2 lets the tab pane span both columns, while the button below takes only
		// column 0.
		gc.gridwidth = 2;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		// Only row 0 has vertical weight, so the tab pane takes all extra height and the button
		// row keeps its preferred height.
		gc.weighty = 1;
		add(tabbedPane, gc);
		// saveRatesConfigButton
		gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.NONE;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 1;
		// The insets leave 10 pixels above and below the button and 10 to its right.
		gc.insets = new Insets(10, 0, 10, 10);
		gc.weightx = 1;
		gc.weighty = 0;
		add(saveRatesConfigButton, gc);
	}
	
	@Override
	protected void createComponents() {
		modifierBitsPanel = new ModifiersPanel();
		rateGroupsPanel = new RateGroupsPanel();
		inputBitsPanel = new InputBitsPanel();
		beamRateNamesPanel = new BeamRatesPanel();
		patternsPanel = new PatternsPanel();
		
		tabbedPane = new JTabbedPane();
		
		saveRatesConfigButton = new JButton("Save All Configs");
	}
}
