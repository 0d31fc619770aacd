/*
 * A JLabel whose text is centred horizontally; it adds nothing beyond that alignment.
 */
package com.selbedor.gui.components;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A centred title label.
 */
public class ResizableTextLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public ResizableTextLabel(String text) {
		super(text, SwingConstants.CENTER);
	}
}
