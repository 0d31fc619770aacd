/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.probe;

import gov.sns.tools.beam.Twiss;
import gov.sns.xal.model.alg.EnvTrackerAdapt;
import gov.sns.xal.model.alg.TransferMapTracker;
import gov.sns.xal.smf.AcceleratorSeq;
import gov.sns.xal.smf.AcceleratorSeqCombo;
import gov.sns.xal.smf.data.XMLDataManager;

/** Probes seeded from the optics file's probe entry of the sequence (of a combo: its first part). */
public class ProbeFactory {
    public static EnvelopeProbe getEnvelopeProbe(AcceleratorSeq seq, EnvTrackerAdapt tracker) {
        return seed(new EnvelopeProbe(), seq);
    }

    public static TransferMapProbe getTransferMapProbe(AcceleratorSeq seq, TransferMapTracker tracker) {
        return seed(new TransferMapProbe(), seq);
    }

    private static <P extends Probe> P seed(P probe, AcceleratorSeq seq) {
        String id = seq instanceof AcceleratorSeqCombo ? ((AcceleratorSeqCombo) seq).getConstituents().get(0).getId() : seq.getId();
        double[] v = XMLDataManager.probes.get(id);
        if (v == null) throw new IllegalArgumentException("no probe entry for sequence " + id);
        probe.initialize(v[0], new Twiss[] {new Twiss(v[1], v[2], v[3]), new Twiss(v[4], v[5], v[6]), new Twiss(v[7], v[8], v[9])});
        return probe;
    }
}
