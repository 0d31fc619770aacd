/*
 * Builds a new Widget on each call for each device kind, pairing a fixed shape with the colour of
 * the given EPICS alarm severity. Shapes are in pixel units around the item's point, and no stroke
 * is set.
 */
package edu.stanford.slac.util.zplot.model;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.plot.DefaultDrawingSupplier;

import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;

/**
 * Widgets of the device kinds, coloured by EPICS alarm severity.
 */
public class WidgetsRepository {
    /**
     * JFreeChart's standard series shapes.
     */
    public static final Shape[] DEFAULT_SHAPES = DefaultDrawingSupplier.createStandardSeriesShapes();

    private static Color color(int sevr) {
        EpicsAlarmSeverity s = EpicsAlarmSeverity.getEpicsAlarmSeverity(sevr);
        // A severity code with no matching EpicsAlarmSeverity gives white.
        return s == null ? Color.WHITE : s.getColor();
    }

    private static Widget widget(int sevr, Shape shape) {
        return new Widget(color(sevr), shape, null);
    }

    public static Widget getAlarmedXCORWidget(int sevr) {
        // A triangle with its tip at (4, 0), pointing along +x.
        return widget(sevr, new Polygon(new int[] {-4, 4, -4}, new int[] {-4, 0, 4}, 3));
    }

    public static Widget getAlarmedYCORWidget(int sevr) {
        // A triangle with its tip at y -4, which is up on screen because Java2D y grows downward.
        return widget(sevr, new Polygon(new int[] {-4, 0, 4}, new int[] {4, -4, 4}, 3));
    }

    public static Widget getAlarmedSolnWidget(int sevr) {
        return widget(sevr, new Rectangle2D.Double(-5, -2, 10, 4));
    }

    public static Widget getAlarmedFQuadWidget(int sevr) {
        // Spans y -6 to 0, above the point, while the D quadrupole spans 0 to 6 below it, so the
        // two kinds sit on opposite sides.
        return widget(sevr, new Rectangle2D.Double(-3, -6, 6, 6));
    }

    public static Widget getAlarmedDQuadWidget(int sevr) {
        return widget(sevr, new Rectangle2D.Double(-3, 0, 6, 6));
    }

    public static Widget getAlarmedDipoleWidget(int sevr) {
        return widget(sevr, new Rectangle2D.Double(-5, -3, 10, 6));
    }

    public static Widget getStopperWidget(int sevr) {
        // A zero-width vertical line, so ZPlotLineAndShapeRenderer draws it as an outline.
        return widget(sevr, new Line2D.Double(0, -8, 0, 8));
    }

    public static Widget getVacuumValveWidget(int sevr) {
        // The points join crosswise, giving two triangles that meet at the centre.
        return widget(sevr, new Polygon(new int[] {-4, 4, -4, 4}, new int[] {-4, 4, 4, -4}, 4));
    }

    public static Widget getProfMonScreenWidget(int sevr) {
        return widget(sevr, new Line2D.Double(-4, -6, 4, 6));
    }

    public static Widget getWireWidget(int sevr) {
        // A circle of diameter 6 centred on the point.
        return widget(sevr, new Ellipse2D.Double(-3, -3, 6, 6));
    }
}
