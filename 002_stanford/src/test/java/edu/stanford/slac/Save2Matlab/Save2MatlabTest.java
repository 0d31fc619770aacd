/*
 * Round-trips a double array and a string through Save2Matlab and reads them back with JMatIO's
 * MatFileReader. The target sits in a subdirectory that does not exist yet, so write has to create
 * it.
 */
package edu.stanford.slac.Save2Matlab;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.jmatio.io.MatFileReader;
import com.jmatio.types.MLChar;
import com.jmatio.types.MLDouble;

class Save2MatlabTest {
    @Test
    void writesAMatFileThatReadsBack() throws Exception {
        File f = new File(Files.createTempDirectory("mat").toFile(), "sub/out.mat");
        Save2Matlab s = new Save2Matlab(f.getPath());
        s.add("d", new double[] {1.5, 2.5});
        s.add("name", "orbit");
        s.write();
        MatFileReader r = new MatFileReader(f);
        // The one-dimensional array comes back as a matrix whose row 0 holds both values.
        assertArrayEquals(new double[] {1.5, 2.5}, ((MLDouble) r.getMLArray("d")).getArray()[0]);
        assertEquals("orbit", ((MLChar) r.getMLArray("name")).getString(0));
    }
}
