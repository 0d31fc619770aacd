/*
 * Runs TwissInit.main against the LEM PV seed with standard output captured. It takes the design
 * Twiss values from the "before -- " line and the looped values from the last output line, then
 * compares the first three of each.
 */
package edu.stanford.lcls.xal.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import standin.ca.PvStore;

/** TwissInit main: back-propagated start Twiss brings the forward run back to the design Twiss at WS28144. */
class TwissInitTest {
    @Test
    void backPropagatedTwissReproducesTheDesignAtTheReferencePoint() throws Exception {
        PvStore.load(Paths.get("../stubs/src/main/resources/ca/xal-lem.pvs"));
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The autoflushing stream sends everything main prints into buf, and the finally block
        // restores the real System.out even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            TwissInit.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = buf.toString().trim().split("\\R");
        String before = null;
        // substring(10) strips the ten-character "before -- " prefix, and if several lines carry
        // that prefix the last one wins.
        for (String l : lines) if (l.startsWith("before -- ")) before = l.substring(10);
        String[] design = before.split(" "), looped = lines[lines.length - 1].split(" ");
        for (int i = 0; i < 3; i++) {
            double d = Double.parseDouble(design[i]);
            // The tolerance is 1% of the design value, so a design value of 2.0 accepts 1.98 to
            // 2.02. A design value of zero demands an exact match.
            assertEquals(d, Double.parseDouble(looped[i]), Math.abs(d) * 0.01, lines[lines.length - 1]);
        }
    }
}
