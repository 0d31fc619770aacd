/*
 * Fires nothing itself; every event goes onto the provider's shared queue, whatever the suspended
 * flag says.
 */
package com.selbedor.gui.components.hifichart;

import com.klg.jclass.chart.ChartDataEvent;

public class TriggerDataEventPolicy extends HifiChartDataEventPolicy {

	public TriggerDataEventPolicy(HifiChartDataProvider cdp) {
		super(cdp);
	}
	
	public void addEvent(ChartDataEvent e) {
		data.getChartDataEventQueue().add(e);
	}
}
