/*
 * Declares the calls of the DaServer, which DaObject uses for all its reads and writes. key is the
 * target name and keys are the parameter strings collected by setParam. Of these, DaObject calls
 * only get, get_double, get_float, get_doublea, get_floata and set.
 */
package edu.stanford.slac.aida.sys.daServer;

import edu.stanford.slac.except.MonitorShutdownException;
import edu.stanford.slac.except.MonitorStartupException;
import edu.stanford.slac.except.ServerInitialisationException;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.except.UnableToSetDataException;

import org.omg.CORBA.Any;
import org.omg.CORBA.AnyHolder;

/** Operations of the IDL interface DaServerI. */
public interface DaServerIOperations {
    void init() throws ServerInitialisationException;

    /**
     * Returns the value as an Any, which DaValue.fromAny converts for DaObject.getDaValue.
     */
    Any get(String key, String[] keys) throws UnableToGetDataException;
    byte get_byte(String key, String[] keys) throws UnableToGetDataException;
    short get_short(String key, String[] keys) throws UnableToGetDataException;
    /**
     * get_long returns int because IDL long is 32 bits under the standard Java mapping.
     */
    int get_long(String key, String[] keys) throws UnableToGetDataException;
    boolean get_boolean(String key, String[] keys) throws UnableToGetDataException;
    double get_double(String key, String[] keys) throws UnableToGetDataException;
    float get_float(String key, String[] keys) throws UnableToGetDataException;
    String get_string(String key, String[] keys) throws UnableToGetDataException;
    char get_char(String key, String[] keys) throws UnableToGetDataException;
    String get_wstring(String key, String[] keys) throws UnableToGetDataException;
    char get_wchar(String key, String[] keys) throws UnableToGetDataException;
    /**
     * Array getters mirror the scalar ones with a suffix a, except that wstring has no array form.
     */
    byte[] get_bytea(String key, String[] keys) throws UnableToGetDataException;
    short[] get_shorta(String key, String[] keys) throws UnableToGetDataException;
    int[] get_longa(String key, String[] keys) throws UnableToGetDataException;
    boolean[] get_booleana(String key, String[] keys) throws UnableToGetDataException;
    double[] get_doublea(String key, String[] keys) throws UnableToGetDataException;
    float[] get_floata(String key, String[] keys) throws UnableToGetDataException;
    String[] get_stringa(String key, String[] keys) throws UnableToGetDataException;
    char[] get_chara(String key, String[] keys) throws UnableToGetDataException;
    char[] get_wchara(String key, String[] keys) throws UnableToGetDataException;

    /**
     * The holder is in-out; DaObject.setDaValue reads it back after the call and returns its
     * content as a DaValue.
     */
    void set(String key, String[] keys, AnyHolder value) throws UnableToSetDataException;

    void startMonitor(String name) throws MonitorStartupException;

    void stopMonitor(String name) throws MonitorShutdownException;

    int status();

    void shutdown();
}
