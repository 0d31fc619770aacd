package edu.stanford.slac.evgui.ui.table;

import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.util.EvguiUtil;
import edu.stanford.slac.swing.util.TableSorter;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * EvguiTable is the table for the Evgui application.
 */
@SuppressWarnings("serial")
public class  EvguiTable extends javax.swing.JTable {
  private final boolean isSortable; // the flag that indicates if the table is sortable
  private boolean useSpecialRendererForNoneditableCells;
  
  /**
   * set column names using {@link TableModel} of the table
   */
  private void setColumnNames() {
    for(int columnIndex = 0; columnIndex < getModel().getColumnCount(); columnIndex++) {
      getColumnModel().getColumn(columnIndex).setHeaderValue(getModel().getColumnName(columnIndex));
    }
  }
  
  /**
   * return alignment of the cells depending on the index of the column.
   * 
   * @param column  - index of the column.
   * @return  -  the alignment of the cells of this column.
   */
  protected int getHorizontalAlignment(int column) {
    return SwingConstants.CENTER;
  }
  
  /**
   * Constructor
   */
  public EvguiTable() {
    this(true);
  }
  
  /**
   * Constructor
   * 
   * @param isSortable  - if true, then the table is sortable
   */
  public EvguiTable(boolean isSortable) {
    this.isSortable = isSortable;
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }
  
  /**
   * Indicates if the table is sortable
   * 
   * @return  - if true, then the table is sortable
   */
  public boolean isSortable() { return isSortable; }
  
  /**
   * set flag that indicates that not all cells of this table are editable, and therefore 
   * special way of rendering components must be used to indicate which cells 
   * are editable.
   * 
   * @param value  - if true, then cells that are not editable are rendered as disabled
   */
  public void setUseSpecialRendererForNoneditableCells(boolean value) {
    this.useSpecialRendererForNoneditableCells = value;
  }
  
  /* (non-Javadoc)
   * @see javax.swing.JTable#setModel(javax.swing.table.TableModel)
   */
  @Override
  public void setModel(TableModel dataModel) {
    if ( isSortable ) {
      super.setModel(new TableSorter(dataModel));
      TableSorter sorter = (TableSorter) getModel();
      sorter.setColumnComparator(String.class, new EvguiUtil.IgnoreCaseComparator());
      sorter.setTableHeader(getTableHeader());
    } else {
      super.setModel(dataModel);
    }
    setColumnNames();
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setRowHeight(30);
  }
  
  /* (non-Javadoc)
   * @see javax.swing.JTable#prepareRenderer(javax.swing.table.TableCellRenderer, int, int)
   */
  @Override
  public java.awt.Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    final java.awt.Component c = super.prepareRenderer(renderer, row, column);
    if (c instanceof javax.swing.JLabel) {
      final javax.swing.JLabel l = (javax.swing.JLabel) c;
      l.setVerticalAlignment(SwingConstants.CENTER);
      l.setHorizontalAlignment(getHorizontalAlignment(column));
    }
    java.awt.Color bColor;
    TableModel tModel = this.getModel();
    c.setEnabled(!useSpecialRendererForNoneditableCells || tModel.isCellEditable(row, column));
    if (isCellSelected(row, column)) {
      bColor = UIManager.getColor("Table.selectionBackground");
      c.setBackground(bColor);
      bColor = UIManager.getColor("Table.selectionForeground");
      c.setForeground(bColor);
    } else {
      if ((row % 2) == 1) {
        c.setBackground(EvguiProperties.ALTERNATE_ROW_BG);
      } else {
        bColor = UIManager.getColor("Table.background");
        c.setBackground(bColor);
      }
    }
    return c;
  }
}
