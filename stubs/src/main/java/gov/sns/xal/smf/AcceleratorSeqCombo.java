/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf;

import java.util.ArrayList;
import java.util.List;

/** Sequences joined end to end; the nodes are the constituents' own node objects. */
public class AcceleratorSeqCombo extends AcceleratorSeq {
    private final List<AcceleratorSeq> constituents;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public AcceleratorSeqCombo(String id, List seqs) {
        super(id);
        constituents = new ArrayList<AcceleratorSeq>(seqs);
        for (AcceleratorSeq s : constituents) nodes.addAll(s.getNodes());
        accelerator = constituents.isEmpty() ? null : constituents.get(0).getAccelerator();
    }

    public List<AcceleratorSeq> getConstituents() {
        return constituents;
    }
}
