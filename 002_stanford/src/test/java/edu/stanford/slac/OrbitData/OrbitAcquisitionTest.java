package edu.stanford.slac.OrbitData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.AidaTestSupport;
import edu.stanford.slac.BSA.BSADataRecord;
import edu.stanford.slac.OrbitData.JcaThreadQueue.OrbitDataJcaThreadQTestMain;
import gov.sns.ca.Timestamp;
import standin.ca.BsaSoftIoc;

/** Orbit acquisition on the BSA soft IOC, with the BSA list from AIDA and the reference from SCORE. */
class OrbitAcquisitionTest {
    @Test
    void orbitAcquisitionReferenceAndDifference() throws Exception {
        AidaTestSupport.start();
        BsaSoftIoc.install();
        OrbitData data = new OrbitData();
        BSADataRecord ref = data.getReferenceOrbit().stream().filter(r -> r.getRootName().equals("BPMS:IN20:221:X")).findFirst().get();
        // The reference X for BPMS:IN20:221 is 0.1, and this value is subtracted later.
        assertEquals(0.1, ref.hstValues[0]);
        data.acquireEdefBuffers();
        ArrayList<BSADataRecord> abs = data.getAbsoluteOrbit();
        BSADataRecord x = abs.stream().filter(r -> r.getRootName().equals("BPMS:IN20:221:X")).findFirst().get();
        double latest = x.hstValues[x.hstValues.length - 1];
        // Both the first and the last history samples must be filled.
        assertTrue(latest != 0 && x.hstValues[0] != 0);
        ArrayList<Timestamp> times = data.getAbsOrbitTimestamps();
        // There must be more than one timestamp, and the last must be later than the first.
        assertTrue(times.size() > 1 && times.get(times.size() - 1).getTime() > times.get(0).getTime());
        ArrayList<BSADataRecord> diff = data.getDifferenceOrbit(OrbitData.differenceOrbit);
        BSADataRecord dx = diff.stream().filter(r -> r.getRootName().equals("BPMS:IN20:221:X")).findFirst().get();
        // The difference is the latest absolute value minus the 0.1 reference, so a latest value
        // of 0.35 gives 0.25.
        assertEquals(latest - 0.1, dx.hstValues[0], 1e-12);
        // Saving the current orbit as reference must still leave a nonempty difference list for
        // mode 0.
        data.saveInstantReferenceOrbit();
        assertFalse(data.getDifferenceOrbit(0).isEmpty());
    }

    @Test
    void threadQueueReservesAcquiresReadsAndReleases() throws Exception {
        AidaTestSupport.start();
        BsaSoftIoc.install();
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output is captured because the test main reports its progress only by printing.
        System.setOut(new PrintStream(buf, true));
        try {
            // A daemon thread cannot keep the JVM alive if the main never returns.
            Thread t = new Thread(() -> OrbitDataJcaThreadQTestMain.main(new String[0]));
            t.setDaemon(true);
            t.start();
            // Waits up to 60 s (600 × 100 ms) for "run() COMPLETE". stdout is restored before the
            // checks, and each failing check reports the captured text.
            for (int i = 0; i < 600 && !buf.toString().contains("run() COMPLETE"); i++) Thread.sleep(100);
        } finally {
            System.setOut(out);
        }
        String s = buf.toString();
        assertTrue(s.contains("IOC:IN20:BP01:QANN value = 0.25 using BSAParams"), s);
        assertTrue(s.contains("received client edef Edef 1") && s.contains("run() COMPLETE"), s);
        assertTrue(s.contains("BPMS:IN20:221:X1H = "), s);
    }
}
