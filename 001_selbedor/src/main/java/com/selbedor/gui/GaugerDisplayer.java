/*
 * Draws a gauge: showValue only asks for a repaint, and paintComponent reads value, min and max
 * through fraction() each time it paints.
 */
package com.selbedor.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * A half-circle scale with a needle at the value's position in min..max, and the formatted value.
 */
public class GaugerDisplayer extends AbstractNumberDisplayer {
	private static final long serialVersionUID = 1L;

	protected void showValue() {
		repaint();
	}

	protected void paintComponent(Graphics g0) {
		super.paintComponent(g0);
		Graphics2D g = (Graphics2D) g0;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth(), h = getHeight();
		// The radius fits the half-circle into half the width and the full height, less a 30-pixel
		// margin, but is never below 10. For example, 300x200 gives min(150, 200) - 30 = 120.
		int r = Math.max(10, Math.min(w / 2, h) - 30);
		int cx = w / 2, cy = h - 25;
		g.setColor(Color.LIGHT_GRAY);
		g.fillArc(cx - r, cy - r, 2 * r, 2 * r, 0, 180);
		g.setColor(Color.DARK_GRAY);
		g.drawArc(cx - r, cy - r, 2 * r, 2 * r, 0, 180);
		// A fraction of 0 points the needle at pi (left), 1 points it at 0 (right), and 0.5 points
		// it straight up.
		double angle = Math.PI * (1 - fraction());
		g.setColor(Color.RED);
		g.drawLine(cx, cy, cx + (int) (r * Math.cos(angle)), cy - (int) (r * Math.sin(angle)));
		g.setColor(getForeground());
		String text = format(value);
		g.drawString(text, cx - g.getFontMetrics().stringWidth(text) / 2, cy + 15);
	}
}
