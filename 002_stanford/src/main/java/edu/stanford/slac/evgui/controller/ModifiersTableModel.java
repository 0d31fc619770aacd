/*
 * Lists every modifier in the controller's model as six columns, one row per entry of
 * evgModel.modifiers. The "Editable?" column is always editable and sets each modifier's
 * user-editable flag. That flag in turn gates editing of the other five columns in its row.
 * Successful edits call the controller's fireModifierBitsChanged, leaving notification to the
 * controller instead of firing table events here.
 */
package edu.stanford.slac.evgui.controller;

import edu.stanford.slac.evgui.model.Modifier;

public class ModifiersTableModel extends EvguiTableModel {

	private static final long serialVersionUID = 1829247746953565510L;
	
	public static final int    NR_COLUMNS       = 6;
	public static final int    EDITABLE_COLUMN_INDEX  = 0;
	public static final int    NAME_COLUMN_INDEX  = 1;
	public static final int    CATEGORY_COLUMN_INDEX           = NAME_COLUMN_INDEX + 1;
	public static final int    POSITION_COLUMN_INDEX           = CATEGORY_COLUMN_INDEX + 1;
	public static final int    LENGTH_COLUMN_INDEX             = POSITION_COLUMN_INDEX + 1;
	public static final int    FROM_MPG_COLUMN_INDEX           = LENGTH_COLUMN_INDEX + 1;
	public static final String EDITABLE_COLUMN_NAME            = "Editable?";
	public static final String POSITION_COLUMN_NAME            = "Bit Position";
	public static final String NAME_COLUMN_NAME        = "Modifier Name";
	public static final String CATEGORY_COLUMN_NAME    = "Category";
	public static final String LENGTH_COLUMN_NAME      = "Bit Length";
	public static final String FROM_MPG_COLUMN_NAME    = "From MPG?";

	private final EvguiController evguiController;
	
	public ModifiersTableModel(EvguiController evguiController) {
		this.evguiController = evguiController;
	}
	
	@Override
	public int getColumnCount() {
		return NR_COLUMNS;
	}

	@Override
	public int getRowCount() {
		return evguiController.evgModel.modifiers.size();
	}
	
	@Override
	public String getColumnName(int column) {
		switch(column) {
		case EDITABLE_COLUMN_INDEX:
			return EDITABLE_COLUMN_NAME;
					
		case NAME_COLUMN_INDEX:
			return NAME_COLUMN_NAME;
			
		case CATEGORY_COLUMN_INDEX:
			return CATEGORY_COLUMN_NAME;
			
		case POSITION_COLUMN_INDEX:
			return POSITION_COLUMN_NAME;
			
		case LENGTH_COLUMN_INDEX:
			return LENGTH_COLUMN_NAME;
			
		case FROM_MPG_COLUMN_INDEX:
			return FROM_MPG_COLUMN_NAME;
			
		default:
			return super.getColumnName(column);
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Modifier modBit = evguiController.evgModel.modifiers.get(rowIndex); 
		switch(columnIndex) {
		case EDITABLE_COLUMN_INDEX:
			// Shown as the text "YES"/"NO" rather than a Boolean; setValueAt reads it back with a
			// case-insensitive match on "yes", so any other text, "NO" included, clears the flag.
			return modBit.isUserEditable() ? "YES" : "NO";
			
		case NAME_COLUMN_INDEX:
			return modBit.getName();

		case CATEGORY_COLUMN_INDEX:
			return modBit.getCategory();
			
		case POSITION_COLUMN_INDEX:
			return modBit.getPosition();
			
		case LENGTH_COLUMN_INDEX:
			return modBit.getLength();
	
		case FROM_MPG_COLUMN_INDEX:
			return modBit.isFromMpg();
		}
		return null;
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Modifier modBit = evguiController.evgModel.modifiers.get(rowIndex); 
		try {
			switch(columnIndex) {
			case EDITABLE_COLUMN_INDEX:
				modBit.setUserEditable("yes".equalsIgnoreCase(value.toString()));
				break;
				
			case NAME_COLUMN_INDEX:
				// Renames through the modifiers collection, keyed by the modifier's current name,
				// instead of on the Modifier object itself.
				evguiController.evgModel.modifiers.changeName(modBit.getName(), value.toString());
				break;

			case CATEGORY_COLUMN_INDEX:
				modBit.setCategory(value.toString());
				break;
				
			case POSITION_COLUMN_INDEX:
				// The Integer and Boolean casts assume the editor delivers those types; a mismatch
				// throws ClassCastException, which is caught, so the edit is dropped and
				// fireModifierBitsChanged is skipped.
				modBit.setPosition((Integer)value);
				break;
				
			case LENGTH_COLUMN_INDEX:
				modBit.setLength((Integer)value);
				break;
				
			case FROM_MPG_COLUMN_INDEX:
				modBit.setFromMpg((Boolean)value);
				break;
			}
			// Reached whenever the switch finishes without an exception, including for a column
			// index that matched no case.
			evguiController.fireModifierBitsChanged();
		} catch (RuntimeException rtex) {
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The flag column stays editable even for locked modifiers, so a locked row can be
		// unlocked; every other column follows the modifier's flag.
		if (columnIndex == EDITABLE_COLUMN_INDEX)
			return true;
		Modifier modBit = evguiController.evgModel.modifiers.get(rowIndex); 
		return modBit.isUserEditable();
	}
}
