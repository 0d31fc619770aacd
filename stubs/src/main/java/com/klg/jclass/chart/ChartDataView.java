/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/** Shows the series of one data model; keeps its series in step with the model's events. */
public class ChartDataView implements ChartDataListener {
    private static final Color[] COLORS = {Color.BLUE, Color.RED, new Color(0, 150, 0), Color.MAGENTA,
            Color.ORANGE, Color.CYAN.darker(), Color.DARK_GRAY, Color.PINK.darker()};

    JCChart chart;
    ChartDataModel model;
    private final List<ChartDataViewSeries> series = new ArrayList<ChartDataViewSeries>();
    private JCAxis xAxis = new JCAxis();
    private JCAxis yAxis = new JCAxis();
    int chartType;
    private final JCBarChartFormat format = new JCBarChartFormat();
    int pickFocus;

    public ChartDataView() {
        xAxis.bind(this, true);
        yAxis.bind(this, false);
    }

    public void addSeries(ChartDataViewSeries s) {
        series.add(s);
    }

    public void removeSeries(int i) {
        series.remove(i);
    }

    public int getNumSeries() {
        return series.size();
    }

    public ChartDataViewSeries getSeries(int i) {
        return series.get(i);
    }

    int indexOf(ChartDataViewSeries s) {
        return series.indexOf(s);
    }

    public void setXAxis(JCAxis a) { xAxis = a; a.bind(this, true); }
    public void setYAxis(JCAxis a) { yAxis = a; a.bind(this, false); }
    public JCAxis getXAxis() { return xAxis; }
    public JCAxis getYAxis() { return yAxis; }
    public void setChartType(int type) { chartType = type; repaint(); }
    /**
     * Always the bar format here, whatever the chart type; in JClass the format object follows the
     * current chart type.
     */
    public Object getChartFormat() { return format; }
    public void setPickFocus(int focus) { pickFocus = focus; }

    public void setDataSource(ChartDataModel m) {
        if (model instanceof ChartDataManageable) {
            ((ChartDataManageable) model).getChartDataManager().removeChartDataListener(this);
        }
        model = m;
        if (m instanceof ChartDataManageable) {
            ((ChartDataManageable) m).getChartDataManager().addChartDataListener(this);
        }
        resync();
    }

    public void chartDataChange(ChartDataEvent e) {
        resync();
    }

    private void resync() {
        if (model != null) {
            while (getNumSeries() < model.getNumSeries()) {
                JCChartStyle style = new JCChartStyle();
                Color c = COLORS[getNumSeries() % COLORS.length];
                style.setLineColor(c);
                style.setSymbolColor(c);
                style.setFillColor(c);
                addSeries(new ChartDataViewSeries(this, style));
            }
            while (getNumSeries() > model.getNumSeries()) {
                removeSeries(getNumSeries() - 1);
            }
        }
        repaint();
    }

    private void repaint() {
        if (chart != null) {
            chart.repaint();
        }
    }

    /** Pixel of a point (PLOT) or bar top (BAR); null for an invalid index. */
    public Point dataIndexToCoord(JCDataIndex i) {
        int s = i == null ? -1 : i.getSeriesIndex();
        if (model == null || s < 0 || s >= model.getNumSeries() || i.getPoint() < 0
                || i.getPoint() >= Math.min(model.getXSeries(s).length, model.getYSeries(s).length)) {
            return null;
        }
        Point p = unmap(model.getXSeries(s)[i.getPoint()], model.getYSeries(s)[i.getPoint()]);
        if (chartType == JCChart.BAR) {
            p.x = chart.barX(this, s, i.getPoint());
        }
        return p;
    }

    /** Data to pixels in the chart's plot area. */
    public Point unmap(double x, double y) {
        Rectangle r = chart == null ? new Rectangle(0, 0, 1, 1) : chart.plotArea();
        double x0 = xAxis.getMin(), x1 = xAxis.getMax(), y0 = yAxis.getMin(), y1 = yAxis.getMax();
        return new Point((int) Math.round(r.x + (x - x0) / (x1 - x0) * r.width),
                (int) Math.round(r.y + r.height - (y - y0) / (y1 - y0) * r.height));
    }
}
