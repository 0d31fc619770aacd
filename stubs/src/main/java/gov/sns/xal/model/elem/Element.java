/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.elem;

import gov.sns.xal.smf.AcceleratorNode;

/** A lattice element: a drift (no node), a thin node, or one half of a thick node. */
public class Element {
    /** Part of the node: THIN, or the FIRST or SECOND half. */
    public static final int THIN = 0, FIRST = 1, SECOND = 2;
    private final String id;
    private final AcceleratorNode node;
    private final double length;
    private final int part;

    public Element(String id, AcceleratorNode node, double length, int part) {
        this.id = id;
        this.node = node;
        this.length = length;
        this.part = part;
    }

    public String getId() { return id; }
    public AcceleratorNode getNode() { return node; }
    public double getLength() { return length; }
    public int getPart() { return part; }
}
