/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

import java.awt.Color;

/** Colour of a line such as the grid. */
public class JCLineStyle {
    Color color = new Color(220, 220, 220);

    public void setLineColor(Color c) {
        color = c;
    }
}
