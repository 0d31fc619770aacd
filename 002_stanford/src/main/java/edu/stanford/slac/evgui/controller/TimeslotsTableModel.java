/*
 * Shows one rate group's timeslots as a fixed EvguiProperties.NR_TIMESLOTS rows, each with a
 * generated label, the group's used flag and its display flag. Only the display flag can be edited
 * here; the label and used flag are read-only.
 */
package edu.stanford.slac.evgui.controller;

import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.model.RateGroup;

public class TimeslotsTableModel extends EvguiTableModel {

	public static final int    NR_COLUMNS                       = 3;
	public static final int    NAME_COLUMN_INDEX                = 0;
	public static final int    USED_COLUMN_INDEX                = 1;
	public static final int    DISPLAY_COLUMN_INDEX             = 2;
	public static final String NAME_COLUMN_NAME                 = "Timeslot";
	public static final String USED_COLUMN_NAME                 = "Used?";
	public static final String DISPLAY_COLUMN_NAME              = "Display Pattern?";

	private final RateGroup rateGroup;
	
	public TimeslotsTableModel(RateGroup rateGroup) {
		this.rateGroup = rateGroup;
	}

	public RateGroup getRateGroup() {
		return rateGroup;
	}
	
	@Override
	public int getColumnCount() {
		return NR_COLUMNS;
	}
	
	@Override
	public String getColumnName(int column) {
		switch(column) {
		case NAME_COLUMN_INDEX:
			return NAME_COLUMN_NAME;
					
		case USED_COLUMN_INDEX:
			return USED_COLUMN_NAME;
			
		case DISPLAY_COLUMN_INDEX:
			return DISPLAY_COLUMN_NAME;
			
		default:
			return super.getColumnName(column);
		}
	}

	@Override
	public int getRowCount() {
		return EvguiProperties.NR_TIMESLOTS;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch(columnIndex) {
		case NAME_COLUMN_INDEX:
			// Rows are 0-based but labelled from 1, so row 0 shows "TS1".
			return "TS" + (rowIndex+1);
			
		case USED_COLUMN_INDEX:
			return rateGroup.usedTimeslots[rowIndex];
			
		case DISPLAY_COLUMN_INDEX:
			return rateGroup.displayedTimeslots[rowIndex];
		}
		return null;
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Writes to any other column are ignored even if setValueAt is called directly.
		if(columnIndex != DISPLAY_COLUMN_INDEX) return;
		try {
			rateGroup.displayedTimeslots[rowIndex] =(Boolean) value;
			// Notifies only this one cell, and only after the Boolean cast and the store have
			// succeeded; a failure is swallowed with no event.
			fireTableCellUpdated(rowIndex, columnIndex);
		} catch (RuntimeException rtex) {
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == DISPLAY_COLUMN_INDEX) 
			return true;
		else
			return false;
	}
}
