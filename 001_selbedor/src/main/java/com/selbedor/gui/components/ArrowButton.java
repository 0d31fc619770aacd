/*
 * Paints a filled triangle over the SimpleButton. Its size scales with the button, and a disabled
 * button draws it in a darker background colour instead of the foreground.
 */
package com.selbedor.gui.components;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A SimpleButton painting a triangle that points in its direction.
 */
public class ArrowButton extends SimpleButton {
	private static final long serialVersionUID = 1L;
	public static final int LEFT = 0, RIGHT = 1, DOWN = 2;
	private final int direction;

	public ArrowButton(int direction) {
		this.direction = direction;
		setPreferredSize(new Dimension(16, 16));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// s is a third of the shorter side. A 16x16 button gives s = 5, so a left or right
		// triangle is 10 high and 4 wide, because s / 2 = 2.
		int w = getWidth(), h = getHeight(), s = Math.min(w, h) / 3;
		int cx = w / 2, cy = h / 2;
		g.setColor(isEnabled() ? getForeground() : getBackground().darker());
		// Any direction other than LEFT or RIGHT, DOWN included, draws the downward triangle.
		if (direction == LEFT)
			g.fillPolygon(new int[] {cx + s / 2, cx + s / 2, cx - s / 2}, new int[] {cy - s, cy + s, cy}, 3);
		else if (direction == RIGHT)
			g.fillPolygon(new int[] {cx - s / 2, cx - s / 2, cx + s / 2}, new int[] {cy - s, cy + s, cy}, 3);
		else
			g.fillPolygon(new int[] {cx - s, cx + s, cx}, new int[] {cy - s / 2, cy - s / 2, cy + s / 2}, 3);
	}
}
