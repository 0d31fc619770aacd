/*
 * Fires each event to the provider's listeners at once; while the provider is suspended, events
 * are dropped rather than queued.
 */
package com.selbedor.gui.components.hifichart;

import com.klg.jclass.chart.ChartDataEvent;

public class SimpleDataEventPolicy extends HifiChartDataEventPolicy {

	public SimpleDataEventPolicy(HifiChartDataProvider cdp) {
		super(cdp);
	}
	
	public void addEvent(ChartDataEvent e) {
		if (!data.isSuspended())
			data.fireChartDataEvent(e);

	}

}
