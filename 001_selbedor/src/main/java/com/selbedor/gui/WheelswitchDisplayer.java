package com.selbedor.gui;

import java.awt.BorderLayout;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner showing the value; a change by the user is sent to its consumers.
 */
public class WheelswitchDisplayer extends AbstractEditableDisplayer {
	private static final long serialVersionUID = 1L;
	private final SpinnerNumberModel model = new SpinnerNumberModel(0.0, null, null, 0.1);
	private final JSpinner spinner = new JSpinner(model);

	public WheelswitchDisplayer() {
		add(spinner, BorderLayout.CENTER);
		model.addChangeListener(e -> userChanged(model.getNumber().doubleValue()));
		showValue();
	}

	protected void showSetValue() {
		model.setValue(value);
	}

	public JSpinner getSpinner() {
		return spinner;
	}
}
