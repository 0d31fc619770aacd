/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

/** One series of a view: its style and its current index there. */
public class ChartDataViewSeries {
    final ChartDataView view;
    private JCChartStyle style;

    ChartDataViewSeries(ChartDataView view, JCChartStyle style) {
        this.view = view;
        this.style = style;
    }

    int index() {
        return view.indexOf(this);
    }

    public JCChartStyle getStyle() {
        return style;
    }

    public void setStyle(JCChartStyle style) {
        this.style = style;
    }

    public double getX(int point) {
        return view.model.getXSeries(index())[point];
    }
}
