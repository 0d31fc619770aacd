/*
 * Checks FBCKControl against PvStore reloaded from xal-lem.pvs before each test. Turning all loops
 * off and then on brings back only those that were enabled. The region form turns off the loops
 * found for the chosen regions and leaves the rest alone.
 */
package edu.stanford.slac.lem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import edu.stanford.lcls.xal.tools.lem.LEM;
import gov.sns.ca.ChannelFactory;
import standin.ca.PvStore;

/** Feedback loops: all off and back on as they were; per region by their short names. */
class FBCKControlTest {
    @BeforeEach
    void seed() throws Exception {
        PvStore.load(Paths.get("../stubs/src/main/resources/ca/xal-lem.pvs"));
    }

    private static int val(String pv) throws Exception {
        // Reads through the channel factory, so the value checked is what channel access returns
        // after FBCKControl's writes.
        return ChannelFactory.defaultFactory().getChannel(pv).getValInt();
    }

    @Test
    void allOffThenOnlyTheLoopsThatWereOnComeBack() throws Exception {
        // One loop is disabled before the off call, so the later on call must leave it at 0.
        PvStore.set("FBCK:L2L0:1:ENABLE", 0);
        FBCKControl.setAllFBCK(false);
        for (String pv : FBCKControl.fbcks) assertEquals(0, val(pv), pv);
        FBCKControl.setAllFBCK(true);
        for (String pv : FBCKControl.fbcks) assertEquals(pv.equals("FBCK:L2L0:1:ENABLE") ? 0 : 1, val(pv), pv);
    }

    @Test
    void regionLoopsAreFoundAndAbsentOnesSkipped() throws Exception {
        FBCKControl.setFBCkforRegions(false, List.of(LEM._GUN_TO_BX02, LEM._50B1_TO_DUMP));
        // The two regions cover the INL0, INL1, BSY0, DL20, LTU0 and UND0 loops; B1L0 and L3L0 lie
        // outside them and stay at 1.
        for (String r : List.of("INL0", "INL1", "BSY0", "DL20", "LTU0", "UND0")) assertEquals(0, val("FBCK:" + r + ":1:ENABLE"), r);
        assertEquals(1, val("FBCK:B1L0:1:ENABLE"));
        assertEquals(1, val("FBCK:L3L0:1:ENABLE"));
    }
}
