/*
 * initializeContentPanel builds the chart on the provider, registers two series under the entries
 * of keys, and starts a Swing timer that adds one point to each series every 500 ms. The panel
 * that wraps the chart is returned for the caller to place.
 */
package com.selbedor.gui.components.demo;

import com.selbedor.gui.components.chart.ScaleType;
import com.selbedor.gui.components.hifichart.DefaultHifiProfileSeriesData;
import com.selbedor.gui.components.hifichart.HifiChart;
import com.selbedor.gui.components.hifichart.HifiChartDataProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Demo content of HifiChart.main: a titled chart with two live series.
 */
public class HifiChartDemo {
	private final HifiChartDataProvider data = new HifiChartDataProvider(HifiChartDataProvider.PLOT_INDEPENDENT_DEPENDENT);
	/**
	 * The same key objects register the series and tag each point, so addPoint finds its series
	 * through them.
	 */
	private final Object[] keys = { "sine", "cosine" };

	public HifiChartDemo() {
	}

	public Component initializeContentPanel() {
		HifiChart chart = new HifiChart(data);
		chart.setTitle("HifiChart demo");
		data.addSeries(keys[0], new DefaultHifiProfileSeriesData("sine", new double[0], new double[0], 0, -1, 1, ScaleType.LINEAR, "a.u.", Color.BLUE, 0));
		data.addSeries(keys[1], new DefaultHifiProfileSeriesData("cosine", new double[0], new double[0], 0, -1, 1, ScaleType.LINEAR, "a.u.", Color.RED, 0));
		// A Swing timer fires on the event thread, so points are added there.
		new Timer(500, e -> {
			double t = System.currentTimeMillis() / 1000.0;
			// x is in seconds since the epoch; dividing t by 5 gives a period of about 31 seconds
			// (2π·5).
			data.addPoint(t, Math.sin(t / 5), keys[0]);
			data.addPoint(t, Math.cos(t / 5), keys[1]);
		}).start();
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(chart, BorderLayout.CENTER);
		return panel;
	}
}
