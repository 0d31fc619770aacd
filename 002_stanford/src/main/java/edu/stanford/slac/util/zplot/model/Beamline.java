/*
 * Immutable name and z range of a beamline stretch; ZPlot.labelDevices draws it as a labelled
 * shaded band from startZ to endZ. The bounds are not checked for order.
 */
package edu.stanford.slac.util.zplot.model;

/**
 * A named stretch of beamline between two z positions.
 */
public class Beamline {
    private final String name;
    private final double startZ;
    private final double endZ;

    public Beamline(String name, double startZ, double endZ) {
        this.name = name;
        this.startZ = startZ;
        this.endZ = endZ;
    }

    public String getName() {
        return name;
    }

    public double getStartZ() {
        return startZ;
    }

    public double getEndZ() {
        return endZ;
    }
}
