/*
 * Starts the test AIDA support, lets one poller fill its wrapper with a double, then builds a
 * second poller on a name that cannot be read and checks two direct reads from it.
 */
package edu.stanford.slac.score.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.AidaTestSupport;

class AIDADataThreadTest {
    @Test
    void pollsAnAidaValueIntoTheWrapper() throws Exception {
        AidaTestSupport.start();
        ChannelWrapper chan = new ChannelWrapper("QUAD:LI21:401//BDES", AidaDataType.AIDA_DOUBLE);
        AIDADataThread poller = new AIDADataThread("XCOR:LI22:402//BDES", chan);
        // Waits at most 50 rounds of 100 ms, 5 seconds in all, and leaves early once the wrapper
        // no longer holds NaN.
        for (int i = 0; i < 50 && Double.isNaN(chan.getValDbl()); i++) Thread.sleep(100);
        poller.stop();
        assertEquals(0.001, chan.getValDbl(), 1e-12);

        // after a failed read the polls in the throttle window give NaN, not 0
        AIDADataThread bad = new AIDADataThread("NONE:LI00:1//BDES", new ChannelWrapper("NONE:LI00:1//BDES", AidaDataType.AIDA_DOUBLE));
        bad.stop();
        assertTrue(Double.isNaN(bad.getAIDAValDbl()));
        assertTrue(Double.isNaN(bad.getAIDAValDbl()));
    }
}
