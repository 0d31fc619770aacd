/*
 * Works in both directions: showSetValue moves the slider to the value's place among 1000 steps,
 * and a user move is scaled back into min..max and passed to userChanged.
 */
package com.selbedor.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

/**
 * A slider scaled min..max; a change by the user is sent to its consumers.
 */
public class SliderDisplayer extends AbstractEditableDisplayer {
	private static final long serialVersionUID = 1L;
	private static final int STEPS = 1000;
	private final JSlider slider = new JSlider(0, STEPS);
	private final JLabel label = new JLabel("", SwingConstants.CENTER);

	public SliderDisplayer() {
		add(slider, BorderLayout.CENTER);
		add(label, BorderLayout.SOUTH);
		slider.addChangeListener(e -> {
			// Only a settled position is sent, not each step of a drag. A change made by
			// showSetValue itself is dropped by the guard in userChanged.
			if (!slider.getValueIsAdjusting())
				userChanged(min + (max - min) * slider.getValue() / STEPS);
		});
		showValue();
	}

	protected void showSetValue() {
		// For example, value 0 in -10..10 gives fraction 0.5, so the slider is set to 500.
		slider.setValue((int) Math.round(fraction() * STEPS));
		label.setText(format(value));
	}

	public JSlider getSlider() {
		return slider;
	}
}
