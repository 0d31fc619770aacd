/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

/** Holds the axes of a chart and its 3D settings. */
public class JCChartArea {
    private final JCChart chart;
    private JCAxis xAxis;
    private JCAxis yAxis;
    int elevation, rotation, depth;
    boolean fastAction;

    JCChartArea(JCChart chart) {
        this.chart = chart;
    }

    public void setXAxis(int i, JCAxis a) { xAxis = a; }
    public void setYAxis(int i, JCAxis a) { yAxis = a; }
    public JCAxis getXAxis(int i) { return xAxis != null ? xAxis : chart.getDataView(0).getXAxis(); }
    public JCAxis getYAxis(int i) { return yAxis != null ? yAxis : chart.getDataView(0).getYAxis(); }
    public void setElevation(int e) { elevation = e; }
    public void setRotation(int r) { rotation = r; }
    public void setDepth(int d) { depth = d; }
    public void setFastAction(boolean b) { fastAction = b; }
}
