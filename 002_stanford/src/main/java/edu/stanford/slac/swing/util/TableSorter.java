/*
 * Wraps a TableModel and shows its rows through a view-to-model index array, so a JTable sees them
 * sorted while every read and write still reaches the wrapped model's own rows. The array is built
 * lazily by mapping and dropped whenever the wrapped model, the comparators or the sort state
 * change. Header clicks, wired up by setTableHeader, move the clicked column through ascending,
 * descending and unsorted. Column names, classes and counts pass straight through; only row
 * indices are translated.
 */
package edu.stanford.slac.swing.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorting decorator of a TableModel: one column at a time, chosen by clicks on
 * the table header (ascending, descending, not sorted).
 */
public class TableSorter extends AbstractTableModel {
    /**
     * The status values multiply the comparison result, so -1 reverses the order and 0 never
     * sorts.
     */
    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    private final TableModel tableModel;
    private final Map<Class<?>, Comparator<?>> comparators = new HashMap<Class<?>, Comparator<?>>();
    /**
     * Model index of the sorted column; -1 while no column has been chosen.
     */
    private int sortColumn = -1;
    private int status = NOT_SORTED;
    /**
     * Cache of the model row for each view row; null means it must be rebuilt on next access.
     */
    private Integer[] viewToModel;

    public TableSorter(TableModel model) {
        tableModel = model;
        if (model != null) {
            model.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    // Any change of the wrapped model may move rows or change their count, so the
                    // cache is dropped before the event is passed on.
                    viewToModel = null;
                    if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                        fireTableStructureChanged();
                    } else if (status == NOT_SORTED) {
                        fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(), e.getLastRow(),
                                e.getColumn(), e.getType()));
                    } else {
                        fireTableDataChanged();
                    }
                }
            });
        }
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /**
     * Keyed by column class; it applies to every column whose getColumnClass returns exactly that
     * class.
     */
    public void setColumnComparator(Class<?> type, Comparator<?> comparator) {
        comparators.put(type, comparator);
        viewToModel = null;
    }

    public void setSortingStatus(int column, int status) {
        this.sortColumn = column;
        this.status = status;
        viewToModel = null;
        fireTableDataChanged();
    }

    public void setTableHeader(final JTableHeader header) {
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                JTable table = header.getTable();
                // Clicks are ignored when the header's table shows some other model.
                if (table == null || table.getModel() != TableSorter.this) {
                    return;
                }
                int viewColumn = header.columnAtPoint(e.getPoint());
                if (viewColumn < 0) {
                    return;
                }
                // Converted because the user may have dragged the columns into a new order.
                int column = table.convertColumnIndexToModel(viewColumn);
                // For example, a click on a new column gives ascending, and further clicks on it
                // give descending, then not sorted, then ascending again.
                int next = column != sortColumn || status == NOT_SORTED ? ASCENDING
                        : status == ASCENDING ? DESCENDING : NOT_SORTED;
                setSortingStatus(column, next);
            }
        });
    }

    public int modelIndex(int viewRow) {
        return mapping()[viewRow];
    }

    /**
     * Starts from the identity order and sorts it; Arrays.sort on objects is stable, so rows with
     * equal values keep model order. For example, column values 3, 1, 2 in rows 0 to 2 map view
     * rows to 1, 2, 0 ascending and to 0, 2, 1 descending.
     */
    private synchronized Integer[] mapping() {
        if (viewToModel == null) {
            Integer[] rows = new Integer[getRowCount()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = i;
            }
            // A negative or out-of-range sortColumn, such as after the column count shrank, gives
            // the unsorted order instead of an exception.
            if (status != NOT_SORTED && sortColumn >= 0 && sortColumn < getColumnCount()) {
                Arrays.sort(rows, new Comparator<Integer>() {
                    public int compare(Integer r1, Integer r2) {
                        return status * compareValues(tableModel.getValueAt(r1, sortColumn),
                                tableModel.getValueAt(r2, sortColumn));
                    }
                });
            }
            viewToModel = rows;
        }
        return viewToModel;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private int compareValues(Object a, Object b) {
        // Nulls rank below every value, so they come first ascending and last descending.
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        // The comparator is chosen by the sorted column's declared class, not by the runtime
        // classes of the values.
        Comparator c = comparators.get(tableModel.getColumnClass(sortColumn));
        if (c != null) {
            return c.compare(a, b);
        }
        // Natural order is used only when both values share a class; mixed classes fall back to
        // comparing their toString text.
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    public int getRowCount() {
        return tableModel == null ? 0 : tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel == null ? 0 : tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    /**
     * Every row access maps the view row to a model row, rebuilding the mapping first if it was
     * dropped.
     */
    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }
}
