/*
 * Checks the two layouts of UniqueFileName for a fixed date. The three-argument form puts the file
 * straight in the given directory; the two-argument form with setDir nests it under year, month
 * and day folders.
 */
package edu.stanford.slac.UniqueFileName;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class UniqueFileNameTest {
    @Test
    void datedAndFlatNames() {
        UniqueFileName flat = new UniqueFileName("out", "App", "mkb");
        // GregorianCalendar months start at 0, so month 0 gives the 01 in 2026.01.05.
        flat.setDate(new GregorianCalendar(2026, 0, 5, 7, 8, 9).getTime());
        assertEquals("out" + File.separator + "App-2026.01.05-070809.mkb", flat.get());

        UniqueFileName dated = new UniqueFileName("App", "txt");
        dated.setDir("d");
        dated.setDate(flat.getDate());
        String s = File.separator;
        assertEquals("d" + s + "2026" + s + "2026-01" + s + "2026-01-05" + s + "App-2026.01.05-070809.txt", dated.get());
    }
}
