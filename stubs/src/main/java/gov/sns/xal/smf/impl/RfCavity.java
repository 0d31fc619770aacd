/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf.impl;

import gov.sns.xal.smf.AcceleratorNode;

/** An RF structure: energy gain on crest (eV) and phase (deg), starting at the design values. */
public class RfCavity extends AcceleratorNode {
    private final double designAmp, designPhase;
    private double amp, phase;

    public RfCavity(String id, String type, double s, double z, double length, double amp, double phase) {
        super(id, null, type, s, z, length);
        this.designAmp = this.amp = amp;
        this.designPhase = this.phase = phase;
    }

    public double getDesignAmp() { return designAmp; }
    public double getDesignPhase() { return designPhase; }
    public double getAmp() { return amp; }
    public void setAmp(double eV) { amp = eV; }
    public double getPhase() { return phase; }
    public void setPhase(double deg) { phase = deg; }
}
