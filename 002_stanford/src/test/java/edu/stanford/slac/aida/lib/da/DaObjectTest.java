/*
 * Exercises DaObject against an AIDA server started once for the class, covering several cases.
 * These are typed scalar and array gets, a table read through DaReference, a magnet set that is
 * undone at the end, the exceptions for bad names and targets, and the name server's reference
 * store. Names take the form instance//attribute, which getTargetRef splits into inst and attr.
 */
package edu.stanford.slac.aida.lib.da;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import edu.stanford.slac.AidaTestSupport;
import edu.stanford.slac.aida.lib.dp.AidaObjectRef;
import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.aida.sys.daNameServer.DaNameServerI;
import edu.stanford.slac.aida.sys.daNameServer.DaNameServerIHelper;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.except.UnableToSetDataException;
import edu.stanford.slac.except.UndefinedNameException;

class DaObjectTest {
    @BeforeAll
    static void server() throws Exception {
        // start runs once before all tests, so every DaObject here talks to the same server and a
        // value set by one test is seen by the next.
        AidaTestSupport.start();
    }

    @Test
    void scalarArrayTableAndSet() throws Exception {
        DaObject da = new DaObject();
        da.setParam("MODE", "5");
        // The get asks for type 55 and is checked to hold Float elements, with 1.2 at index 2;
        // type 54 below is checked to give a Double array.
        Object[] twiss = da.geta("MARK:VX00:80//twiss", 55);
        assertEquals(Float.class, twiss[2].getClass());
        assertEquals(1.2f, (Float) twiss[2]);
        da.reset();
        assertArrayEquals(new double[] {0, 2}, da.getDaValue("QUAD:LI30:201//IVBU").getAsDoubles());
        assertEquals(Double[].class, da.geta("QUAD:LI30:201//IVBU", 54).getClass());

        DaReference ref = new DaReference("LCLS//elementInfo.byS", da);
        // With type 0 set, getDaValue returns the table as a DaValue of rows, each row a DaValue
        // indexed by column, so row 3, column 2 reads 2027.5.
        ref.setType(0);
        DaValue table = ref.getDaValue();
        assertEquals("OTR2", ((DaValue) table.get(0)).get(2));
        assertEquals(2027.5, ((DaValue) table.get(3)).get(2));

        // Type 4 comes back as a boxed Double; the value is kept in old for the closing set.
        double old = (Double) da.get("QUAD:LI21:401//BDES", 4);
        da.setParam("MAGFUNC=TRIM");
        DaValue set = new DaValue();
        // The payload holds two entries in order: the magnet names, then their values; set(1, ...)
        // later swaps only the values.
        set.add(new DaValue(new String[] {"QUAD:LI21:401"}));
        set.add(new DaValue(new double[] {-3.5}));
        da.setDaValue("MAGNETSET//BDES", set);
        // Both a typed get and getDaValue(...).getFloat() are checked to read the new value back.
        assertEquals(-3.5, (Double) da.get("QUAD:LI21:401//BDES", 4));
        assertEquals(-3.5f, da.getDaValue("QUAD:LI21:401//BDES").getFloat());
        // the stand-in is shared by the tests of this JVM: give the magnet its field back
        set.set(1, new DaValue(new double[] {old}));
        da.setDaValue("MAGNETSET//BDES", set);
    }

    @Test
    void unknownNamesAndTargetsAreReported() throws Exception {
        DaObject da = new DaObject();
        // An unknown name fails with a message that repeats the full name asked for.
        UnableToGetDataException e = assertThrows(UnableToGetDataException.class, () -> da.get("NO:SUCH:1//BDES", 4));
        assertTrue(e.getMessage().contains("no data for NO:SUCH:1//BDES"), e.getMessage());
        // This name is served as a table above, but asking for it as type 4 fails.
        assertThrows(UnableToGetDataException.class, () -> da.get("LCLS//elementInfo.byS", 4));
        assertThrows(UnableToSetDataException.class, () -> da.setDaValue("QUAD:LI21:401//BDES", new DaValue(new double[] {1})));
        // A name with no // separator is accepted by the constructor and fails only at compile,
        // while a null DaObject is rejected at construction.
        assertThrows(UndefinedNameException.class, () -> new DaReference("NOSEPARATOR", da).compile(da));
        assertThrows(IllegalArgumentException.class, () -> new DaReference("A//B", null));
    }

    @Test
    void nameServerKeepsReferences() throws Exception {
        // The name server's IOR is the first line of the file named by the aida.nameserver.file
        // property, turned into an object through DaObject's ORB.
        String ior = Files.readAllLines(Paths.get(System.getProperty("aida.nameserver.file"))).get(0);
        DaNameServerI ns = DaNameServerIHelper.narrow(DaObject.orb().string_to_object(ior));
        AidaObjectRef ref = ns.getTargetRef("QUAD:LI21:401//BDES");
        assertEquals("QUAD:LI21:401", ref.inst);
        assertEquals("BDES", ref.attr);
        ns.StoreObjRef("Mine", "IOR:00");
        assertEquals("IOR:00", ns.GetObjRef("Mine"));
        // An unknown key yields an empty string rather than null or an exception.
        assertEquals("", ns.GetObjRef("Unknown"));
    }
}
