/*
 * Checks that TableSorter sorts rows with a comparator chosen by column class, maps view rows to
 * model rows, writes edits into the model and picks up rows added to it.
 */
package edu.stanford.slac.swing.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class TableSorterTest {
    @Test
    void sortsByComparatorAndMapsRows() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"b", 2}, {"C", 1}, {"a", 3}}, new Object[] {"s", "n"}) {
            public Class<?> getColumnClass(int c) {
                return c == 0 ? String.class : Integer.class;
            }
        };
        TableSorter sorter = new TableSorter(model);
        sorter.setColumnComparator(String.class, String.CASE_INSENSITIVE_ORDER);
        sorter.setSortingStatus(0, TableSorter.ASCENDING);
        // With case-insensitive order, b, C, a sorts to a, b, C, so view row 2 holds C, which sits
        // in model row 1.
        assertEquals("a", sorter.getValueAt(0, 0));
        assertEquals("C", sorter.getValueAt(2, 0));
        assertEquals(1, sorter.modelIndex(2));
        sorter.setSortingStatus(1, TableSorter.DESCENDING);
        assertEquals(3, sorter.getValueAt(0, 1));
        sorter.setValueAt(0, 0, 1);
        assertEquals(0, model.getValueAt(2, 1));
        model.addRow(new Object[] {"z", 9});
        assertEquals("z", sorter.getValueAt(0, 0));
        assertEquals(0, new TableSorter(null).getRowCount());
    }
}
