package com.selbedor.gui.components.hifichart;

import com.klg.jclass.chart.ChartDataEvent;

/**
 * Decides what happens to the events of a HifiChartDataProvider: fired now,
 * dropped or queued.
 */
public abstract class HifiChartDataEventPolicy {

	protected HifiChartDataProvider data;

	public HifiChartDataEventPolicy(HifiChartDataProvider cdp) {
		data = cdp;
	}

	public abstract void addEvent(ChartDataEvent e);
}
