/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

import java.util.EventObject;

/** A change of a chart data model. */
public class ChartDataEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final int type;
    private final int first;
    private final int second;

    public ChartDataEvent(Object src, int type, int first, int second) {
        super(src);
        this.type = type;
        this.first = first;
        this.second = second;
    }

    public int getType() {
        return type;
    }
}
