package edu.stanford.lcls.xal.tools.lem.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import edu.stanford.lcls.xal.tools.lem.LEM;
import edu.stanford.slac.AidaTestSupport;
import edu.stanford.slac.aida.lib.da.DaObject;
import gov.sns.ca.ChannelFactory;
import standin.ca.PvStore;

/** The LEM app: prepare (default L2, L3) and scale the magnets twice, undo the second. */
class LemAppTest {
    private static double val(String pv) throws Exception {
        return ChannelFactory.defaultFactory().getChannel(pv).getValDbl();
    }

    /**
     * Reads name//BDES through a new DaObject and unboxes the Double it returns.
     */
    private static double aidaBdes(String name) throws Exception {
        DaObject da = new DaObject();
        return ((Double) da.get(name + "//BDES", 4)).doubleValue();
    }

    /**
     * Searches the component tree depth first for the first JButton whose label matches exactly,
     * and returns null if none does.
     */
    private static JButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && ((JButton) k).getText().equals(text)) return (JButton) k;
            if (k instanceof Container) {
                JButton b = button((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static void prepareAndScale(LemDocument doc, JMenu menu) throws Exception {
        // invokeLater returns at once, so the test thread can poll every 50 ms until the prepare
        // dialog exists and is visible.
        SwingUtilities.invokeLater(() -> menu.getItem(0).doClick());
        while (doc.getPrepLemDialog() == null || !doc.getPrepLemDialog().isVisible()) Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> button(doc.getPrepLemDialog(), "OK").doClick());
        // This empty task waits until the events queued by the OK click have run, before item 1's
        // enabled state is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(menu.getItem(1).isEnabled());
        SwingUtilities.invokeAndWait(() -> menu.getItem(1).doClick());
    }

    @Test
    void prepareScaleTwiceAndUndo() throws Exception {
        AidaTestSupport.start();
        PvStore.load(Paths.get("../stubs/src/main/resources/ca/xal-lem.pvs"));
        // QM15's EDES is set to 0.2, and the original BDES values are kept to compute the expected
        // scaled values.
        PvStore.set("QUAD:LI21:315:EDES", 0.2);
        double qm15 = val("QUAD:LI21:315:BDES"), q21401 = val("LI21:QUAD:401:BDES");

        LemDocument doc = new LemDocument();
        SwingUtilities.invokeAndWait(doc::showDocument);
        JMenu menu = doc.getMainWindow().getJMenuBar().getMenu(0);

        prepareAndScale(doc, menu);
        assertEquals(1.2119, val("QUAD:LI21:401:EACT"), 1e-4);
        // BDES scales by the new EDES over the seeded 0.2, here 0.25/0.2, so an original BDES of 4
        // becomes 5. FUNC must read 2 afterwards.
        assertEquals(qm15 * 0.25 / 0.2, val("QUAD:LI21:315:BDES"), 1e-9);
        assertEquals(2, val("QUAD:LI21:315:FUNC"));
        double scaled = aidaBdes("QUAD:LI21:401");
        // The SLC quad's AIDA BDES is the original times 1.2119/1.2625, and its EDES becomes
        // 1.2119.
        assertEquals(q21401 * 1.2119 / 1.2625, scaled, 1e-4);
        assertEquals(1.2119, val("QUAD:LI21:401:EDES"), 1e-4);
        assertEquals(1, val("FBCK:L2L0:1:ENABLE"));

        // a second scaling starts from the SLC magnet's scaled BDES, which channel access reads too
        PvStore.set("QUAD:LI21:401:EDES", 1.3);
        // With EDES forced to 1.3, the second run must scale from the AIDA BDES left by the first
        // run. Channel access must also read the same BDES as AIDA.
        prepareAndScale(doc, menu);
        assertEquals(scaled * val("QUAD:LI21:401:EDES") / 1.3, aidaBdes("QUAD:LI21:401"), 1e-9);
        assertEquals(aidaBdes("QUAD:LI21:401"), val("LI21:QUAD:401:BDES"), 1e-12);

        // Item 2 undoes only the second scaling. BDES values return to those after the first run,
        // QM15's EDES reads 0.25 again, and the SLC quad's EDES stays at the 1.3 it held before
        // the second run.
        SwingUtilities.invokeAndWait(() -> menu.getItem(2).doClick());
        assertEquals(qm15 * 0.25 / 0.2, val("QUAD:LI21:315:BDES"), 1e-9);
        assertEquals(scaled, aidaBdes("QUAD:LI21:401"), 1e-12);
        assertEquals(1.3, val("QUAD:LI21:401:EDES"), 1e-12);
        assertEquals(0.25, val("QUAD:LI21:315:EDES"), 1e-12);
        SwingUtilities.invokeAndWait(() -> doc.getMainWindow().dispose());
        // The LEM instance outlives the disposed window and still records a time for the last
        // magnet scaling.
        assertTrue(LEM.getInstance().getScaleMagTime() != null);
    }
}
