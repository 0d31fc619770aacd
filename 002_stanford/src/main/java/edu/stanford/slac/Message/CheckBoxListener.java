/*
 * Copies a checkbox edit from one package's settings table into the matching entry of Message's
 * shared package settings list. When a cell changes, the listener reads the new value from the
 * table model and looks for the shared entry whose name equals the table's package name. It then
 * calls the one setter chosen by the cell's row and column: rows pick the message level, and
 * columns pick an output or formatting flag.
 */
package edu.stanford.slac.Message;

import java.util.Iterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class CheckBoxListener implements TableModelListener {
	
	public void tableChanged (TableModelEvent e) {
	
		// Only the first row of the event is handled, and column 0 has no branch, so edits there
		// change nothing.
		int row = e.getFirstRow();
		int column = e.getColumn();
		MyTableModel model = (MyTableModel) e.getSource();
		// Each branch casts this value to Boolean, so a cell that matches a row and column pair
		// must hold a Boolean.
		Object data = model.getValueAt(row, column);
		
        PackageSettings tableSettings = model.getPackageSettings();
		
        Iterator iterator = Message.getPackageSettings().iterator();
		
		while (iterator.hasNext()) {

			PackageSettings ps = (PackageSettings) iterator.next();
			
			// Entries are matched by name with equals. The table's package name must therefore be
			// non-null, while a shared entry with a null name simply never matches.
			if (! tableSettings.getName().equals(ps.getName()))
				continue;

			// Rows 0 to 4 are info, warning, error, fatal and debug, and columns 1 to 6 are
			// console, cmLog, Swing, severity, trace and bold. For example, ticking row 2, column
			// 4 calls setErrorSeverity(true).
			if ( (0 == row) && (1 == column) ) ps.setInfo2Console( (Boolean) data );
			if ( (0 == row) && (2 == column) ) ps.setInfo2cmLog  ( (Boolean) data );
			if ( (0 == row) && (3 == column) ) ps.setInfo2Swing   ( (Boolean) data );
			if ( (0 == row) && (4 == column) ) ps.setInfoSeverity ( (Boolean) data );
			if ( (0 == row) && (5 == column) ) ps.setInfoTrace    ( (Boolean) data );
			if ( (0 == row) && (6 == column) ) ps.setInfoBold     ( (Boolean) data );

			if ( (1 == row) && (1 == column) ) ps.setWarning2Console( (Boolean) data );
			if ( (1 == row) && (2 == column) ) ps.setWarning2cmLog  ( (Boolean) data );
			if ( (1 == row) && (3 == column) ) ps.setWarning2Swing   ( (Boolean) data );
			if ( (1 == row) && (4 == column) ) ps.setWarningSeverity ( (Boolean) data );
			if ( (1 == row) && (5 == column) ) ps.setWarningTrace    ( (Boolean) data );
			if ( (1 == row) && (6 == column) ) ps.setWarningBold     ( (Boolean) data );

			if ( (2 == row) && (1 == column) ) ps.setError2Console( (Boolean) data );
			if ( (2 == row) && (2 == column) ) ps.setError2cmLog  ( (Boolean) data );
			if ( (2 == row) && (3 == column) ) ps.setError2Swing   ( (Boolean) data );
			if ( (2 == row) && (4 == column) ) ps.setErrorSeverity ( (Boolean) data );
			if ( (2 == row) && (5 == column) ) ps.setErrorTrace    ( (Boolean) data );
			if ( (2 == row) && (6 == column) ) ps.setErrorBold     ( (Boolean) data );

			if ( (3 == row) && (1 == column) ) ps.setFatal2Console( (Boolean) data );
			if ( (3 == row) && (2 == column) ) ps.setFatal2cmLog  ( (Boolean) data );
			if ( (3 == row) && (3 == column) ) ps.setFatal2Swing   ( (Boolean) data );
			if ( (3 == row) && (4 == column) ) ps.setFatalSeverity ( (Boolean) data );
			if ( (3 == row) && (5 == column) ) ps.setFatalTrace    ( (Boolean) data );
			if ( (3 == row) && (6 == column) ) ps.setFatalBold     ( (Boolean) data );

			if ( (4 == row) && (1 == column) ) ps.setDebug2Console( (Boolean) data );
			if ( (4 == row) && (2 == column) ) ps.setDebug2cmLog  ( (Boolean) data );
			if ( (4 == row) && (3 == column) ) ps.setDebug2Swing   ( (Boolean) data );
			if ( (4 == row) && (4 == column) ) ps.setDebugSeverity ( (Boolean) data );
			if ( (4 == row) && (5 == column) ) ps.setDebugTrace    ( (Boolean) data );
			if ( (4 == row) && (6 == column) ) ps.setDebugBold     ( (Boolean) data );

			// Only the first package with a matching name is updated
			break;
		}
	}
}
