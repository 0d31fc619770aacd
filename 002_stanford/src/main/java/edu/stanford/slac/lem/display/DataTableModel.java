/*
 * Backs the Magnets table with a fixed-size grid of cells that the display fills one by one.
 */
package edu.stanford.slac.lem.display;

import javax.swing.table.AbstractTableModel;

/**
 * The Magnets table of DataDisplay: one row per selected magnet, cells set by DataDisplay.
 */
class DataTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = {"Station", "EPICS Name", "Z (m)", "BDES0", "BCTRL", "BMAX", "BMIN",
		"EDES", "EMEAS", "BMAG X", "BMAG Y"};

	private final Object[][] data;

	DataTableModel(int rows) {
		// The row count is fixed here, and every cell is null until it is set.
		data = new Object[rows][COLUMNS.length];
	}

	public int getRowCount() {
		return data.length;
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Object getValueAt(int row, int column) {
		return data[row][column];
	}

	public void setValueAt(Object value, int row, int column) {
		data[row][column] = value;
		// Fires the cell change so the table repaints that cell.
		fireTableCellUpdated(row, column);
	}
}
