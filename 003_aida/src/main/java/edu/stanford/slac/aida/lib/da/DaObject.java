/*
 * Connects to AIDA over CORBA and gets or sets values by target name. The constructor reads an IOR
 * from the first line of the file named by aida.nameserver.file and narrows it to the name server.
 * It then asks the name server for the DaServer reference, which serves every get and set. Each
 * request carries the parameters added by setParam, in order, until reset clears them, and all
 * instances share one lazily made ORB.
 */
package edu.stanford.slac.aida.lib.da;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.AnyHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.aida.sys.daNameServer.DaNameServerI;
import edu.stanford.slac.aida.sys.daNameServer.DaNameServerIHelper;
import edu.stanford.slac.aida.sys.daServer.DaServerI;
import edu.stanford.slac.aida.sys.daServer.DaServerIHelper;
import edu.stanford.slac.except.AidaInitException;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.except.UnableToSetDataException;

/**
 * AIDA client: finds the name server through the IOR file named by the system
 * property aida.nameserver.file, asks it for the DaServer, and gets and sets
 * values by name with the parameters set so far.
 */
public class DaObject {
    /**
     * Made on the first orb() call and kept for the JVM's life.
     */
    private static ORB orb;

    private final DaNameServerI nameServer;
    private final DaServerI server;
    /**
     * key=value strings; a request does not clear them, so they apply to each later call until
     * reset.
     */
    private final List<String> params = new ArrayList<String>();

    public DaObject() throws AidaInitException {
        String file = System.getProperty("aida.nameserver.file");
        if (file == null) {
            throw new AidaInitException("system property aida.nameserver.file is not set");
        }
        try {
            // An empty file makes get(0) throw, and a non-ASCII byte fails decoding; the catch
            // turns both into AidaInitException.
            String ior = Files.readAllLines(Paths.get(file), StandardCharsets.US_ASCII).get(0).trim();
            nameServer = DaNameServerIHelper.narrow(orb().string_to_object(ior));
            server = DaServerIHelper.narrow(orb().string_to_object(nameServer.GetObjRef("DaServer")));
        } catch (Exception e) {
            throw new AidaInitException("AIDA name server from " + file + " not reachable: " + e);
        }
    }

    /** The one ORB of this JVM. */
    public static synchronized ORB orb() {
        if (orb == null) {
            // Set only when absent, so a value given at launch wins, and set before ORB.init so it
            // is among the properties passed in.
            if (System.getProperty("org.glassfish.gmbal.no.multipleUpperBoundsException") == null) {
                System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
            }
            orb = ORB.init(new String[0], System.getProperties());
        }
        return orb;
    }

    DaNameServerI getNameServer() {
        return nameServer;
    }

    public void reset() {
        params.clear();
    }

    public void setParam(String keyEqualsValue) {
        params.add(keyEqualsValue);
    }

    public void setParam(String key, String value) {
        params.add(key + "=" + value);
    }

    private String[] keys() {
        return params.toArray(new String[params.size()]);
    }

    /** A scalar: type 4 gives a Double, 5 a Float. */
    public Object get(String target, int type) throws UnableToGetDataException {
        try {
            // Any type but 4 or 5 throws before the server is called. A CORBA SystemException is
            // rewrapped with the target name, while UnableToGetDataException from the server
            // passes through.
            switch (type) {
                case 4: return server.get_double(target, keys());
                case 5: return server.get_float(target, keys());
                default: throw new UnableToGetDataException("unsupported type " + type);
            }
        } catch (SystemException e) {
            throw new UnableToGetDataException(target + ": " + e);
        }
    }

    /** An array: type 54 gives a Double[], 55 a Float[]. */
    public Object[] geta(String target, int type) throws UnableToGetDataException {
        try {
            switch (type) {
                case 54: {
                    double[] d = server.get_doublea(target, keys());
                    // Boxed because the method returns Object[]; for example {1.5, 2.0} becomes
                    // Double[] {1.5, 2.0}.
                    Double[] r = new Double[d.length];
                    for (int i = 0; i < d.length; i++) r[i] = d[i];
                    return r;
                }
                case 55: {
                    float[] f = server.get_floata(target, keys());
                    Float[] r = new Float[f.length];
                    for (int i = 0; i < f.length; i++) r[i] = f[i];
                    return r;
                }
                default: throw new UnableToGetDataException("unsupported type " + type);
            }
        } catch (SystemException e) {
            throw new UnableToGetDataException(target + ": " + e);
        }
    }

    /** Any value, tables included. */
    public DaValue getDaValue(String target) throws UnableToGetDataException {
        try {
            // An Any of an unsupported kind makes fromAny throw IllegalArgumentException, which
            // this catch does not cover.
            return DaValue.fromAny(server.get(target, keys()));
        } catch (SystemException e) {
            throw new UnableToGetDataException(target + ": " + e);
        }
    }

    public DaValue setDaValue(String target, DaValue value) throws UnableToSetDataException {
        try {
            // AnyHolder is the IDL in-out form, so after the call h.value holds whatever Any the
            // server left there, and that is converted and returned.
            AnyHolder h = new AnyHolder(value.toAny(orb()));
            server.set(target, keys(), h);
            return DaValue.fromAny(h.value);
        } catch (SystemException e) {
            throw new UnableToSetDataException(target + ": " + e);
        }
    }
}
