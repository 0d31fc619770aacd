/*
 * Stand-in for the AIDA DaServer broker (part of the AIDA servers, which cannot
 * be had): resolves each name through the name server and forwards the call
 * to the data provider that serves it.
 */
package standin.aida;

import org.omg.CORBA.Any;
import org.omg.CORBA.AnyHolder;
import org.omg.CORBA.ORB;

import edu.stanford.slac.aida.lib.dp.AidaObjectI;
import edu.stanford.slac.aida.lib.dp.AidaObjectIHelper;
import edu.stanford.slac.aida.sys.daNameServer.DaNameServerIOperations;
import edu.stanford.slac.aida.sys.daServer.DaServerIPOA;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.except.UnableToSetDataException;
import edu.stanford.slac.except.UndefinedNameException;

class DaServer extends DaServerIPOA {
    private final ORB orb;
    private final DaNameServerIOperations ns;

    DaServer(ORB orb, DaNameServerIOperations ns) {
        this.orb = orb;
        this.ns = ns;
    }

    private AidaObjectI lookup(String key) throws UndefinedNameException {
        return AidaObjectIHelper.narrow(orb.string_to_object(ns.GetObjRef(ns.getTargetRef(key).sor[0])));
    }

    private AidaObjectI provider(String key) throws UnableToGetDataException {
        try {
            return lookup(key);
        } catch (UndefinedNameException e) {
            throw new UnableToGetDataException(e.getMessage());
        }
    }

    public void init() {
    }

    public Any get(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get(key, keys);
    }

    public byte get_byte(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_byte(key, keys);
    }

    public short get_short(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_short(key, keys);
    }

    public int get_long(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_long(key, keys);
    }

    public boolean get_boolean(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_boolean(key, keys);
    }

    public double get_double(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_double(key, keys);
    }

    public float get_float(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_float(key, keys);
    }

    public String get_string(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_string(key, keys);
    }

    public char get_char(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_char(key, keys);
    }

    public String get_wstring(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_wstring(key, keys);
    }

    public char get_wchar(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_wchar(key, keys);
    }

    public byte[] get_bytea(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_bytea(key, keys);
    }

    public short[] get_shorta(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_shorta(key, keys);
    }

    public int[] get_longa(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_longa(key, keys);
    }

    public boolean[] get_booleana(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_booleana(key, keys);
    }

    public double[] get_doublea(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_doublea(key, keys);
    }

    public float[] get_floata(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_floata(key, keys);
    }

    public String[] get_stringa(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_stringa(key, keys);
    }

    public char[] get_chara(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_chara(key, keys);
    }

    public char[] get_wchara(String key, String[] keys) throws UnableToGetDataException {
        return provider(key).get_wchara(key, keys);
    }

    public void set(String key, String[] keys, AnyHolder value) throws UnableToSetDataException {
        try {
            lookup(key).set(key, keys, value);
        } catch (UndefinedNameException e) {
            throw new UnableToSetDataException(e.getMessage());
        }
    }

    public void startMonitor(String name) {
    }

    public void stopMonitor(String name) {
    }

    public int status() {
        return 0;
    }

    public void shutdown() {
        AidaStandInServer.shutdown(orb);
    }
}
