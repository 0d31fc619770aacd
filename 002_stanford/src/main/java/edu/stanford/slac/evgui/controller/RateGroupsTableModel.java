/*
 * Shows the model's rate groups as rows with an upload flag, the group name and six timeslot
 * columns TS1 to TS6. The timeslot columns read and write the group's usedTimeslots array
 * directly. Every column past the name takes the same path, mapped to an array index by
 * columnToTSIndex. setValueAt fires no table events, so other views learn of changes only when
 * they next read the model.
 */
package edu.stanford.slac.evgui.controller;

import edu.stanford.slac.evgui.model.EvgModel;
import edu.stanford.slac.evgui.model.RateGroup;

public class RateGroupsTableModel extends EvguiTableModel {

	private static final long serialVersionUID = -210598301949109183L;
	
	public static final int    NR_COLUMNS                       = 8;
	public static final int    UPLOAD_COLUMN_INDEX              = 0;
	public static final int    NAME_COLUMN_INDEX                = UPLOAD_COLUMN_INDEX  + 1;
	public static final int    TS1_COLUMN_INDEX                 = NAME_COLUMN_INDEX  + 1;
	public static final int    TS2_COLUMN_INDEX                 = TS1_COLUMN_INDEX + 1;
	public static final int    TS3_COLUMN_INDEX                 = TS2_COLUMN_INDEX + 1;
	public static final int    TS4_COLUMN_INDEX                 = TS3_COLUMN_INDEX + 1;
	public static final int    TS5_COLUMN_INDEX                 = TS4_COLUMN_INDEX + 1;
	public static final int    TS6_COLUMN_INDEX                 = TS5_COLUMN_INDEX + 1;
	public static final String UPLOAD_COLUMN_NAME               = "Put to EVG?";
	public static final String NAME_COLUMN_NAME                 = "Rate Group Name";
	public static final String TS1_COLUMN_NAME                  = "TS1";
	public static final String TS2_COLUMN_NAME                  = "TS2";
	public static final String TS3_COLUMN_NAME                  = "TS3";
	public static final String TS4_COLUMN_NAME                  = "TS4";
	public static final String TS5_COLUMN_NAME                  = "TS5";
	public static final String TS6_COLUMN_NAME                  = "TS6";
	
	
	private final EvgModel evgModel;

	/**
	 * Subtracting TS1's column index gives a 0-based slot: column 2 (TS1) maps to index 0 and
	 * column 7 (TS6) to index 5.
	 */
	private static int columnToTSIndex(int column) {
		return column - TS1_COLUMN_INDEX;
	}

	
	public RateGroupsTableModel(EvgModel evgModel) {
		this.evgModel = evgModel;
	}
	
	
	@Override
	public String getColumnName(int column) {
		switch(column) {
		case UPLOAD_COLUMN_INDEX:
			return UPLOAD_COLUMN_NAME;
					
		case NAME_COLUMN_INDEX:
			return NAME_COLUMN_NAME;
			
		case TS1_COLUMN_INDEX:
			return TS1_COLUMN_NAME;
			
		case TS2_COLUMN_INDEX:
			return TS2_COLUMN_NAME;
			
		case TS3_COLUMN_INDEX:
			return TS3_COLUMN_NAME;
			
		case TS4_COLUMN_INDEX:
			return TS4_COLUMN_NAME;
			
		case TS5_COLUMN_INDEX:
			return TS5_COLUMN_NAME;
			
		case TS6_COLUMN_INDEX:
			return TS6_COLUMN_NAME;
			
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
		return evgModel.rateGroups.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RateGroup rg = evgModel.rateGroups.get(rowIndex); 
		if(columnIndex == UPLOAD_COLUMN_INDEX) { 
			return rg.isSelectedForUpload();
		} else if(columnIndex == NAME_COLUMN_INDEX) {
			return rg.getName();
		} else {
			// Every column other than upload and name is treated as a timeslot column and read
			// from usedTimeslots.
			return rg.usedTimeslots[columnToTSIndex(columnIndex)];
		}
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		RateGroup rateGroup = evgModel.rateGroups.get(rowIndex); 
		try {
			if(columnIndex == UPLOAD_COLUMN_INDEX) {
				rateGroup.setSelectedForUpload((Boolean) value);
			} else if(columnIndex == NAME_COLUMN_INDEX) {
				String name = value.toString(); 
				rateGroup.setName(name);
			} else {
				// The Boolean cast assumes a check-box editor; any RuntimeException here,
				// including a failed cast, is swallowed and the edit is dropped.
				rateGroup.usedTimeslots[columnToTSIndex(columnIndex)]= (Boolean) value;
			}
		} catch (RuntimeException rtex) {
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell is editable, the timeslot flags included.
		return true;
	}
	
	@Override
	public Class<? extends Object> getColumnClass(int columnIndex) {
		// Only the upload column declares Boolean, which JTable renders as a check box by default;
		// the other columns use whatever class the superclass reports.
		if ( columnIndex == UPLOAD_COLUMN_INDEX ) 
			return Boolean.class;
		else
			return super.getColumnClass(columnIndex);
	}
	
}
