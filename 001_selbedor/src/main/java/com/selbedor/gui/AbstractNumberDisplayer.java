package com.selbedor.gui;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataState;
import com.selbedor.gui.displayers.NumberConsumer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.IllegalFormatException;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Base of the number displayers: title, format, range and data state from the
 * characteristics; each value is shown on the event thread.
 */
public abstract class AbstractNumberDisplayer extends JPanel implements NumberConsumer {
	private static final long serialVersionUID = 1L;
	private static final String DEFAULT_FORMAT = "%.2f";

	protected double min = -10;
	protected double max = 10;
	protected double value;
	private String format = DEFAULT_FORMAT;
	// A blank title keeps room for the title line, so a title set later does not squeeze the value.
	private final TitledBorder border = BorderFactory.createTitledBorder(" ");

	protected AbstractNumberDisplayer() {
		super(new BorderLayout());
		setBorder(border);
	}

	/** Shows the current value. */
	protected abstract void showValue();

	/** Called on the event thread when the range changes. */
	protected void rangeChanged() {
		showValue();
	}

	protected String format(double v) {
		try {
			return String.format(format, v);
		} catch (IllegalFormatException e) {
			return String.format(DEFAULT_FORMAT, v);
		}
	}

	/** The value's position in min..max, 0 to 1. */
	protected double fraction() {
		return max == min ? 0 : Math.max(0, Math.min(1, (value - min) / (max - min)));
	}

	public DataConsumer getDataConsumer(Class type) {
		return type.isInstance(this) ? this : null;
	}

	public void setCharacteristics(Map c) {
		if (c.get("displayName") != null) {
			border.setTitle(c.get("displayName").toString());
			repaint();
		}
		if (c.get("format") != null)
			format = c.get("format").toString();
		boolean range = false;
		if (c.get("minimum") instanceof Number) {
			min = ((Number) c.get("minimum")).doubleValue();
			range = true;
		}
		if (c.get("maximum") instanceof Number) {
			max = ((Number) c.get("maximum")).doubleValue();
			range = true;
		}
		if (range)
			SwingUtilities.invokeLater(this::rangeChanged);
		else
			SwingUtilities.invokeLater(this::showValue);
	}

	public void updateDataState(DataState state) {
		String name = state == null ? "" : state.getName();
		Color c = "Warning".equals(name) ? Color.ORANGE : "Error".equals(name) || "Alarm".equals(name) ? Color.RED
				: "Timeout".equals(name) || "Not Initialized".equals(name) ? Color.GRAY : null;
		border.setTitleColor(c);
		border.setBorder(c == null ? BorderFactory.createEtchedBorder() : BorderFactory.createLineBorder(c, 2));
		repaint();
	}

	public void updateValue(long timestampMillis, final Number v) {
		SwingUtilities.invokeLater(() -> {
			value = v.doubleValue();
			showValue();
		});
	}
}
