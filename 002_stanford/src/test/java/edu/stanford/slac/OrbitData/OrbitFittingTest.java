package edu.stanford.slac.OrbitData;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import Jama.Matrix;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.AidaTestSupport;
import edu.stanford.slac.BSA.BSADataRecord;
import gov.sns.xal.smf.AcceleratorNode;

/** Fits an orbit made from known parameters through drift R-matrices served by AIDA (TEST//rmat). */
class OrbitFittingTest {
    /**
     * Builds a record with root name BPMS:T:<name>:<attr>, for example BPMS:T:B1:X, and sets only
     * its first history value.
     */
    private static BSADataRecord record(String name, String attr, double v) {
        BSADataRecord r = new BSADataRecord();
        r.setPhysicsName(name);
        r.setRootName("BPMS:T:" + name + ":" + attr);
        r.setAttribute(attr);
        r.hstValues[0] = v;
        return r;
    }

    @Test
    void fitGivesBackTheOrbitParameters() throws Exception {
        AidaTestSupport.start();
        ArrayList<AcceleratorNode> nodes = new ArrayList<>();
        ArrayList<BSADataRecord> orbit = new ArrayList<>();
        double x0 = 0.5, xp = 0.02, y0 = -0.3, yp = 0.01;
        // For i = 2, l = 20 gives X = 0.5 + 20·0.02 = 0.9 and Y = −0.3 + 20·0.01 = −0.1. Every BPM
        // also gets a TMIT record of 1e9.
        for (int i = 0; i < 4; i++) {
            double l = 10 * i;
            nodes.add(new AcceleratorNode("B" + (i + 1), "BPMS:T:" + (i + 1), "BPM", l, l, 0));
            orbit.add(record("B" + (i + 1), "X", x0 + l * xp));
            orbit.add(record("B" + (i + 1), "Y", y0 + l * yp));
            orbit.add(record("B" + (i + 1), "TMIT", 1e9));
        }
        // The string that follows the seven booleans is the initial point, B1 here. The next
        // settings replace it with NONE.
        OrbitFitSettings settings = new OrbitFitSettings(nodes, "TEST//rmat", true, true, false, true, true, false,
                false, "B1", "B1", "B4");
        OrbitFitModel model = new OrbitFitting(orbit, settings).fitOrbit();
        assertEquals(x0, model.getXPosition(), 1e-6);
        assertEquals(xp, model.getXAngle(), 1e-6);
        assertEquals(y0, model.getYPosition(), 1e-6);
        assertEquals(yp, model.getYAngle(), 1e-6);
        assertEquals(4, model.getP().length);
        // The points lie exactly on the lines, so chi-square and the X rms residual must be zero.
        assertEquals(0, model.getChisq(), 1e-9);
        assertEquals(0, model.getRmsX(), 1e-6);

        // a BPM without an EId and an initial point that matches no device leave the fit as it is
        nodes.add(new AcceleratorNode("B5", null, "BPM", 50, 50, 0));
        settings = new OrbitFitSettings(nodes, "TEST//rmat", true, true, false, true, true, false, false, "NONE", "B1", "B4");
        model = new OrbitFitting(orbit, settings).fitOrbit();
        // The fit still returns the original X position and Y angle.
        assertEquals(x0, model.getXPosition(), 1e-6);
        assertEquals(yp, model.getYAngle(), 1e-6);
        // no AIDA to take the model from
        String ior = System.clearProperty("aida.nameserver.file");
        try {
            settings = new OrbitFitSettings(nodes, "TEST//rmat", true, true, false, true, true, false, false, "B2", "B1", "B4");
        } finally {
            System.setProperty("aida.nameserver.file", ior);
        }
        // With the nameserver property cleared while the settings are built, the test expects an
        // all-zero fit matrix, whose Frobenius norm is 0.
        assertEquals(0, settings.getFitMatrix().normF());
    }

    @Test
    void fitWithoutSigmasRenormalisesTheCovariance() throws Exception {
        // Three points at 0, 10 and 20 with values 1, 2 and 3.2, and no sigmas. Least squares
        // gives slope 22/200 = 0.11, within 0.02 of 0.1. The test expects chi-square reported as
        // 1.0 and a V with two rows.
        OrbitFitPE pe = new OrbitFitPE(new Matrix(new double[][] {{1, 0}, {1, 10}, {1, 20}}), new double[] {1, 2, 3.2}, null);
        pe.calcFit();
        assertEquals(1.0, pe.getChisq());
        assertEquals(0.1, pe.getR()[1], 0.02);
        assertEquals(2, pe.getV().getRowDimension());
    }
}
