/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

/** The title of an axis. */
public class JCAxisTitle {
    final String text;

    public JCAxisTitle(String text) {
        this.text = text;
    }
}
