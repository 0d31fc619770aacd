/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

/** Cluster width and overlap of bars, in percent. */
public class JCBarChartFormat {
    int clusterOverlap = 0;
    int clusterWidth = 80;

    public void setClusterOverlap(int percent) {
        clusterOverlap = percent;
    }

    public void setClusterWidth(int percent) {
        clusterWidth = percent;
    }
}
