/*
 * Adds a vertical stick for each item to the widget-coloured drawing of its superclass, with
 * joining lines turned off. The stick is drawn on pass 0, so the superclass draws the shape
 * afterwards on top of it.
 */
package edu.stanford.slac.util.zplot;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;

import edu.stanford.slac.util.zplot.model.Device;

/**
 * A stick plot: a vertical line from 0 to the value at each z, the widget
 * shape at its tip, no lines between items.
 */
public class ZPlotFeatherRenderer extends ZPlotLineAndShapeRenderer {
    private static final long serialVersionUID = 1L;

    public ZPlotFeatherRenderer(Device[] devices) {
        super(devices);
        setBaseLinesVisible(false);
    }

    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        if (pass == 0) {
            // Converts data to screen pixels; the stick runs from the y of value zero to the
            // item's y, so negative values extend to the other side of zero.
            double x = domainAxis.valueToJava2D(dataset.getXValue(series, item), dataArea, plot.getDomainAxisEdge());
            double y0 = rangeAxis.valueToJava2D(0, dataArea, plot.getRangeAxisEdge());
            double y1 = rangeAxis.valueToJava2D(dataset.getYValue(series, item), dataArea, plot.getRangeAxisEdge());
            // Uses the overridden item paint, so the stick has the device's widget colour.
            g2.setPaint(getItemPaint(series, item));
            g2.setStroke(getItemStroke(series, item));
            g2.draw(new Line2D.Double(x, y0, x, y1));
        }
        // Always delegated, so the widget shape and the rest of the item are still drawn by the
        // superclass.
        super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
    }
}
