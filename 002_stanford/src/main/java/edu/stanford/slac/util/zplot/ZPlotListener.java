package edu.stanford.slac.util.zplot;

import java.util.EventListener;

/**
 * Told when the user zooms a z plot or a tooltip is shown.
 */
public interface ZPlotListener extends EventListener {
    void zoomCompleted(ZPlotEvent e);

    void tooltipShown(ZPlotEvent e);
}
