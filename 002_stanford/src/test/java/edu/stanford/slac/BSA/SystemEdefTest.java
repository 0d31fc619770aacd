package edu.stanford.slac.BSA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.AidaTestSupport;
import standin.ca.BsaSoftIoc;

/** The system edef's scalar data and access names, as BSA.TestMain reads them; the device list and client edefs. */
class SystemEdefTest {
    @Test
    void systemEdefScalarDataWithAccessNames() throws Exception {
        AidaTestSupport.start();
        BsaSoftIoc.install();
        Edef edef1H = EdefManager.getInstance().getSystemEdef(0x10);
        edef1H.startScalarMonitors();
        // Gives the monitors 1.5 s to deliver values before the scalar data is read.
        Thread.sleep(1500);
        ArrayList<BSADataRecord> data = edef1H.getScalarData();
        assertFalse(data.isEmpty());
        BSADataRecord x = data.stream().filter(r -> r.getRootName().equals("BPMS:IN20:221:X")).findFirst().get();
        assertEquals("BPMS:IN20:221:ACCESS", x.getAccessName());
        assertEquals(0, x.getAccessVal());
        assertTrue(x.hstValues[0] != 0);

        // a scalar list update keeps the first value of a record that holds more
        BSADataRecord two = new BSADataRecord(x, false);
        two.hstValues = new double[] {1, 2};
        two.rmsValues = new double[] {0, 0};
        two.cntValues = new int[] {1, 1};
        BSADataList list = new BSADataList(edef1H);
        list.setBsaDataList(new ArrayList<>(List.of(two)));
        // Only the first sample, 1.0, survives in the list's record.
        assertEquals(1.0, list.getBsaDataList().get(0).hstValues[0]);
    }

    @Test
    void deviceListSortsByZAndAFreedClientEdefIsReservedAnew() throws Exception {
        AidaTestSupport.start();
        BsaSoftIoc.install();
        ArrayList<BSADataRecord> devices = BSADevices.getInstance().getBsaDeviceList();
        devices.sort(new BSADataRecordComparator());
        // After BSADataRecordComparator sorts the seeded devices, PATTSYS0 comes first and BPM790
        // last.
        assertEquals("PATTSYS0", devices.get(0).getPhysicsName());
        assertEquals("BPM790", devices.get(devices.size() - 1).getPhysicsName());

        // Reserving again after destroyClientEdef must yield a new Edef object. The last destroy
        // frees the edef before other tests run.
        Edef first = EdefManager.getInstance().reserveEdef("JUNIT", true, null);
        EdefManager.getInstance().destroyClientEdef();
        Edef second = EdefManager.getInstance().reserveEdef("JUNIT", true, null);
        assertNotSame(first, second);
        EdefManager.getInstance().destroyClientEdef();
    }
}
