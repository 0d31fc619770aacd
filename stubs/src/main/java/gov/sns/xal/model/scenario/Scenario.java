/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.scenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import Jama.Matrix;
import gov.sns.tools.beam.PhaseMatrix;
import gov.sns.tools.beam.Twiss;
import gov.sns.xal.model.ModelException;
import gov.sns.xal.model.elem.Element;
import gov.sns.xal.model.probe.Probe;
import gov.sns.xal.model.probe.traj.Trajectory;
import gov.sns.xal.model.sync.SynchronizationException;
import gov.sns.xal.smf.AcceleratorNode;
import gov.sns.xal.smf.AcceleratorSeq;
import gov.sns.xal.smf.impl.Bend;
import gov.sns.xal.smf.impl.Magnet;
import gov.sns.xal.smf.impl.RfCavity;

/**
 * The model of a sequence: its nodes in order with drifts between them; thick nodes are split in
 * two halves. Planes are uncoupled; coordinates (x, x', y, y', z, dp/p).
 */
public class Scenario {
    public static final String SYNC_MODE_DESIGN = "DESIGN", SYNC_MODE_RF_DESIGN = "RF_DESIGN";
    private static final double C = 299792458;
    private final AcceleratorSeq sequence;
    private final List<Element> elements = new ArrayList<Element>();
    private final Map<AcceleratorNode, Double> fieldInputs = new HashMap<AcceleratorNode, Double>();
    private Probe probe;
    private String mode = SYNC_MODE_DESIGN;
    private String stopElementId;
    /** Per element after resync: field, bend angle, entrance and exit edge angle, RF gain (eV). */
    private double[][] values;

    private Scenario(AcceleratorSeq sequence) {
        this.sequence = sequence;
        List<AcceleratorNode> nodes = sequence.getNodes();
        double pos = nodes.isEmpty() ? 0 : nodes.get(0).getSDisplay() - nodes.get(0).getLength() / 2;
        for (AcceleratorNode n : nodes) {
            double start = n.getSDisplay() - n.getLength() / 2;
            if (start > pos) elements.add(new Element("DRIFT", null, start - pos, Element.THIN));
            if (isThick(n)) {
                elements.add(new Element(n.getId(), n, n.getLength() / 2, Element.FIRST));
                elements.add(new Element(n.getId(), n, n.getLength() / 2, Element.SECOND));
            } else {
                elements.add(new Element(n.getId(), n, 0, Element.THIN));
            }
            pos = Math.max(pos, start + n.getLength());
        }
    }

    private static boolean isThick(AcceleratorNode n) {
        return n.getType().matches("QUAD|XBEND|YBEND|SOLE|USEG|RF");
    }

    public static Scenario newAndImprovedScenarioFor(AcceleratorSeq sequence) throws ModelException {
        if (sequence == null) throw new ModelException("no sequence");
        return new Scenario(sequence);
    }

    public AcceleratorSeq getSequence() { return sequence; }
    public void setProbe(Probe probe) { this.probe = probe; }
    public Probe getProbe() { return probe; }
    public void setSynchronizationMode(String mode) { this.mode = mode; }
    public Trajectory getTrajectory() { return probe.getTrajectory(); }
    public void setStopElementId(String id) { stopElementId = id; }

    public void unsetStopNode() {
        stopElementId = null;
        probe.setStopElement(null);
    }

    public void resetProbe() {
        probe.reset();
    }

    /** Overrides a magnet's design field (property "Field") from the next resync on. */
    public void setModelInput(AcceleratorNode node, String property, double value) {
        // Any property other than "Field" is dropped here without error, whereas XAL's
        // setModelInput also takes other node properties such as cavity amplitude and phase.
        if (property.equals("Field")) fieldInputs.put(node, value);
    }

    public List<Element> elementsMappedTo(AcceleratorNode node) {
        List<Element> r = new ArrayList<Element>();
        for (Element e : elements) if (e.getNode() == node) r.add(e);
        return r;
    }

    /** Takes the element values: design magnet fields, current edge angles, RF of the mode. */
    public void resync() throws SynchronizationException {
        // Magnet fields come only from the design value or a setModelInput override, and no
        // channel is read, unlike XAL, whose live synchronization mode reads the machine's magnet
        // values.
        values = new double[elements.size()][5];
        for (int i = 0; i < values.length; i++) {
            AcceleratorNode n = elements.get(i).getNode();
            if (n instanceof Magnet) {
                Double f = fieldInputs.get(n);
                values[i][0] = f != null ? f : ((Magnet) n).getDesignField();
            }
            if (n instanceof Bend) {
                Bend b = (Bend) n;
                values[i][1] = b.getDfltBendAngle();
                values[i][2] = b.getEntrRotAngle();
                values[i][3] = b.getExitRotAngle();
            }
            if (n instanceof RfCavity) {
                RfCavity c = (RfCavity) n;
                boolean design = !SYNC_MODE_RF_DESIGN.equals(mode);
                double amp = design ? c.getDesignAmp() : c.getAmp(), phase = design ? c.getDesignPhase() : c.getPhase();
                values[i][4] = amp * Math.cos(Math.toRadians(phase));
            }
        }
    }

    /** Tracks the probe's current values through the elements, up to the stop node. */
    public void run() throws ModelException {
        // Both probe kinds go through the same uncoupled linear matrices with no space charge,
        // unlike XAL, whose envelope tracker can add space-charge effects to the envelope.
        if (probe == null || values == null) throw new ModelException("run needs a probe and a resync");
        String stop = stopElementId != null ? stopElementId : probe.getStopElement();
        double er = probe.getSpeciesRestEnergy(), w = probe.getKineticEnergy();
        Twiss[] start = probe.currentTwiss(), twiss = start;
        Matrix r = Matrix.identity(6, 6);
        Trajectory trajectory = probe.newTrajectory();
        for (int i = 0; i < elements.size(); i++) {
            Element e = elements.get(i);
            Matrix m = Matrix.identity(6, 6);
            double l = e.getLength();
            String type = e.getNode() == null ? "DRIFT" : e.getNode().getType();
            if (type.equals("QUAD")) {
                double k = values[i][0] / (momentum(w, er) / C);
                block(m, 0, focus(k, l));
                block(m, 2, focus(-k, l));
            } else if (type.equals("XBEND") || type.equals("YBEND")) {
                int p = type.equals("XBEND") ? 0 : 2, q = 2 - p;
                double h = values[i][1] / e.getNode().getLength();
                block(m, p, new double[][] {{Math.cos(h * l), Math.sin(h * l) / h}, {-h * Math.sin(h * l), Math.cos(h * l)}});
                block(m, q, focus(0, l));
                double edge = e.getPart() == Element.FIRST ? values[i][2] : values[i][3];
                Matrix k = Matrix.identity(6, 6);
                k.set(p + 1, p, h * Math.tan(edge));
                k.set(q + 1, q, -h * Math.tan(edge));
                m = e.getPart() == Element.FIRST ? m.times(k) : k.times(m);
            } else {
                block(m, 0, focus(0, l));
                block(m, 2, focus(0, l));
            }
            if (type.equals("RF") && e.getPart() == Element.FIRST) {
                double w1 = w + values[i][4], ratio = momentum(w, er) / momentum(w1, er);
                for (int row : new int[] {1, 3, 5}) for (int c = 0; c < 6; c++) m.set(row, c, m.get(row, c) * ratio);
                w = w1;
            }
            r = m.times(r);
            twiss = new Twiss[3];
            for (int p = 0; p < 3; p++) twiss[p] = transport(start[p], r.getMatrix(2 * p, 2 * p + 1, 2 * p, 2 * p + 1));
            trajectory.addState(probe.newState(e.getId(), w, twiss, new PhaseMatrix(r)));
            boolean last = i + 1 == elements.size() || !elements.get(i + 1).getId().equals(e.getId());
            if (stop != null && last && e.getId().equals(stop)) break;
        }
        probe.finish(trajectory, w, twiss);
    }

    private static double momentum(double w, double er) {
        return Math.sqrt((w + er) * (w + er) - er * er);
    }

    /** A quadrupole plane of strength k (1/m^2; k &gt; 0 focusing) and length l; k = 0 is a drift. */
    private static double[][] focus(double k, double l) {
        if (k == 0) return new double[][] {{1, l}, {0, 1}};
        double s = Math.sqrt(Math.abs(k)), a = s * l;
        if (k > 0) return new double[][] {{Math.cos(a), Math.sin(a) / s}, {-s * Math.sin(a), Math.cos(a)}};
        return new double[][] {{Math.cosh(a), Math.sinh(a) / s}, {s * Math.sinh(a), Math.cosh(a)}};
    }

    private static void block(Matrix m, int at, double[][] b) {
        m.setMatrix(at, at + 1, at, at + 1, new Matrix(b));
    }

    /** sigma = R sigma0 R^T; emittance, beta and alpha from sigma. */
    private static Twiss transport(Twiss t, Matrix r) {
        double e0 = t.getEmittance();
        Matrix s0 = new Matrix(new double[][] {{t.getBeta(), -t.getAlpha()}, {-t.getAlpha(), t.getGamma()}}).times(e0);
        Matrix s = r.times(s0).times(r.transpose());
        double e = Math.sqrt(s.det());
        return new Twiss(-s.get(0, 1) / e, s.get(0, 0) / e, e);
    }
}
