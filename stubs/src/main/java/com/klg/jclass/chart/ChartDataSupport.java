/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of a model and tells them of its events, on the calling thread. */
public class ChartDataSupport implements ChartDataManager {
    private final List<ChartDataListener> listeners = new CopyOnWriteArrayList<ChartDataListener>();

    public void addChartDataListener(ChartDataListener l) {
        listeners.add(l);
    }

    public void removeChartDataListener(ChartDataListener l) {
        listeners.remove(l);
    }

    public void fireChartDataEvent(ChartDataEvent e) {
        for (ChartDataListener l : listeners) {
            l.chartDataChange(e);
        }
    }
}
