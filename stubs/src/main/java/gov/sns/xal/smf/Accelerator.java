/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The accelerator: its sequences, searched by id. */
public class Accelerator extends AcceleratorSeq {
    private final Map<String, AcceleratorSeq> sequences = new LinkedHashMap<String, AcceleratorSeq>();

    public Accelerator() {
        super("accelerator");
        accelerator = this;
    }

    public void addSequence(AcceleratorSeq seq) {
        seq.accelerator = this;
        sequences.put(seq.getId(), seq);
    }

    public AcceleratorSeq findSequence(String id) { return sequences.get(id); }
    public AcceleratorSeq getSequence(String id) { return sequences.get(id); }

    public List<AcceleratorNode> getNodes() {
        List<AcceleratorNode> all = new ArrayList<AcceleratorNode>();
        for (AcceleratorSeq s : sequences.values()) all.addAll(s.getNodes());
        return all;
    }
}
