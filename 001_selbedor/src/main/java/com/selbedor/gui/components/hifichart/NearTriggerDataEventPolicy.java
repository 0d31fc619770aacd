/*
 * Fires series-addition events (type 2, the type addSeries sends) to the provider's listeners at
 * once and appends every other event to the provider's queue.
 */
package com.selbedor.gui.components.hifichart;

import com.klg.jclass.chart.ChartDataEvent;

public class NearTriggerDataEventPolicy extends HifiChartDataEventPolicy {

	public NearTriggerDataEventPolicy(HifiChartDataProvider cdp) {
		super(cdp);
	}

	public void addEvent(ChartDataEvent e) {
		// new series, ASAP, else wait for trigger
		if (e.getType() == 2) {
			data.fireChartDataEvent(e);
		} else {
			data.getChartDataEventQueue().add(e);
		}
	}

}
