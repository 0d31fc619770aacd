/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf.impl;

import gov.sns.ca.Channel;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;
import gov.sns.tools.ArrayValue;

/** A magnet with a power supply: field setting (BDES) and readback (BACT). */
public class Electromagnet extends Magnet {
    public Electromagnet(String id, String eid, String type, double s, double z, double length, double designField, int polarity) {
        super(id, eid, type, s, z, length, designField, polarity);
    }

    public double getFieldSetting() throws ConnectionException, GetException {
        return fromRaw(getChannel("fieldSet"));
    }

    public double getField() throws ConnectionException, GetException {
        return fromRaw(getChannel("fieldRB"));
    }

    private double fromRaw(Channel ch) throws ConnectionException, GetException {
        return getPolarity() * ch.getValueTransform().convertFromRaw(ArrayValue.doubleStore(ch.getValDbl())).doubleValue();
    }

    public boolean isKindOf(String kind) {
        return kind.equals("emag") || super.isKindOf(kind);
    }
}
