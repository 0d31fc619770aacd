/*
 * Holds one HifiChart and its data provider. getConsumer creates, once per name, a series and a
 * NumberConsumer bound to that series' key. Values may arrive on any thread and are added on the
 * event thread through addPoint, with the timestamp in seconds as x. Subclasses change the layout
 * of the series by overriding addSeries, and choose the plot mode through the protected
 * constructor.
 */
package com.selbedor.gui;

import com.selbedor.gui.components.chart.ScaleType;
import com.selbedor.gui.components.hifichart.DefaultHifiProfileSeriesData;
import com.selbedor.gui.components.hifichart.HifiChart;
import com.selbedor.gui.components.hifichart.HifiChartDataProvider;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataState;
import com.selbedor.gui.displayers.NumberConsumer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A HifiChart of named series; each name has its own number consumer, which
 * adds a point per value.
 */
public class SpikeTrendDisplayer extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Colours are picked by series index modulo five, so the sixth series reuses blue.
	 */
	static final Color[] PALETTE = { Color.BLUE, Color.RED, new Color(0, 150, 0), Color.MAGENTA, Color.ORANGE };

	protected final HifiChartDataProvider provider;
	protected final HifiChart chart;
	private final Map<String, DataConsumer> consumers = new HashMap<String, DataConsumer>();

	public SpikeTrendDisplayer() {
		this(HifiChartDataProvider.PLOT_INDEPENDENT_DEPENDENT);
	}

	protected SpikeTrendDisplayer(int mode) {
		super(new BorderLayout());
		provider = new HifiChartDataProvider(mode);
		chart = new HifiChart(provider);
		chart.setConnectedDisplay(true);
		add(chart, BorderLayout.CENTER);
	}

	/** The key the series of this name is added under, and its point's x. */
	protected Object addSeries(String name, int index) {
		// Each series starts empty with a -10..10 dependent range, and the index picks its colour.
		provider.addSeries(name, new DefaultHifiProfileSeriesData(name, new double[0], new double[0], 0, -10, 10,
				ScaleType.LINEAR, "", PALETTE[index % PALETTE.length], 0));
		return name;
	}

	protected void addPoint(Object key, long t, double v) {
		// Milliseconds become seconds, so t = 1500 gives x = 1.5.
		provider.addPoint(t / 1000.0, v, key);
	}

	/** The consumer of the named series (the same one for the same name), or null if it is not a type. */
	public synchronized DataConsumer getConsumer(String name, Class type) {
		// The lookup and the insert run under this object's lock, so two threads asking for the
		// same new name create only one series.
		DataConsumer c = consumers.get(name);
		if (c == null) {
			// The index is the count of consumers so far, so series get 0, 1, 2 in the order they
			// are first requested.
			final Object key = addSeries(name, consumers.size());
			c = new NumberConsumer() {
				public void updateValue(final long t, final Number v) {
					SwingUtilities.invokeLater(() -> addPoint(key, t, v.doubleValue()));
				}

				public void setCharacteristics(Map m) {
					// Bounds are applied only when both minimum and maximum are numbers; one of
					// them alone is ignored.
					if (m.get("minimum") instanceof Number && m.get("maximum") instanceof Number) {
						final double[] bounds = { ((Number) m.get("minimum")).doubleValue(), ((Number) m.get("maximum")).doubleValue() };
						// Bounds and title belong to the shared chart, so the last consumer to
						// send characteristics sets them for all series.
						SwingUtilities.invokeLater(() -> chart.setCustomBoundsY(bounds));
					}
					if (m.get("displayName") != null)
						SwingUtilities.invokeLater(() -> chart.setTitle(m.get("displayName").toString()));
				}

				public void updateDataState(DataState state) {
				}

				public DataConsumer getDataConsumer(Class t) {
					return t.isInstance(this) ? this : null;
				}
			};
			consumers.put(name, c);
		}
		// A type the consumer does not implement gives null, but the consumer has still been
		// created and kept for that name.
		return type.isInstance(c) ? c : null;
	}

	public HifiChart getChart() {
		return chart;
	}
}
