/*
 * Holds one series as two Axis objects, independent and dependent. Each Axis is a growable double
 * array with a count of the slots in use. The independent axis takes the name and colour but a
 * fixed 0..0 linear range with no units; the dependent axis takes the given range, scale and
 * units. All array access locks the enclosing object, so both axes share one lock.
 */
package com.selbedor.gui.components.hifichart;

import com.selbedor.gui.components.chart.ScaleType;
import com.selbedor.util.Function;

import java.awt.Color;
import java.util.Arrays;

/**
 * A series of independent and dependent coordinates held in growable arrays.
 * Synchronized: points are added off the event thread.
 */
public class DefaultHifiProfileSeriesData implements HifiSeriesData {

	/** The coordinates of one axis. */
	private class Axis implements HifiSeriesSingleAxisData {
		private double[] values;
		private int size;
		private final double min, max;
		private final ScaleType scale;
		private final String units, name;
		private final Color color;
		private Function function;

		Axis(double[] values, double min, double max, ScaleType scale, String units, String name, Color color) {
			// The input is cloned, so later changes to the caller's array do not reach the series.
			this.values = values.clone();
			this.size = values.length;
			this.min = min;
			this.max = max;
			this.scale = scale;
			this.units = units;
			this.name = name;
			this.color = color;
		}

		public double[] getSeriesCoordinates() {
			synchronized (DefaultHifiProfileSeriesData.this) {
				// Returns a copy trimmed to size, so a reader never sees the spare capacity or any
				// later writes.
				return Arrays.copyOf(values, size);
			}
		}

		public void addPoint(double coord) {
			synchronized (DefaultHifiProfileSeriesData.this) {
				// When the array is full, capacity doubles, with a minimum of 8. An empty axis
				// grows to 8, then 16, then 32.
				if (size == values.length)
					values = Arrays.copyOf(values, Math.max(8, size * 2));
				values[size++] = coord;
			}
		}

		public void removeOldest(int count) {
			synchronized (DefaultHifiProfileSeriesData.this) {
				// Asking to remove more points than are held empties the axis instead of failing;
				// for example, size 5 with count 7 removes 5.
				count = Math.min(count, size);
				// The kept tail is shifted to the front; the capacity is not reduced.
				System.arraycopy(values, count, values, 0, size - count);
				size -= count;
			}
		}

		public ScaleType getScale() { return scale; }
		public double getMin() { return min; }
		public double getMax() { return max; }
		public String getUnits() { return units; }
		public String getName() { return name; }
		public Color getColor() { return color; }
		/**
		 * The function is only stored; nothing here applies it to the coordinates.
		 */
		public Function getTransformationFunction() { return function; }
		public void setTransformationFunction(Function newFunc) { function = newFunc; }
	}

	private final Axis independent;
	private final Axis dependent;
	private final double descriptionCoordinate;
	private final int descriptionIdentifier;

	public DefaultHifiProfileSeriesData(String name, double[] independent, double[] dependent,
			double descriptionCoordinate, double min, double max, ScaleType scale, String units, Color color,
			int descriptionIdentifier) {
		this.independent = new Axis(independent, 0, 0, ScaleType.LINEAR, "", name, color);
		this.dependent = new Axis(dependent, min, max, scale, units, name, color);
		this.descriptionCoordinate = descriptionCoordinate;
		this.descriptionIdentifier = descriptionIdentifier;
	}

	public HifiSeriesSingleAxisData getIndependentCoordinates() {
		return independent;
	}

	public HifiSeriesSingleAxisData getDependentCoordinates() {
		return dependent;
	}

	public double getDescriptionCoordinate() {
		return descriptionCoordinate;
	}

	public int getDescriptionIdentifier() {
		return descriptionIdentifier;
	}
}
