/*
 * Shows the value as text: showValue writes format(value) into the centred label, and getText
 * reads it back.
 */
package com.selbedor.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows the formatted value in a label.
 */
public class LabelDisplayer extends AbstractNumberDisplayer {
	private static final long serialVersionUID = 1L;
	protected final JLabel label = new JLabel("", SwingConstants.CENTER);

	public LabelDisplayer() {
		add(label, BorderLayout.CENTER);
		// Fills the label at construction, so it shows the formatted initial value 0 before any
		// update arrives.
		showValue();
	}

	protected void showValue() {
		label.setText(format(value));
	}

	public String getText() {
		return label.getText();
	}
}
