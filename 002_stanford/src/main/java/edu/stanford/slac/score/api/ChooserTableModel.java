/*
 * Presents the snapshots of a ScoreDataModel as a read-only Swing table with four columns: number,
 * date, comment and golden flag. Each call reads the model afresh, so the row count follows its
 * current snapshot array. For golden rows, display values are wrapped in coloured HTML.
 * getRawValueAt and the lookup helpers return the plain values instead.
 */
package edu.stanford.slac.score.api;

import edu.stanford.slac.score.model.ScoreDataModel;

import java.sql.Timestamp;

import javax.swing.table.AbstractTableModel;

public class ChooserTableModel extends AbstractTableModel {

	protected ScoreDataModel _model;
	private String[] columnNames = {"Number", "Date", "Comment", "Gold"};

	public ChooserTableModel(ScoreDataModel model) {
		_model = model;
	}


	public String getColumnName(int col) {
		return columnNames[col];
	}


	public int getRowCount() {
		int rowcount = _model.getSnapshots().length;
		return rowcount;
	}

	public int getColumnCount() {
		// Must match the length of columnNames, which getColumnName indexes.
		int colcount = 4;
		return colcount;
	}


	public boolean isCellEditable(int row, int col) {
		boolean editable = false;

		return editable;
	}

	public Object getValueAt(int row, int col) {
		Object val = null; 
		boolean golden = false;

		
		// The golden test here ignores case, while getGoldenDate and getGoldenSnap_id match only
		// an exact "Y".
		if ((_model.getSnapshot(row).getGolden()).equalsIgnoreCase("Y")) {
			golden = true;
		}

		switch (col) {
		case 0: 
			val = _model.getSnapshot(row).getSnap_id();
			if (golden) {
				// A Swing label renders text that starts with <html> as HTML, so golden rows show
				// in colour. The cell value becomes a String rather than its original type.
				val = "<html><body><font color=\"#C76114\">"+val.toString()+"</font></body></html>";
			}
			return val;

		case 1: 
			val = _model.getSnapshot(row).getTimestamp();
			if (golden) {
				val = "<html><body><font color=\"#C76114\">"+val.toString()+"</font></body></html>";
			}

			return val;

		case 2: 
			val = _model.getSnapshot(row).getComment();
			if (golden) {
				val = "<html><body><font color=\"#C76114\">"+val.toString()+"</font></body></html>";
			}
			return val;

		case 3: 
			val = _model.getSnapshot(row).getGolden();
			if (golden) {
				val = "<html><body><font color=\"#C76114\">"+val.toString()+"</font></body></html>";
			}

			return val;
		default:
			return val;
		}
	}

	public Object getRawValueAt(int row, int col) {
		Object val = null; 

		switch (col) {
		case 0: 
			val = _model.getSnapshot(row).getSnap_id();
			return val;
		case 1: 
			val = _model.getSnapshot(row).getTimestamp();
			return val;
		case 2: 
			val = _model.getSnapshot(row).getComment();
			return val;
		case 3: 
			val = _model.getSnapshot(row).getGolden();
			return val;
		default:
			// Any other column falls back to the snapshot id rather than null.
			val = _model.getSnapshot(row).getSnap_id();
			return val;
		}
	}

	protected Timestamp getSelectedDate(int row) {
		Timestamp date = null;
		// Rows outside 0 to length-1, such as -1 for no selection, yield null.
		if ((row >= 0) && (row <= (_model.getSnapshots().length - 1))) {
			date = _model.getSnapshot(row).getTimestamp();
		}
		return date;
	}

	protected int getSelectedSnap_id(int row) {
		int snapid = -1;
		String snap_id = null;

		if ((row >= 0) && (row <= (_model.getSnapshots().length - 1))) {
			snap_id = _model.getSnapshot(row).getSnap_id();
			// The id string is parsed as a decimal integer, and a non-numeric id throws
			// NumberFormatException. Rows out of range give -1.
			Integer snap = new Integer (snap_id);
			snapid = snap.intValue();
		}

		return snapid;
	}

	protected Timestamp getGoldenDate() {

		Timestamp date = null;

		int row;
		String golden = null;

		// Returns the timestamp of the first row flagged "Y", or null if no row is.
		for (row = 0; row < getRowCount(); row++) {
			golden = _model.getSnapshot(row).getGolden();
			if (golden.equals("Y")) {
				date = (Timestamp)getRawValueAt(row, 1);
				break;
			}
		}

		return date;
	} 

	protected String getGoldenSnap_id() {
		// Callers get an empty string when no row is golden.
		String snap_id_str = "";
		int row;
		String golden = null;

		for (row = 0; row < getRowCount(); row++) {
			golden = _model.getSnapshot(row).getGolden();
			if (golden.equals("Y")) {
				snap_id_str = _model.getSnapshot(row).getSnap_id();
				System.out.println("Golden snapshot number = "+snap_id_str);

				break;
			}
		}
		return snap_id_str;
	}
}
