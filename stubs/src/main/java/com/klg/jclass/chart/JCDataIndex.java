/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

/** A point of a series. */
public class JCDataIndex {
    private final int point;
    private final ChartDataViewSeries series;

    public JCDataIndex(int point, ChartDataViewSeries series) {
        this.point = point;
        this.series = series;
    }

    public int getSeriesIndex() {
        return series == null ? -1 : series.index();
    }

    public int getPoint() {
        return point;
    }

    public ChartDataViewSeries getSeries() {
        return series;
    }

    /** The chart area of the chart that holds the series' view. */
    public Object getObject() {
        return series == null || series.view.chart == null ? null : series.view.chart.getChartArea();
    }
}
