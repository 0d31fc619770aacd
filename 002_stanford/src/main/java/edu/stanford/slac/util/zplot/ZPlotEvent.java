package edu.stanford.slac.util.zplot;

import java.util.EventObject;

/**
 * An event of a z plot panel (zoom completed, tooltip shown).
 */
public class ZPlotEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public ZPlotEvent(Object source) {
        super(source);
    }
}
