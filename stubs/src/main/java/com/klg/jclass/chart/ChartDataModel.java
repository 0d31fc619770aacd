/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

/** The series data a view shows. */
public interface ChartDataModel {
    int getNumSeries();

    double[] getXSeries(int index);

    double[] getYSeries(int index);
}
