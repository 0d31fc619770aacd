/*
 * Adapts the model's beamRates list to a four-column table of rate group, short name, long name
 * and input bit names, with one row per beam rate in list order. Reads go straight to the list,
 * and edits write back into the BeamRate objects. A rate group change refreshes the whole table,
 * while rejected or failing edits go to ExceptionViewer instead of being thrown to the table.
 */
package edu.stanford.slac.evgui.controller;

import edu.stanford.slac.evgui.model.BeamRate;
import edu.stanford.slac.evgui.model.EvgModel;
import edu.stanford.slac.evgui.model.RateGroup;
import edu.stanford.slac.evgui.util.exception.ExceptionViewer;

/**
 * Table model exposing the beam rates of the EVG model.
 */

public class BeamRatesTableModel extends EvguiTableModel {

    public static final int NR_COLUMNS = 4, RATE_GROUP_COLUMN_INDEX = 0, SHORT_RATE_NAME_COLUMN_INDEX = 1,
            LONG_RATE_NAME_COLUMN_INDEX = 2, INPUTS_COLUMN_INDEX = 3;

    public static final String RATE_GROUP_COLUMN_NAME = "Rate Group", SHORT_RATE_NAME_COLUMN_NAME = "Short Rate Name",
            LONG_RATE_NAME_COLUMN_NAME = "Long Rate Name", INPUTS_COLUMN_NAME = "Inputs";

    /**
     * Only the reference is kept, so every call reflects the current contents of beamRates.
     */
    private final EvgModel evgModel;

    public BeamRatesTableModel(EvgModel evgModel) {
        this.evgModel = evgModel;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case RATE_GROUP_COLUMN_INDEX:
                return RATE_GROUP_COLUMN_NAME;
            case SHORT_RATE_NAME_COLUMN_INDEX:
                return SHORT_RATE_NAME_COLUMN_NAME;
            case LONG_RATE_NAME_COLUMN_INDEX:
                return LONG_RATE_NAME_COLUMN_NAME;
            case INPUTS_COLUMN_INDEX:
                return INPUTS_COLUMN_NAME;
            default:
                // Any index outside 0 to 3 falls back to the superclass's naming.
                return super.getColumnName(column);
        }
    } // end of getColumnName() method

    @Override
    public int getColumnCount() {
        return NR_COLUMNS;
    }  // end of getColumnCount() method

    @Override
    public int getRowCount() {
        // The row count follows the live list size, so adding or removing rates changes the row
        // count without any call here.
        return evgModel.beamRates.size();
    }  // end of getRowCount() method

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex must be valid for the list, or get throws before any column is read.
        BeamRate beamRate = evgModel.beamRates.get(rowIndex);
        switch (columnIndex) {
            case RATE_GROUP_COLUMN_INDEX:
                return evgModel.beamRates.get(rowIndex).getRateGroup();
            case SHORT_RATE_NAME_COLUMN_INDEX:
                return beamRate.getShortName();
            case LONG_RATE_NAME_COLUMN_INDEX:
                return beamRate.getLongName();
            case INPUTS_COLUMN_INDEX:
                return beamRate.inputBitNames;
            default:
                return null;
        }
    } // end of getValueAt() method

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        BeamRate beamRate = evgModel.beamRates.get(rowIndex);

        try {
            switch (columnIndex) {
                case RATE_GROUP_COLUMN_INDEX:
                    // A value that is not a RateGroup throws ClassCastException here; the catch
                    // below reports it and the rate is left unchanged.
                    beamRate.setRateGroup((RateGroup)value);
                    // Notifies listeners that all data changed, not just this cell.
                    fireTableDataChanged();
                    break;
                case SHORT_RATE_NAME_COLUMN_INDEX:
                    // A null value makes toString throw, and the catch below reports it.
                    String shortName = value.toString();
                    // The name is checked against the rate's current group; if it is taken, the
                    // old name stays and an error is reported.
                    if (evgModel.isShortNameAllowed(beamRate.getRateGroup(), shortName)) {
                        beamRate.setShortName(shortName);
                    }
                    else {
                        ExceptionViewer.addException(new IllegalStateException("Rate name already used in this rate group!"));
                    }
                    break;
                case LONG_RATE_NAME_COLUMN_INDEX:
                    beamRate.setLongName(value.toString());
                    break;
                case INPUTS_COLUMN_INDEX:
                    // Any text is stored as is, with no check against known input bits.
                    beamRate.inputBitNames = value.toString();
                    break;
            }
        }
        catch (RuntimeException e) {
            // values that cannot be applied are reported like the other rejected edits
            ExceptionViewer.addException(e);
        }

    } // end of setValueAt() method

    /**
     * Every cell is editable, including the rate group column.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    } // end of isCellEditable() method

} // end of class BeamRatesTableModel
