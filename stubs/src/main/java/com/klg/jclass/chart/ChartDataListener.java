/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

/** Told of every change of a model. */
public interface ChartDataListener {
    void chartDataChange(ChartDataEvent e);
}
