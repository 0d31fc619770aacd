/*
 * Edits a table cell holding a list of input bit names through a "..." button that opens a
 * multi-select dialog. Starting an edit only records the cell's current string. Pressing the
 * button fills the dialog list with every input bit in the model and preselects those named in
 * that string. The cell's new value is then rebuilt from whatever the list has selected.
 */
package edu.stanford.slac.evgui.controller;

import edu.stanford.slac.evgui.ui.InputBitNamesSelectionPanel;
import edu.stanford.slac.evgui.util.EvguiUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedList;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class InputBitNamesCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {

	private final EvguiController evguiController;
	private final JButton button ;
	private final InputBitNamesSelectionPanel selectionPanel;
	/**
	 * The cell value captured by getTableCellEditorComponent; resetList reads it, so it must be
	 * set before the button is pressed.
	 */
	private String inputNames;
	
	/**
	 * Names are added in evgModel.inputBits order, so list index i matches inputBits index i,
	 * which is what lets addSelectionInterval(i, i) pick the right entry; names repeated in the
	 * stored string collapse in the HashSet, and stored names with no matching input bit are
	 * simply not selected.
	 */
	private void resetList() {
		DefaultListModel listModel = (DefaultListModel) selectionPanel.inputBitNamesList.getModel();
		listModel.removeAllElements();
		HashSet<String> selectedInputNames = new HashSet<String>();
		for (String inputName: EvguiUtil.listCSV(inputNames) )
			selectedInputNames.add(inputName);
		for (int i=0; i<evguiController.evgModel.inputBits.size(); ++i) {
			String inputName = evguiController.evgModel.inputBits.get(i).getName();
			listModel.addElement(inputName);
			if (selectedInputNames.contains(inputName) )
				selectionPanel.inputBitNamesList.getSelectionModel().addSelectionInterval(i, i);
		}
	}
	
	public InputBitNamesCellEditor(EvguiController evguiController) {
		this.evguiController = evguiController;
		button = new JButton("...");
		button.addActionListener(this);
		button.setBorderPainted(false);
		selectionPanel = new InputBitNamesSelectionPanel();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The cast assumes the table hands over a String; any other type throws ClassCastException
		// here.
		inputNames =(String) value;
		return button;
	}

	@Override
	public Object getCellEditorValue() {
		// Selected values come back in list order, that is inputBits order, not the order of the
		// stored string: if the model holds A before B, a stored list naming B then A is returned
		// with A first.
		LinkedList<String> inputBitNames = new LinkedList<String>();
		for ( Object selectedValue : selectionPanel.inputBitNamesList.getSelectedValues()) 
			inputBitNames.add(selectedValue.toString());
		return EvguiUtil.listCSV(inputBitNames);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// load selection panel from existing names
		resetList();
		// open panel
		if ( JOptionPane.showConfirmDialog(
				evguiController.evguiPanel.inputBitsPanel,		// parent component
				selectionPanel,
				"Select input bit names...",
				JOptionPane.OK_CANCEL_OPTION,					// options type
				JOptionPane.PLAIN_MESSAGE,						// message type
				null														// icon
		) != JOptionPane.OK_OPTION) 
			resetList();
		// Editing stops on OK, Cancel and closing. Unless OK was pressed the list was reset from
		// the old value, so the cell gets back its original names.
		fireEditingStopped();
	}

}
