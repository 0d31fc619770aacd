/*
 * Shows one PackageSettings as a five-by-seven grid: column 0 names the level and columns 1 to 6
 * map to flag indices 0 to 5, so the column order must follow the flag constants of
 * PackageSettings.
 */
package edu.stanford.slac.Message;

import javax.swing.table.AbstractTableModel;

/**
 * Check-box table of one package's message settings: a row per level, a
 * column per routing flag. Edits are copied into Message by CheckBoxListener.
 */
public class MyTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = {"Level", "Console", "cmLog", "Swing", "Severity", "Trace", "Bold"};
    private static final String[] ROWS = {"Info", "Warning", "Error", "Fatal", "Debug"};

    private final PackageSettings settings;

    public MyTableModel(PackageSettings settings) {
        this.settings = settings;
        // Registered at construction so that each edit's fireTableCellUpdated reaches it.
        addTableModelListener(new CheckBoxListener());
    }

    public PackageSettings getPackageSettings() {
        return settings;
    }

    public int getRowCount() {
        return ROWS.length;
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Class<?> getColumnClass(int column) {
        // Boolean columns make JTable draw and edit them as check boxes.
        return column == 0 ? String.class : Boolean.class;
    }

    public boolean isCellEditable(int row, int column) {
        return column > 0;
    }

    public Object getValueAt(int row, int column) {
        return column == 0 ? ROWS[row] : Boolean.valueOf(settings.get(row, column - 1));
    }

    public void setValueAt(Object value, int row, int column) {
        // The value is unboxed, so a null value throws NullPointerException before anything
        // changes.
        settings.set(row, column - 1, (Boolean) value);
        fireTableCellUpdated(row, column);
    }
}
