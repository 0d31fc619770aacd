/*
 * Vertical list of input bit names, with an HTML hint beneath it about selecting several entries.
 * createComponents creates both widgets, and addComponents places them in a BorderLayout.
 */
package edu.stanford.slac.evgui.ui;

import edu.stanford.slac.evgui.util.AbstractPanel;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JEditorPane;
import javax.swing.JList;

/**
 * Panel for selecting one or multiple InputBitNames
 */
public class InputBitNamesSelectionPanel extends AbstractPanel {
	private static final String INFO_HTML = "<ul>" +
			"\t<li>Multiple selections are allowed (hold SHIFT or CTRL key)</li>" +
			"\t<li>To unselect, hold CTRL key</li>" +
			"</ul>";
	
	/** Holds valid InputBitNames data set */
	public JList inputBitNamesList;
	
	public JEditorPane infoEditorPane;
	
	@Override
	protected void addComponents() {
		setLayout(new BorderLayout());
		add(inputBitNamesList, BorderLayout.CENTER);
		add(infoEditorPane, BorderLayout.SOUTH);
	}
	
	@Override
	protected void createComponents() {
		// The list starts with an empty DefaultListModel, so its entries must be added through
		// that model.
		inputBitNamesList = new JList(new DefaultListModel());
		inputBitNamesList.setVisibleRowCount(-1);
		inputBitNamesList.setLayoutOrientation(JList.VERTICAL);
		
		infoEditorPane = new JEditorPane("text/html", INFO_HTML);
		// Copies the panel's background so the hint pane does not stand out from the panel.
		infoEditorPane.setBackground(getBackground());
	}
}
