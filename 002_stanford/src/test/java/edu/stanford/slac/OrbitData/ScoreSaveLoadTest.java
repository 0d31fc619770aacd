/*
 * Saves short BSA orbit lists to SCORE and loads them back, both the gold snapshot and a snapshot
 * picked in the chooser dialog. Each saved list holds PATT:SYS0 seconds and nanoseconds records
 * plus one BPM X value, and a second save with the same seconds is expected to fail. The seconds
 * are derived from the clock, so repeated runs against the same database use new times.
 */
package edu.stanford.slac.OrbitData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.BSA.BSADataRecord;
import edu.stanford.slac.swing.util.Swinger;
import gov.sns.ca.Timestamp;

/** Saves BSA lists to SCORE on MariaDB and loads them back (gold snapshot and chooser). */
class ScoreSaveLoadTest {
    /**
     * The attribute is the text after the last colon, X for BPMS:IN20:221:X, and every record
     * carries the same fixed timestamp.
     */
    private static BSADataRecord record(String root, String alias, double v) {
        BSADataRecord r = new BSADataRecord();
        r.setRootName(root);
        r.setPhysicsName(alias);
        r.setAttribute(root.substring(root.lastIndexOf(':') + 1));
        r.hstValues[0] = v;
        r.setHstTimestamp(new Timestamp(new BigDecimal(1700000000)));
        return r;
    }

    /**
     * The seconds and nanoseconds ride as the first history values of two PATT:SYS0 records, ahead
     * of the BPM X record.
     */
    private static ArrayList<BSADataRecord> orbit(long sec, double x) {
        ArrayList<BSADataRecord> list = new ArrayList<>();
        list.add(record("PATT:SYS0:1:SEC", "PATTSYS0", sec));
        list.add(record("PATT:SYS0:1:NSEC", "PATTSYS0", 123457));
        list.add(record("BPMS:IN20:221:X", "BPM221", x));
        return list;
    }

    @Test
    void saveWithCommentThenDuplicateTimeFails() {
        // Maps the clock into the range 1,000,000,000 to 1,099,999,999, so 1,700,000,123 s becomes
        // 1,000,000,123. The chooser test uses a base of 1.2e9, so the two tests never save the
        // same seconds.
        long sec = 1_000_000_000L + (System.currentTimeMillis() / 1000) % 100_000_000L;
        // A multiple of 10000 is moved up by one, so 1,000,010,000 becomes 1,000,010,001.
        if (sec % 10000 == 0) sec++;
        assertTrue(new SaveBSAList2SCORE(orbit(sec, 0.42), "test save").isSuccess());
        assertFalse(new SaveBSAList2SCORE(orbit(sec, 0.43), "same time").isSuccess());
    }

    @Test
    void loadsGoldSnapshotWithAliasAndArea() {
        // loadGold needs no chooser. The record's alias, area and attribute all come back from the
        // SCORE gold snapshot.
        ArrayList<BSADataRecord> gold = new LoadBSAListFromSCORE(LoadBSAListFromSCORE.loadGold, null).getBSAList();
        BSADataRecord x = gold.stream().filter(r -> r.getRootName().equals("BPMS:IN20:221:X")).findFirst().get();
        assertEquals("BPM221", x.getPhysicsName());
        assertEquals("IN20", x.getArea());
        assertEquals("X", x.getAttribute());
        assertEquals(0.1, x.hstValues[0]);
    }

    @Test
    void chooserLoadsThePickedSnapshot() throws Exception {
        long sec = 1_200_000_000L + (System.currentTimeMillis() / 1000) % 100_000_000L;
        if (sec % 10000 == 0) sec++;
        assertTrue(new SaveBSAList2SCORE(orbit(sec, 0.77), "picked").isSuccess());
        LoadBSAListFromSCORE[] loaded = new LoadBSAListFromSCORE[1];
        // The load waits for the chooser, so it runs on its own thread while the test thread finds
        // and drives the dialog.
        Thread t = new Thread(() -> loaded[0] = new LoadBSAListFromSCORE(LoadBSAListFromSCORE.loadOrbit, null));
        t.start();
        JDialog dialog = null;
        // Polls every 100 ms, for up to 10 s, for any showing JDialog. If several are showing, the
        // last one found is used.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialog = (JDialog) w;
        }
        assertNotNull(dialog);
        JTable table = (JTable) Swinger.findComponent(dialog, c -> c instanceof JTable);
        JButton ok = (JButton) Swinger.findComponent(dialog, c -> c instanceof JButton && "OK".equals(((JButton) c).getText()));
        int row = -1;
        // Column 2 holds the save comment, and the last row whose comment reads "picked" is
        // chosen. pick stays −1 if no row matches.
        for (int r = 0; r < table.getRowCount(); r++) if ("picked".equals(String.valueOf(table.getValueAt(r, 2)))) row = r;
        final int pick = row;
        // Selecting the row and clicking OK happen in one EDT task, so the dialog sees the chosen
        // row when OK fires.
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(pick, pick);
            ok.doClick();
        });
        // Waits at most 10 s for the load thread, then reads its result from the test thread.
        t.join(10000);
        BSADataRecord x = loaded[0].getBSAList().stream().filter(r -> r.getRootName().endsWith(":X")).findFirst().get();
        assertEquals(0.77, x.hstValues[0]);
    }
}
