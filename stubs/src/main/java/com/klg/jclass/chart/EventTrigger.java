/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

/** A mouse drag with a modifier mask that zooms (action 1) or translates (action 2). */
public class EventTrigger {
    final int modifiers;
    final int action;

    public EventTrigger(int oldStyleModifierMask, int action) {
        this.modifiers = oldStyleModifierMask;
        this.action = action;
    }
}
