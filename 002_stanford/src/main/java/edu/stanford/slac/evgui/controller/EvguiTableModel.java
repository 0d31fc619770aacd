package edu.stanford.slac.evgui.controller;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the evgui table models: the column class is the class of the first
 * row's value, so number and check-box columns edit as such.
 */
public abstract class EvguiTableModel extends AbstractTableModel {
	public Class<?> getColumnClass(int c) {
		try {
			Object value = getRowCount() > 0 ? getValueAt(0, c) : null;
			return value == null ? Object.class : value.getClass();
		} catch (RuntimeException e) {
			return Object.class;
		}
	}
}
