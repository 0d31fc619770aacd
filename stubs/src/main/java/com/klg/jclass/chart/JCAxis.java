/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** An axis: bounds (fixed or following the data), grid, title and labels. */
public class JCAxis {
    private ChartDataView view;
    private boolean isX;
    private double min, max;
    private boolean minIsDefault = true, maxIsDefault = true;
    private int annotationMethod;
    private Date timeBase = new Date(0);
    private int timeUnit = 1000;
    /**
     * Spacing and precision are stored but never read here: labels fall at five equal steps
     * formatted with up to three decimals, whereas JClass spaces annotations by this value and
     * uses the precision.
     */
    double numSpacing;
    int maxPrecision;
    boolean gridVisible;
    private final JCLineStyle gridStyle = new JCLineStyle();
    JCAxisTitle title;

    void bind(ChartDataView view, boolean isX) {
        this.view = view;
        this.isX = isX;
    }

    public void setAnnotationMethod(int m) { annotationMethod = m; }
    public void setTimeBase(Date d) { timeBase = d; }
    public void setTimeUnit(int ms) { timeUnit = ms; }
    public void setNumSpacing(double d) { numSpacing = d; }
    public void setMaxPrecision(int p) { maxPrecision = p; }
    public void setGridVisible(boolean b) { gridVisible = b; }
    public JCLineStyle getGridStyle() { return gridStyle; }
    public void setTitle(JCAxisTitle t) { title = t; }

    public void setMin(double v) { min = v; minIsDefault = false; }
    public void setMax(double v) { max = v; maxIsDefault = false; }
    public void setMinIsDefault(boolean b) { minIsDefault = b; }
    public void setMaxIsDefault(boolean b) { maxIsDefault = b; }

    public double getMin() { return minIsDefault ? span()[0] : min; }
    public double getMax() { return maxIsDefault ? span()[1] : max; }

    public double getOrigin() {
        return Math.max(getMin(), Math.min(0, getMax()));
    }

    /** The span of the data on this axis, widened when it is empty or zero. */
    private double[] span() {
        double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
        ChartDataModel m = view == null ? null : view.model;
        if (m != null) {
            for (int s = 0; s < Math.min(m.getNumSeries(), view.getNumSeries()); s++) {
                for (double v : isX ? m.getXSeries(s) : m.getYSeries(s)) {
                    if (!Double.isNaN(v) && !Double.isInfinite(v)) {
                        lo = Math.min(lo, v);
                        hi = Math.max(hi, v);
                    }
                }
            }
        }
        if (lo > hi) {
            return new double[] {0, 1};
        }
        if (lo == hi) {
            double d = lo == 0 ? 1 : Math.abs(lo) * 0.1;
            return new double[] {lo - d, hi + d};
        }
        return new double[] {lo, hi};
    }

    String label(double v) {
        if (annotationMethod == 2) {
            return new SimpleDateFormat("HH:mm:ss").format(new Date(timeBase.getTime() + (long) (v * timeUnit)));
        }
        return new DecimalFormat("0.###").format(v);
    }
}
