/*
 * Static helpers for the evgui: a case-insensitive comparator, CSV splitting and joining, small
 * string and array builders, and Swing table and combo-box utilities.
 */
package edu.stanford.slac.evgui.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Static helpers of the evgui.
 */
public class EvguiUtil {
	/** Case-insensitive order of the values' text. */
	public static class IgnoreCaseComparator implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			// Compares the toString texts, so a null argument throws NullPointerException.
			return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
		}
	}

	/** Splits a CSV into its trimmed, non-empty parts. */
	public static String[] listCSV(String csv) {
		List<String> parts = new ArrayList<String>();
		if (csv != null) {
			for (String s : csv.split(",")) {
				// For example, " a, ,b ," yields {"a", "b"}; null or blank input yields an empty
				// array.
				if (s.trim().length() > 0) parts.add(s.trim());
			}
		}
		return parts.toArray(new String[parts.size()]);
	}

	/** Joins the names into a CSV. */
	public static String listCSV(List<String> names) {
		// An empty list yields "", which listCSV(String) turns back into an empty array.
		return String.join(",", names);
	}

	public static String fillString(char c, int n) {
		// A negative n throws NegativeArraySizeException.
		char[] chars = new char[n];
		java.util.Arrays.fill(chars, c);
		return new String(chars);
	}

	public static int[] asIntArray(boolean[] b) {
		int[] r = new int[b.length];
		for (int i = 0; i < b.length; i++) r[i] = b[i] ? 1 : 0;
		return r;
	}

	public static String translateModifierNameFromEpics(String name) {
		return name;
	}

	public static String translateModifierNameToEpics(String name) {
		return name;
	}

	/** Refills each combo box with the items, keeping its selection if still there. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void updateComboBoxes(List<?> items, JComboBox... boxes) {
		for (JComboBox box : boxes) {
			// Kept before removeAllItems, which clears the selection, and restored only if an
			// equal item is among the new ones.
			Object selected = box.getSelectedItem();
			box.removeAllItems();
			for (Object item : items) box.addItem(item);
			if (selected != null && items.contains(selected)) box.setSelectedItem(selected);
		}
	}

	public static void registerCellEditor(JTable t, int column, TableCellEditor editor) {
		// column is a view index into the column model, which differs from the model index once
		// columns have been moved.
		t.getColumnModel().getColumn(column).setCellEditor(editor);
	}

	public static void setColumnMinWidths(JTable t, Map<Integer, Integer> minWidthByColumn) {
		for (Map.Entry<Integer, Integer> e : minWidthByColumn.entrySet()) {
			t.getColumnModel().getColumn(e.getKey()).setMinWidth(e.getValue());
		}
	}

	public static void scrollToRow(JTable t, int row) {
		// Includes cell spacing; the scrolling only takes effect when the table sits in a scroll
		// pane's viewport.
		t.scrollRectToVisible(t.getCellRect(row, 0, true));
	}
}
