package edu.stanford.slac.evgui.ui;

import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.ui.table.EvguiTable;
import edu.stanford.slac.evgui.util.AbstractPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Defines modifier patters for active rate groups and available beam rates.
 * Also shows final complete generated pattern
 */
public class PatternsPanel extends AbstractPanel {
	/** Label for the rate groups box */
	private JLabel rateGroupLabel;
	public JComboBox rateGroupsBox;
	/** Multiple choice select of input bits */
	public JList inputBitsList;
	
	public JLabel obsoleteModifierBitNamesLabel;
	
	/** Defines available modifier bits to choose from */
	public JComboBox modifierBitNamesComboBox;
	/** Table displays for certain selected rate group and beam rate modifier patterns */
	public EvguiTable timeslotsTable;
	
	/** Shows currently built pattern for an active rate group and certain beam rate */
	public JScrollPane patternsScrollPane;
	
	@Override
	protected void addComponents() {
		// top panel
		JPanel topPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(10, 0, 0, 10);
		gc.weightx = 0;
		gc.weighty = 0;
		topPanel.add(rateGroupLabel, gc);
		
		gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 1;
		gc.gridy = 0;
		gc.insets = new Insets(10, 0, 0, 0);
		gc.weightx = 0;
		gc.weighty = 0;
		topPanel.add(rateGroupsBox, gc);
		
		gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridx = 2;
		gc.gridy = 0;
		gc.insets = new Insets(10, 20, 0, 0);	// left padding
		gc.weightx = 1;
		gc.weighty = 0;
		topPanel.add(obsoleteModifierBitNamesLabel, gc);
		
		// table
		JScrollPane tableScrollPane = new JScrollPane();
		tableScrollPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		tableScrollPane.setViewportView(timeslotsTable);
		
		gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridheight = 1;
		gc.gridwidth = 3;
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		topPanel.add(tableScrollPane, gc);
		
		// split pane: top panel and bottom panel
		JSplitPane leftSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		leftSplitPane.setTopComponent(topPanel);
		
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(patternsScrollPane, BorderLayout.CENTER);
		leftSplitPane.setBottomComponent(bottomPanel);
		
		leftSplitPane.setDividerLocation(300);
		
		setLayout(new BorderLayout());
		add(leftSplitPane, BorderLayout.CENTER);
	}
	
	@Override
	protected void createComponents() {
		rateGroupLabel = new JLabel("Rate Group");
		rateGroupsBox = new JComboBox();
		
		inputBitsList = new JList();
		
		obsoleteModifierBitNamesLabel = new JLabel();
		obsoleteModifierBitNamesLabel.setForeground(EvguiProperties.INVALID_CELL_FG);
		
		modifierBitNamesComboBox = new JComboBox();
		
		timeslotsTable = new EvguiTable();
		timeslotsTable.setCellSelectionEnabled(true);
		timeslotsTable.setUseSpecialRendererForNoneditableCells(true);
		
		patternsScrollPane = new JScrollPane();
	}
}
