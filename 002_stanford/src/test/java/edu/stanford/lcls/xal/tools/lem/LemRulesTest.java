package edu.stanford.lcls.xal.tools.lem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import edu.stanford.slac.AidaTestSupport;
import gov.sns.ca.ChannelFactory;
import standin.ca.PvStore;

/** LEM rules: region combinations, EDES of all magnets, BDES limits. */
class LemRulesTest {
    /**
     * Seeds the PV store before each test, because the tests write EDES and BDES values and read
     * them back.
     */
    @BeforeEach
    void seed() throws Exception {
        PvStore.load(Paths.get("../stubs/src/main/resources/ca/xal-lem.pvs"));
    }

    /**
     * Reads a PV's current value through the default channel factory, the same path LEM uses, so
     * the tests see exactly what LEM wrote.
     */
    private static double val(String pv) throws Exception {
        return ChannelFactory.defaultFactory().getChannel(pv).getValDbl();
    }

    /**
     * The regions and the two magnet groups go to getInstance as fresh ArrayLists built from the
     * varargs.
     */
    private static LEM lem(String... regions) throws Exception {
        return LEM.getInstance(LEM.MODE_DESIGN, new ArrayList<>(List.of(regions)), new ArrayList<>(List.of(LEM.NON_OPT_MAGS, LEM.XYCORS)));
    }

    @Test
    void onlyTheLinacWithLtuOr52LineMayBeCombined() throws Exception {
        LEM lem = lem(LEM._BC2_TO_50B1, LEM._50B1_TO_DUMP);
        // The existing instance must refuse a new selection that pairs _50B1_TO_DUMP with
        // _GUN_SPECT, or _BC2_TO_50B1 with _135_MEV_SPECT.
        assertThrows(IllegalRegionsException.class, () -> lem.setSelectedRegions(new ArrayList<>(List.of(LEM._50B1_TO_DUMP, LEM._GUN_SPECT))));
        assertThrows(IllegalRegionsException.class, () -> lem.setSelectedRegions(new ArrayList<>(List.of(LEM._BC2_TO_50B1, LEM._135_MEV_SPECT))));
        // Requesting a new instance with an illegal pair also throws, and getInstance must still
        // return the first instance afterwards. A rejected request therefore leaves the shared
        // instance unchanged.
        assertThrows(IllegalRegionsException.class, () -> lem(LEM._50B1_TO_DUMP, LEM._GUN_SPECT));
        assertEquals(lem, LEM.getInstance());
    }

    @Test
    void epicsMagnetsScaleWithoutAida() throws Exception {
        // Clearing the AIDA nameserver property removes the way to reach AIDA. For an all-EPICS
        // region the test still expects scaling to finish and set the feedback enable PV to 1. The
        // old property value is put back only if one was set.
        String ior = System.clearProperty("aida.nameserver.file");
        try {
            LEM lem = lem(LEM._GUN_TO_BX02);
            lem.collectData(false);
            lem.applyScaleMagnets(null, null);
            assertEquals(1, val("FBCK:INL0:1:ENABLE"));
        } finally {
            if (ior != null) System.setProperty("aida.nameserver.file", ior);
        }
    }

    @Test
    void savingAllOpticsWritesTheEdesOfUnselectedMagnetsToo() throws Exception {
        LEM lem = lem(LEM._GUN_TO_BX02, LEM._BX02_TO_QM15, LEM._QM15_TO_BC2, LEM._BC2_TO_50B1, LEM._50B1_TO_DUMP);
        lem.collectData(false);
        Magnet[] all = lem.getAllMagnets();
        Magnet last = all[all.length - 1];
        // Uses QU01 if it is present, otherwise the last magnet, and requires it to be unselected.
        // The check then covers a magnet that the chosen regions leave out.
        for (Magnet m : all) if (m.getMadName().equals("QU01")) last = m;
        assertFalse(last.getSelected());
        // Zeroing this EDES first means the assertion can only pass if saveOptics(true) writes the
        // magnet's energy there.
        PvStore.set("QUAD:UND1:190:EDES", 0);
        lem.saveOptics(true);
        assertEquals(last.getEnergy(), val("QUAD:UND1:190:EDES"), 1e-12);
    }

    @Test
    void aMagnetThatCannotBeReadIsSkippedAndTheOthersCollected() throws Exception {
        String optics = new String(getClass().getClassLoader().getResourceAsStream("xal/lcls-optics.xml").readAllBytes());
        Path file = Files.createTempFile("optics", ".xml");
        // Inserts a quad QX with an EID the seed holds no PVs for, just before node K22_1, and
        // points xal.optics at the edited copy. With strict mode on, the test expects reads of
        // that magnet to fail.
        Files.writeString(file, optics.replace("<node id=\"K22_1\"", "<node id=\"QX\" type=\"QUAD\" eid=\"QUAD:LI21:999\" s=\"85\" len=\"0.1\" field=\"0.1\"/><node id=\"K22_1\""));
        System.setProperty("xal.optics", file.toString());
        PvStore.setStrict(true);
        try {
            LEM lem = lem(LEM._QM15_TO_BC2, LEM._BC2_TO_50B1);
            lem.collectData(false);
            // The test expects status 1, with Q28501 and its seeded BDES still as the last magnet,
            // which shows collection carried on past QX.
            assertEquals(1, lem.getStatus());
            Magnet[] all = lem.getAllMagnets();
            assertEquals("Q28501", all[all.length - 1].getMadName());
            assertEquals(val("LI28:QUAD:501:BDES"), all[all.length - 1].getBdes(), 1e-12);
        } finally {
            PvStore.setStrict(false);
            System.clearProperty("xal.optics");
        }
    }

    @Test
    void bdesBeyondItsLimitIsClampedWrittenAndReported() throws Exception {
        AidaTestSupport.start();
        Path seed = Files.createTempFile("limits", ".pvs");
        double bdes = val("QUAD:LI21:315:BDES");
        // The extra seed sets EDES to 0.2 and the HOPR limit to 110% of the current BDES. For a
        // BDES of 5, HOPR becomes 5.5, and the scaling that follows pushes BDES past that limit.
        Files.writeString(seed, "QUAD:LI21:315:EDES=0.2\nQUAD:LI21:315:BDES.HOPR=" + bdes * 1.1 + "\n");
        PvStore.load(seed);
        LEM lem = lem(LEM._QM15_TO_BC2, LEM._BC2_TO_50B1);
        lem.collectData(false);
        assertThrows(BdesOutOfBoundException.class, () -> lem.applyScaleMagnets(null, null));
        // The written BDES is clamped just under HOPR: with BDES 5 the expected value is 5.5 −
        // 0.00001 = 5.49999. Feedback L3L0 must stay disabled after the exception.
        assertEquals(bdes * 1.1 - 0.00001, val("QUAD:LI21:315:BDES"), 1e-12);
        assertEquals(0, val("FBCK:L3L0:1:ENABLE"));
    }
}
