/*
 * Checks how Message routes each level to stdout, stderr and its cmlog copy, with capture swapping
 * both streams for buffers while a block runs. The second test changes routing through
 * MyTableModel and expects the change to reach the live package settings.
 */
package edu.stanford.slac.Message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MessageTest {
    /**
     * Returns the stdout and stderr text in that order, and the finally block restores the real
     * streams even if the block throws.
     */
    private static String[] capture(Runnable r) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String[] {o.toString(), e.toString()};
    }

    @Test
    void routesByLevelAndFlags() {
        String[] s = capture(() -> {
            Message.info("i1");
            Message.debug("d1");
            Message.error("e1");
            Message.info("i2", false, true);
        });
        // Only the plain info call reaches stdout, and d1 stays silent until debug-to-console is
        // switched on below.
        assertEquals("INFO: i1" + System.lineSeparator(), s[0]);
        // A split with limit −1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences. Here the error line must appear exactly twice.
        assertEquals(2, s[1].split("ERROR: e1", -1).length - 1, s[1]); // console and cmlog
        // Info with flags false and true goes to stderr, with some prefix before "INFO:".
        assertTrue(s[1].contains(": INFO: i2"), s[1]);

        Message.getPackage().setDebug2Console(true);
        assertTrue(capture(() -> Message.debug("d2"))[0].contains("DEBUG: d2"));
    }

    @Test
    void tickingABoxChangesTheRouting() {
        PackageSettings live = Message.getPackage();
        // The model wraps a separate PackageSettings of the same name, yet the assertion reads the
        // live package. The edit must therefore reach the live settings.
        MyTableModel model = new MyTableModel(new PackageSettings(live.getName()));
        model.setValueAt(Boolean.FALSE, 0, 1); // Info, Console
        assertFalse(live.get(Message.INFO, PackageSettings.CONSOLE));
        assertEquals("", capture(() -> Message.info("quiet"))[0]);
        // Ticking the box again restores console output for anything that runs later.
        model.setValueAt(Boolean.TRUE, 0, 1);
        assertTrue(live.get(Message.INFO, PackageSettings.CONSOLE));
    }
}
