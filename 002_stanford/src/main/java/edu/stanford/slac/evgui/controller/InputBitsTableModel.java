/*
 * Exposes the model's input bits as a two-column table of name and description, one row per entry
 * of evgModel.inputBits. Reads and writes go straight to the InputBit objects without caching, so
 * the row count always follows the list's current size.
 */
package edu.stanford.slac.evgui.controller;

import edu.stanford.slac.evgui.model.EvgModel;
import edu.stanford.slac.evgui.model.InputBit;

public class InputBitsTableModel extends EvguiTableModel {

	public static final int    NR_COLUMNS                       = 2;
	public static final int    NAME_COLUMN_INDEX                = 0;
	public static final int    DESCRIPTION_COLUMN_INDEX         = 1;
	public static final String NAME_COLUMN_NAME                 = "Input Bit Name";
	public static final String DESCRIPTION_COLUMN_NAME          = "Description";

	private final EvgModel evgModel;
	
	
	public InputBitsTableModel(EvgModel evgModel) {
		this.evgModel = evgModel;
	}

	@Override
	public String getColumnName(int column) {
		switch(column) {
		case NAME_COLUMN_INDEX:
			return NAME_COLUMN_NAME;
			
		case DESCRIPTION_COLUMN_INDEX:
			return DESCRIPTION_COLUMN_NAME;
			
		default:
			return super.getColumnName(column);
		}
	}
	@Override
	public int getColumnCount() {
		return NR_COLUMNS;
	}

	@Override
	public int getRowCount() {
		return evgModel.inputBits.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		InputBit inputBit = evgModel.inputBits.get(rowIndex); 
		switch(columnIndex) {
		case NAME_COLUMN_INDEX:
			return inputBit.getName();
			
		case DESCRIPTION_COLUMN_INDEX:
			return inputBit.getDescription();
		}
		// Any column index other than 0 or 1 yields null.
		return null;
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		InputBit inputBit = evgModel.inputBits.get(rowIndex); 
		// A RuntimeException from a setter, or from toString on a null value, is swallowed, so the
		// edit is dropped silently and, as on success, no table event is fired here.
		try {
			switch(columnIndex) {
			case NAME_COLUMN_INDEX:
				inputBit.setName(value.toString());
				break;

			case DESCRIPTION_COLUMN_INDEX:
				inputBit.setDescription(value.toString());
				break;
			}
		} catch (RuntimeException rtex) {
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}
}
