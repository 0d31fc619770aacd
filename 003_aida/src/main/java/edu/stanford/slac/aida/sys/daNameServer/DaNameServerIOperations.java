/*
 * Calls of the name server: DaObject uses GetObjRef to fetch the DaServer reference as a string,
 * and DaReference uses getTargetRef to check that a name exists.
 */
package edu.stanford.slac.aida.sys.daNameServer;

import edu.stanford.slac.aida.lib.dp.AidaObjectRef;
import edu.stanford.slac.except.UndefinedNameException;

/** Operations of the IDL interface DaNameServerI. */
public interface DaNameServerIOperations {
    AidaObjectRef getTargetRef(String name) throws UndefinedNameException;

    void StoreObjRef(String name, String objRef);

    String GetObjRef(String name);

    int status();

    void shutdown();
}
