/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf.impl;

/** A dipole bend with its bend angle and entrance and exit edge angles (rad). */
public class Bend extends Electromagnet {
    private final double angle;
    private double entrRotAngle, exitRotAngle;

    public Bend(String id, String eid, String type, double s, double z, double length, double designField, int polarity,
            double angle, double e1, double e2) {
        super(id, eid, type, s, z, length, designField, polarity);
        this.angle = angle;
        this.entrRotAngle = e1;
        this.exitRotAngle = e2;
    }

    public double getDfltBendAngle() { return angle; }
    public double getEntrRotAngle() { return entrRotAngle; }
    public void setEntrRotAngle(double a) { entrRotAngle = a; }
    public double getExitRotAngle() { return exitRotAngle; }
    public void setExitRotAngle(double a) { exitRotAngle = a; }
}
