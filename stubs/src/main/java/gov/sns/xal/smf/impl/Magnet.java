/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf.impl;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;
import gov.sns.tools.ArrayValue;
import gov.sns.tools.transforms.ValueTransform;
import gov.sns.xal.smf.AcceleratorNode;

/** A magnet: design field, polarity, and the channels fieldSet (BDES) and fieldRB (BACT). */
public abstract class Magnet extends AcceleratorNode {
    private final double designField;
    private final int polarity;
    private double scale = 1;
    /** raw = value * scale. */
    private final ValueTransform transform = new ValueTransform() {
        public ArrayValue convertToRaw(ArrayValue value) { return ArrayValue.doubleStore(value.doubleValue() * scale); }
        public ArrayValue convertFromRaw(ArrayValue raw) { return ArrayValue.doubleStore(raw.doubleValue() / scale); }
    };

    protected Magnet(String id, String eid, String type, double s, double z, double length, double designField, int polarity) {
        super(id, eid, type, s, z, length);
        this.designField = designField;
        this.polarity = polarity;
    }

    public double getDesignField() { return designField; }
    public double getDfltField() { return designField; }
    public int getPolarity() { return polarity; }
    public double getEffLength() { return getLength(); }
    public void setScale(double scale) { this.scale = scale; }

    public Channel getChannel(String handle) {
        if (getEId() == null) return null;
        String pv = handle.equals("fieldSet") ? ":BDES" : handle.equals("fieldRB") ? ":BACT" : null;
        if (pv == null) return null;
        Channel ch = ChannelFactory.defaultFactory().getChannel(getEId() + pv);
        ch.setValueTransform(transform);
        return ch;
    }

    public boolean isKindOf(String kind) {
        return kind.equals("magnet") || super.isKindOf(kind);
    }
}
