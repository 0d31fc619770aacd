package com.selbedor.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A round knob whose pointer angle shows the value in min..max (a 270 degree
 * sweep); dragging the mouse turns it and sends the value to its consumers.
 */
public class DialKnobDisplayer extends AbstractEditableDisplayer {
	private static final long serialVersionUID = 1L;

	public DialKnobDisplayer() {
		MouseAdapter turn = new MouseAdapter() {
			public void mouseDragged(MouseEvent e) {
				turnTo(e.getX(), e.getY());
			}

			public void mouseReleased(MouseEvent e) {
				turnTo(e.getX(), e.getY());
			}
		};
		addMouseListener(turn);
		addMouseMotionListener(turn);
	}

	/** Sets the value from the pointer direction towards (x, y). */
	void turnTo(int x, int y) {
		double deg = Math.toDegrees(Math.atan2(getHeight() / 2.0 - y, x - getWidth() / 2.0));
		double fromStart = (225 - deg + 360) % 360;
		double f = Math.max(0, Math.min(1, fromStart / 270));
		userChanged(min + f * (max - min));
		repaint();
	}

	protected void showSetValue() {
		repaint();
	}

	protected void paintComponent(Graphics g0) {
		super.paintComponent(g0);
		Graphics2D g = (Graphics2D) g0;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int r = Math.max(10, Math.min(getWidth(), getHeight()) / 2 - 25);
		int cx = getWidth() / 2, cy = getHeight() / 2;
		g.setColor(Color.LIGHT_GRAY);
		g.fillOval(cx - r, cy - r, 2 * r, 2 * r);
		g.setColor(Color.DARK_GRAY);
		g.drawOval(cx - r, cy - r, 2 * r, 2 * r);
		double angle = Math.toRadians(225 - 270 * fraction());
		g.setColor(Color.RED);
		g.drawLine(cx, cy, cx + (int) (r * Math.cos(angle)), cy - (int) (r * Math.sin(angle)));
		g.setColor(getForeground());
		String text = format(value);
		g.drawString(text, cx - g.getFontMetrics().stringWidth(text) / 2, cy + r + 15);
	}
}
