package edu.stanford.slac.util.zplot.model;

import java.awt.Color;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * How a device is drawn on a z plot: colour and shape.
 */
public class Widget {
    private final Color color;
    private final Shape shape;
    private final Stroke stroke;

    public Widget(Color color, Shape shape, Stroke stroke) {
        this.color = color;
        this.shape = shape;
        this.stroke = stroke;
    }

    public Color getColor() {
        return color;
    }

    public Shape getShape() {
        return shape;
    }
}
