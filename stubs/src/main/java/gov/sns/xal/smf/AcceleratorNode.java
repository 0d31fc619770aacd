/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf;

import gov.sns.ca.Channel;

/** A node of the accelerator: ids, type and position from the optics file. */
public class AcceleratorNode {
    private final String id, eid, type;
    private final double s, z, length;

    public AcceleratorNode(String id, String eid, String type, double s, double z, double length) {
        this.id = id;
        this.eid = eid;
        this.type = type;
        this.s = s;
        this.z = z;
        this.length = length;
    }

    public String getId() { return id; }
    public String getEId() { return eid; }
    public String getType() { return type; }
    public double getSDisplay() { return s; }
    public double getZOffset() { return z; }
    public double getLength() { return length; }

    /** The channel of a handle; only magnets have channels. */
    public Channel getChannel(String handle) {
        return null;
    }

    public Channel findChannel(String handle) {
        return getChannel(handle);
    }

    /** True if the node is of this kind (its type, or a family name). */
    public boolean isKindOf(String kind) {
        return type.equals(kind);
    }

    public String toString() {
        return id;
    }
}
