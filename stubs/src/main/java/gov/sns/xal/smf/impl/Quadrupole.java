/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf.impl;

/** A quadrupole; its field is the gradient (T/m). */
public class Quadrupole extends Electromagnet {
    public Quadrupole(String id, String eid, String type, double s, double z, double length, double designField, int polarity) {
        super(id, eid, type, s, z, length, designField, polarity);
    }
}
