package edu.stanford.slac.BSA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.AidaTestSupport;
import standin.ca.BsaSoftIoc;

/** The system edef's scalar data and access names, as BSA.TestMain reads them. */
class SystemEdefTest {
    @Test
    void systemEdefScalarDataWithAccessNames() throws Exception {
        AidaTestSupport.start();
        BsaSoftIoc.install();
        Edef edef1H = EdefManager.getInstance().getSystemEdef(0x10);
        edef1H.startScalarMonitors();
        Thread.sleep(1500);
        ArrayList<BSADataRecord> data = edef1H.getScalarData();
        assertFalse(data.isEmpty());
        BSADataRecord x = data.stream().filter(r -> r.getRootName().equals("BPMS:IN20:221:X")).findFirst().get();
        assertEquals("BPMS:IN20:221:ACCESS", x.getAccessName());
        assertEquals(0, x.getAccessVal());
        assertTrue(x.hstValues[0] != 0);
    }
}
