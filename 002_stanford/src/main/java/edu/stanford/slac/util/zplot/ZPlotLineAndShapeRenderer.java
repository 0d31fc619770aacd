/*
 * Styles each item from the Device at the same index, so item i of the dataset must be devices[i];
 * series are not told apart.
 */
package edu.stanford.slac.util.zplot;

import java.awt.Paint;
import java.awt.Shape;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

import edu.stanford.slac.util.zplot.model.Device;

/**
 * Draws each device with its widget's colour and shape; shapes without area
 * (lines) as outlines, others filled; the tooltip is the device's.
 */
public class ZPlotLineAndShapeRenderer extends XYLineAndShapeRenderer {
    private static final long serialVersionUID = 1L;
    protected final Device[] devices;

    public ZPlotLineAndShapeRenderer(Device[] devices) {
        this.devices = devices;
        // Looks up devices by item index alone.
        setBaseToolTipGenerator((dataset, series, item) -> devices[item].getTooltip());
    }

    public Paint getItemPaint(int series, int item) {
        // Items past the end of the devices array fall back to the renderer's default paint.
        return item < devices.length ? devices[item].getWidget().getColor() : super.getItemPaint(series, item);
    }

    public Shape getItemShape(int series, int item) {
        return item < devices.length ? devices[item].getWidget().getShape() : super.getItemShape(series, item);
    }

    public boolean getItemShapeFilled(int series, int item) {
        Shape s = getItemShape(series, item);
        // Filled only when the bounds have both width and height, so a vertical line from (0,-8)
        // to (0,8), whose width is 0, is drawn as an outline.
        return s.getBounds2D().getWidth() > 0 && s.getBounds2D().getHeight() > 0;
    }

    public Paint getItemOutlinePaint(int series, int item) {
        // The outline takes the fill colour, so outlined shapes such as lines still show the
        // widget colour.
        return getItemPaint(series, item);
    }
}
