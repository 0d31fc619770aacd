/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

/** Registry of the listeners to a model's changes. */
public interface ChartDataManager {
    void addChartDataListener(ChartDataListener l);

    void removeChartDataListener(ChartDataListener l);
}
