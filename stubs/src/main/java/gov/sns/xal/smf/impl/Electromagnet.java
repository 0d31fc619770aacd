/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf.impl;

import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;

/** A magnet with a power supply: field setting (BDES) and readback (BACT). */
public class Electromagnet extends Magnet {
    public Electromagnet(String id, String eid, String type, double s, double z, double length, double designField, int polarity) {
        super(id, eid, type, s, z, length, designField, polarity);
    }

    public double getFieldSetting() throws ConnectionException, GetException {
        return getPolarity() * getChannel("fieldSet").getValDbl();
    }

    public double getField() throws ConnectionException, GetException {
        return getPolarity() * getChannel("fieldRB").getValDbl();
    }

    public boolean isKindOf(String kind) {
        return kind.equals("emag") || super.isKindOf(kind);
    }
}
