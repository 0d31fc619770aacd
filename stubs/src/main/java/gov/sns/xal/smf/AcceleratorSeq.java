/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf;

import java.util.ArrayList;
import java.util.List;

import gov.sns.xal.smf.impl.qualify.TypeQualifier;

/** A named sequence of nodes in beamline order. */
public class AcceleratorSeq {
    private final String id;
    protected final List<AcceleratorNode> nodes = new ArrayList<AcceleratorNode>();
    protected Accelerator accelerator;

    public AcceleratorSeq(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    public Accelerator getAccelerator() { return accelerator; }

    public List<AcceleratorNode> getNodes() {
        return new ArrayList<AcceleratorNode>(nodes);
    }

    public AcceleratorNode getNodeWithId(String id) {
        for (AcceleratorNode n : getNodes()) if (n.getId().equals(id)) return n;
        return null;
    }

    public List<AcceleratorNode> getAllNodesOfType(String kind) {
        List<AcceleratorNode> r = new ArrayList<AcceleratorNode>();
        for (AcceleratorNode n : getNodes()) if (n.isKindOf(kind)) r.add(n);
        return r;
    }

    public List<AcceleratorNode> getAllNodesWithQualifier(TypeQualifier q) {
        ArrayList<AcceleratorNode> r = new ArrayList<AcceleratorNode>();
        for (AcceleratorNode n : getNodes()) if (q.match(n)) r.add(n);
        return r;
    }
}
