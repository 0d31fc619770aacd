package com.selbedor.gui.components;

import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * A flat button that shows its pressed border while it is pressed.
 */
public class SimpleButton extends JButton {
	private static final long serialVersionUID = 1L;
	private Border pressedBorder;
	private final Border normalBorder;

	public SimpleButton() {
		setContentAreaFilled(false);
		setFocusPainted(false);
		normalBorder = getBorder();
		getModel().addChangeListener(e -> setBorder(getModel().isPressed() && pressedBorder != null ? pressedBorder : normalBorder));
	}

	public void setPressedBorder(Border border) {
		pressedBorder = border;
	}
}
