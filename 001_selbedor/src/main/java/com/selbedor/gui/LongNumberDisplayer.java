package com.selbedor.gui;

/**
 * Shows the value as a long integer.
 */
public class LongNumberDisplayer extends LabelDisplayer {
	private static final long serialVersionUID = 1L;

	protected void showValue() {
		label.setText(Long.toString((long) value));
	}
}
