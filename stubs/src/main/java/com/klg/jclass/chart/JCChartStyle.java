/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

import java.awt.Color;

/** Colours, line and symbol of one series. */
public class JCChartStyle {
    Color lineColor = Color.BLUE;
    Color symbolColor = Color.BLUE;
    Color fillColor = Color.BLUE;
    int linePattern = 1;
    int lineWidth = 1;
    int symbolSize = 4;
    int fillPattern = 1;

    public void setLineColor(Color c) { lineColor = c; }
    public void setSymbolColor(Color c) { symbolColor = c; }
    public void setFillColor(Color c) { fillColor = c; }
    public void setLinePattern(int p) { linePattern = p; }
    public void setLineWidth(int w) { lineWidth = w; }
    public void setSymbolSize(int s) { symbolSize = s; }
    public void setFillPattern(int p) { fillPattern = p; }
}
