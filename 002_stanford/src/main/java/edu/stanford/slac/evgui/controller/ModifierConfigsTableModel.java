/*
 * Shows one beam rate's modifier configs as rows with five data columns, an empty separator
 * column, then one read-only column per RSI, holding that config's pattern value. rsiList and
 * patternsProcessor are rebuilt by loadBitValues on every getColumnCount and every
 * fireTableDataChanged. As a result, the extra columns follow the controller's current RSI list
 * and the configs' current settings. getColumnName and getValueAt rely on an earlier
 * getColumnCount having loaded those fields; until then their default branches fall into the catch
 * and return fallbacks.
 */
package edu.stanford.slac.evgui.controller;

import edu.stanford.slac.evgui.model.BeamRate;
import edu.stanford.slac.evgui.model.Modifier;
import edu.stanford.slac.evgui.model.ModifierConfig;
import edu.stanford.slac.evgui.model.PatternsProcessor;

import java.util.LinkedList;

public class ModifierConfigsTableModel extends EvguiTableModel {

	/**
	 * Counts the six fixed columns; any column c from 6 upward maps to rsiList index c - 6.
	 */
	public static final int MIN_NR_COLUMNS           = 6;
	public static final int BIT_NAME_COLUMN_INDEX    = 0;
	public static final int IF_COLUMN_INDEX          = BIT_NAME_COLUMN_INDEX + 1;
	public static final int FREQUENCY_COLUMN_INDEX   = IF_COLUMN_INDEX + 1;
	public static final int OFFSET_COLUMN_INDEX      = FREQUENCY_COLUMN_INDEX + 1;
	public static final int VALUE_COLUMN_INDEX       = OFFSET_COLUMN_INDEX + 1;
	public static final int SEPARATOR_COLUMN_INDEX   = VALUE_COLUMN_INDEX + 1;
	public static final String BIT_NAME_COLUMN_NAME  = "Modifier Bit";
	public static final String IF_COLUMN_NAME        = "If";
	public static final String FREQUENCY_COLUMN_NAME = "Frequency (Hz)";
	public static final String OFFSET_COLUMN_NAME    = "Offset (1/360 sec)";
	public static final String VALUE_COLUMN_NAME     = "Value";
	public static final String SEPARATOR_COLUMN_NAME = "";


	private final EvguiController evguiController;
	private final BeamRate       beamRate;
	private LinkedList<Integer>  rsiList;
	private PatternsProcessor    patternsProcessor;
	
	/**
	 * Resolves a row's modifier by the bit name stored in its config; callers treat a null result
	 * as a name with no matching modifier.
	 */
	private Modifier getModifierBit(int rowIndex) {
		String mbName = beamRate.modifierConfigs.get(rowIndex).getModifierBitName();
		return evguiController.evgModel.modifiers.get(mbName);
	}
	
	// refresh the displayed RSIs and the pattern values shown in the extra columns
	private void loadBitValues() {
		rsiList = evguiController.getRSIsToDisplay();
		// The processor is built from this beam rate's configs grouped by modifier, so it has to
		// be rebuilt after a config edit before the pattern columns can change.
		patternsProcessor = new PatternsProcessor(PatternsProcessor.getModifierConfigsByModifier(beamRate,
				evguiController.evgModel.modifiers));
	}
	
	public ModifierConfigsTableModel(EvguiController evguiController, BeamRate beamRate) {
		this.evguiController = evguiController;
		this.beamRate        = beamRate;
	}
	
	public BeamRate getBeamRate() {
		return this.beamRate;
	}
	
	@Override
	public int getColumnCount() {
		loadBitValues();
		// Example: with three RSIs to display the table has 9 columns, and the pattern columns sit
		// at indexes 6, 7 and 8.
		return MIN_NR_COLUMNS + rsiList.size();
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case BIT_NAME_COLUMN_INDEX:
			return BIT_NAME_COLUMN_NAME;
			
		case IF_COLUMN_INDEX:
			return IF_COLUMN_NAME;
			
		case FREQUENCY_COLUMN_INDEX:
			return FREQUENCY_COLUMN_NAME;
			
		case OFFSET_COLUMN_INDEX:
			return OFFSET_COLUMN_NAME;

		case VALUE_COLUMN_INDEX:
			return VALUE_COLUMN_NAME;
			
		case SEPARATOR_COLUMN_INDEX:
			return SEPARATOR_COLUMN_NAME;
			
		default:
			try {
				// Headers show the RSI plus one, so RSI 0 is labelled "1"; if rsiList is not yet
				// loaded or the index is past its end, the superclass name is used.
				return Integer.toString(rsiList.get(column - MIN_NR_COLUMNS).intValue() + 1);
			} catch (Exception ex) {
				return super.getColumnName(column);
			}
		}
	}	
	
	@Override
	public int getRowCount() {
		return beamRate.modifierConfigs.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ModifierConfig mbConfig = beamRate.modifierConfigs.get(rowIndex); 
		switch(columnIndex) {
		case BIT_NAME_COLUMN_INDEX:
			return mbConfig.getModifierBitName();
			
		case IF_COLUMN_INDEX:
			return mbConfig.inputBitNames;
			
		case FREQUENCY_COLUMN_INDEX:
			return mbConfig.getFrequency();
			
		case OFFSET_COLUMN_INDEX:
			return mbConfig.getOffset();
			
		case VALUE_COLUMN_INDEX:
			return mbConfig.getValue();
			
		case SEPARATOR_COLUMN_INDEX:
			return new String();
			
		default:
			try {
				int rsi = rsiList.get(columnIndex - MIN_NR_COLUMNS).intValue();
				// Any failure while looking up the RSI or computing the pattern value shows as an
				// empty cell instead of an error.
				return patternsProcessor.getPatternValue(mbConfig, rsi);
			} catch (Exception ex) {
				return new String();
			}
		}
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		ModifierConfig mbConfig = beamRate.modifierConfigs.get(rowIndex); 
		try {
			switch(columnIndex) {
			case BIT_NAME_COLUMN_INDEX:
				mbConfig.setModifierBitName(value.toString());
				evguiController.updateObsoleteModifierBitNamesLabel(); // in case there are now no modifier-bit associates
				break;

			case IF_COLUMN_INDEX:
				mbConfig.inputBitNames = value.toString();
				break;
				
			case FREQUENCY_COLUMN_INDEX:
				// The casts assume the editor delivers Integer; another type throws
				// ClassCastException, which is caught, so the edit is dropped and no change event
				// fires.
				mbConfig.setFrequency((Integer)value);
				break;
				
			case OFFSET_COLUMN_INDEX:
				mbConfig.setOffset((Integer)value);
				break;
				
			case VALUE_COLUMN_INDEX:
				mbConfig.setValue((Integer)value);
				break;
			}
			// This is the overridden method below, so RSIs and pattern values are reloaded before
			// listeners are told the data changed.
			fireTableDataChanged();
		} catch (RuntimeException rtex) {
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The separator and every pattern column are read-only.
		if (columnIndex >= SEPARATOR_COLUMN_INDEX)
			return false;
		Modifier mb = getModifierBit(rowIndex);
		// Rows whose bit name matches no modifier stay editable in all data columns; otherwise the
		// modifier's user-editable flag decides.
		if (mb == null)
			return true;
		else
			return mb.isUserEditable();
	}
	
	/**
	 * The column is ignored; a cell counts as valid only when its row's modifier bit name resolves
	 * to a modifier.
	 */
	public boolean isValid(int row, int column) {
		if (getModifierBit(row) != null)
			return true;
		else
			return false;
	}

	@Override
	public void fireTableDataChanged() {
		// Reloading before super means listeners that re-query column count or values during the
		// event already see the fresh RSIs and patterns.
		loadBitValues();
		super.fireTableDataChanged();
	}

}
