/*
 * Round-trips a multiknob file. It writes a label, sensitivity, description, units and one device
 * with its coefficient, reads them back, then parses a handwritten file that contains a comment
 * line. The second test checks that a bare file name is written to and read from the working
 * folder.
 */
package edu.stanford.slac.Multiknobs.fileio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class MultiknobFileTest {
    @Test
    void writesAndReadsBack() throws Exception {
        // A fresh temporary directory on every run keeps the file clear of earlier runs.
        File f = new File(Files.createTempDirectory("mkb").toFile(), "k.mkb");
        MultiknobFile out = new MultiknobFile();
        out.setLabel("Knob");
        out.setSensitivity(0.5);
        out.setDescription("desc");
        out.setEngineeringUnits("mm");
        ArrayList<ConstituentDevice> devs = new ArrayList<>();
        devs.add(new ConstituentDevice("XCOR:IN20:221", 1.5));
        out.setDevices(devs);
        out.write(f.getPath());

        MultiknobFile in = new MultiknobFile(f.getPath());
        // dump is called only for its output, and nothing checks what it prints.
        in.dump();
        assertEquals("Knob", in.getLabel());
        assertEquals(0.5, in.getSensitivity());
        assertEquals("mm", in.getEngineeringUnits());
        assertEquals("XCOR:IN20:221", in.getDevices().get(0).getName());
        assertEquals(1.5, in.getDevices().get(0).getCoefficient());

        // The handwritten file uses the mkb, set and def elements with label, sens, desc, egu, dev
        // and coeff attributes. It also contains an XML comment the reader must skip, and its
        // single def must give exactly one device.
        Files.writeString(f.toPath(), "<mkb>\n<!-- one line -->\n<set label=\"Other\" sens=\"1\" desc=\"d\" egu=\"mm\">\n"
                + "<def dev=\"XCOR:IN20:221\" coeff=\"2\"/>\n</set>\n</mkb>\n");
        in = new MultiknobFile(f.getPath());
        assertEquals("Other", in.getLabel());
        assertEquals(1, in.getDevices().size());
    }

    @Test
    void writesAPlainFileNameIntoTheWorkingFolder() throws Exception {
        // nanoTime in the name keeps it apart from files already in the working folder, and the
        // finally block deletes the file.
        File plain = new File("plain-" + System.nanoTime() + ".mkb");
        try {
            MultiknobFile out = new MultiknobFile();
            out.setLabel("Plain");
            out.setDevices(new ArrayList<>());
            out.write(plain.getName());
            assertEquals("Plain", new MultiknobFile(plain.getName()).getLabel());
        } finally {
            plain.delete();
        }
    }
}
