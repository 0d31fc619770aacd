/*
 * Runs EzJcaTest.main on a temporary list of three PV names, two seeded in PvStore and one absent,
 * with strict mode on, then checks the printed report. It expects the absent name unconnected, one
 * non-connection, the two slowest channels, and two updates received.
 */
package edu.stanford.slac.ezJCA;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.ca.PvStore;

class EzJcaTestTest {
    @Test
    void printsUnconnectedSlowestAndUpdateCount() throws Exception {
        PvStore.set("EZ:SEED:1:A", 1);
        PvStore.set("EZ:SEED:1:B", 2);
        Path list = Files.createTempFile("pvs", ".txt");
        Files.writeString(list, "EZ:SEED:1:A\nEZ:SEED:1:B\nEZ:NONE:1:C\n");
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Strict mode and System.out are both set back in finally, even if main throws.
        PvStore.setStrict(true);
        System.setOut(new PrintStream(buf, true));
        try {
            EzJcaTest.main(new String[] {list.toString()});
        } finally {
            System.setOut(out);
            PvStore.setStrict(false);
        }
        String s = buf.toString();
        assertTrue(s.contains("EZ:NONE:1:C : false") && s.contains("NonConnections = 1"), s);
        assertTrue(s.contains("The 2 slowest channels:") && s.contains("Total channel access updates received: 2"), s);
    }
}
