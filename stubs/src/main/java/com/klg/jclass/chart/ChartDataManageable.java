/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

/** A model whose changes are announced through a ChartDataManager. */
public interface ChartDataManageable {
    ChartDataManager getChartDataManager();
}
