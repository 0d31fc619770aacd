/*
 * Maps the value through fraction() onto a progress bar of 1000 steps, with the formatted value
 * painted as the bar's text.
 */
package com.selbedor.gui;

import java.awt.BorderLayout;

import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Shows the value as a vertical bar scaled min..max.
 */
public class PiperDisplayer extends AbstractNumberDisplayer {
	private static final long serialVersionUID = 1L;
	private final JProgressBar bar = new JProgressBar(SwingConstants.VERTICAL, 0, 1000);

	public PiperDisplayer() {
		bar.setStringPainted(true);
		add(bar, BorderLayout.CENTER);
		showValue();
	}

	protected void showValue() {
		// For example, value 5 in -10..10 gives fraction 0.75, so the bar is set to 750.
		bar.setValue((int) Math.round(fraction() * 1000));
		bar.setString(format(value));
	}
}
