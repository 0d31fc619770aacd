/*
 * Declares what an AidaObjectI offers: init, a generic get returning an Any, ten typed scalar
 * getters, nine array getters, set, monitor start and stop, status and shutdown. Each getter takes
 * an object id and a string array of options.
 */
package edu.stanford.slac.aida.lib.dp;

import edu.stanford.slac.except.MonitorShutdownException;
import edu.stanford.slac.except.MonitorStartupException;
import edu.stanford.slac.except.ServerInitialisationException;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.except.UnableToSetDataException;

import org.omg.CORBA.Any;
import org.omg.CORBA.AnyHolder;

/** Operations of the IDL interface AidaObjectI. */
public interface AidaObjectIOperations {
    void init() throws ServerInitialisationException;

    /**
     * The Any carries its own type code, so the caller learns the kind from the result; typed
     * forms fix it in the signature.
     */
    Any get(String objectId, String[] options) throws UnableToGetDataException;
    byte get_byte(String objectId, String[] options) throws UnableToGetDataException;
    short get_short(String objectId, String[] options) throws UnableToGetDataException;
    /**
     * Names are IDL types under the standard Java mapping: IDL long is 32 bits and maps to int,
     * and wstring and wchar map to String and char.
     */
    int get_long(String objectId, String[] options) throws UnableToGetDataException;
    boolean get_boolean(String objectId, String[] options) throws UnableToGetDataException;
    double get_double(String objectId, String[] options) throws UnableToGetDataException;
    float get_float(String objectId, String[] options) throws UnableToGetDataException;
    String get_string(String objectId, String[] options) throws UnableToGetDataException;
    char get_char(String objectId, String[] options) throws UnableToGetDataException;
    String get_wstring(String objectId, String[] options) throws UnableToGetDataException;
    char get_wchar(String objectId, String[] options) throws UnableToGetDataException;
    /**
     * Each array form ends in a and returns an IDL sequence as a Java array; wstring has no array
     * form.
     */
    byte[] get_bytea(String objectId, String[] options) throws UnableToGetDataException;
    short[] get_shorta(String objectId, String[] options) throws UnableToGetDataException;
    int[] get_longa(String objectId, String[] options) throws UnableToGetDataException;
    boolean[] get_booleana(String objectId, String[] options) throws UnableToGetDataException;
    double[] get_doublea(String objectId, String[] options) throws UnableToGetDataException;
    float[] get_floata(String objectId, String[] options) throws UnableToGetDataException;
    String[] get_stringa(String objectId, String[] options) throws UnableToGetDataException;
    char[] get_chara(String objectId, String[] options) throws UnableToGetDataException;
    char[] get_wchara(String objectId, String[] options) throws UnableToGetDataException;

    /**
     * AnyHolder is the IDL in-out mapping, so an implementation may put a different Any back into
     * value.
     */
    void set(String objectId, String[] fields, AnyHolder value) throws UnableToSetDataException;

    void startMonitor(String name) throws MonitorStartupException;

    void stopMonitor(String name) throws MonitorShutdownException;

    int status();

    void shutdown();
}
