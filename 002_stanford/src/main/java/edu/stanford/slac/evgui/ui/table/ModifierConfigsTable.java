/*
 * Builds on the shared table rendering so that the first column's text is drawn in the
 * invalid-cell color when the model reports that cell as not valid, and in the normal table
 * foreground otherwise.
 */
package edu.stanford.slac.evgui.ui.table;

import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.controller.ModifierConfigsTableModel;
import edu.stanford.slac.swing.util.TableSorter;

import java.awt.Component;

import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * ModifierConfigsTable displays Modifier Configurations
 * in the way that invalid Modifier configurations
 * are highlighted.
 */
@SuppressWarnings("serial")
public class ModifierConfigsTable extends EvguiTable {
    public ModifierConfigsTable() { 
        // Passing false keeps the model from being wrapped in a TableSorter, so the
        // ModifierConfigsTableModel check below can match and row indices reach the model
        // unchanged.
        super(false); 
    }

    /** {@inheritDoc} */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        java.awt.Component c = super.prepareRenderer(renderer, row, column);
        TableModel tModel = this.getModel();
        if (tModel instanceof TableSorter) {
            tModel = (TableSorter) tModel;
        }
        if (tModel instanceof ModifierConfigsTableModel) {
            ModifierConfigsTableModel mbConfigsModel = (ModifierConfigsTableModel) tModel;
            // Only column 0 is recolored, and this runs after the parent's selection colors, so it
            // overrides them for that column.
            if (column == 0) {
                if (mbConfigsModel.isValid(row, column)) {
                    c.setForeground(UIManager.getColor("Table.foreground"));
                } else {
                    c.setForeground(EvguiProperties.INVALID_CELL_FG);
                }
            }
        }
        return c;
    }
}
