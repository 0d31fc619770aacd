/*
 * Wraps a ZPlot in a chart with no title or legend, adds itself to the given container and puts a
 * Default view entry in the popup menu that resets the zoom. Registered ZPlotListener objects hear
 * of zooms and shown tooltips after the chart panel has done its own work.
 */
package edu.stanford.slac.util.zplot;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenuItem;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * A chart panel showing a z plot; adds itself to its parent and offers a
 * "Default view" popup item.
 */
public class ZPlotPanel extends ChartPanel {
    private static final long serialVersionUID = 1L;
    public static final String DEFAULT_VIEW = "DEFAULT_VIEW";
    /**
     * Copy-on-write, so a listener may be added while events are being delivered.
     */
    private final List<ZPlotListener> listeners = new CopyOnWriteArrayList<ZPlotListener>();

    public ZPlotPanel(Container parent, ZPlot p) {
        // The false argument turns the legend off.
        super(new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, p, false));
        JMenuItem item = new JMenuItem("Default view");
        item.setActionCommand(DEFAULT_VIEW);
        // The panel handles this item itself in actionPerformed.
        item.addActionListener(this);
        getPopupMenu().add(item);
        // The CENTER constraint assumes the parent lays out with BorderLayout.
        parent.add(this, BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent e) {
        if (DEFAULT_VIEW.equals(e.getActionCommand())) {
            // Resets both axes to fit the data, undoing any zoom.
            restoreAutoBounds();
        } else {
            super.actionPerformed(e);
        }
    }

    public void setTitle(String title) {
        getChart().setTitle(title);
    }

    public void addZPlotListener(ZPlotListener l) {
        listeners.add(l);
    }

    public void zoom(Rectangle2D selection) {
        super.zoom(selection);
        // Fires after the zoom has been applied, with a new event for each listener.
        for (ZPlotListener l : listeners) l.zoomCompleted(new ZPlotEvent(this));
    }

    public String getToolTipText(MouseEvent e) {
        String text = super.getToolTipText(e);
        // Listeners hear only of tooltips that have text; null means the mouse is over no item.
        if (text != null) {
            for (ZPlotListener l : listeners) l.tooltipShown(new ZPlotEvent(this));
        }
        return text;
    }
}
