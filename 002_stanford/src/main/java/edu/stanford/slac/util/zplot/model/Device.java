/*
 * Immutable device record holding a position, a value and the widget it is drawn with; the
 * renderers look devices up by array index.
 */
package edu.stanford.slac.util.zplot.model;

/**
 * A device at position z with a value, drawn with its widget; ordered by z.
 */
public class Device implements Comparable<Device> {
    private final String name;
    private final double z;
    private final double value;
    private final Widget widget;

    public Device(String name, double z, double value, Widget widget) {
        this.name = name;
        this.z = z;
        this.value = value;
        this.widget = widget;
    }

    public String getName() {
        return name;
    }

    public double getZ() {
        return z;
    }

    public double getValue() {
        return value;
    }

    public Widget getWidget() {
        return widget;
    }

    public String getTooltip() {
        // Name and value joined by one space; for example, name Q1 and value 0.5 give Q1 0.5.
        return name + " " + getValue();
    }

    public int compareTo(Device d) {
        // Orders by z only, so two devices at the same z compare as 0 whatever their names or
        // values.
        return Double.compare(z, d.z);
    }
}
