/*
 * Narrows the reference DaObject builds from its IOR file to DaNameServerI: null stays null and a
 * DaNameServerI is cast. One failing _is_a on the id below gets BAD_PARAM, and any other gets a
 * stub on its delegate.
 */
package edu.stanford.slac.aida.sys.daNameServer;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.ObjectImpl;

/** Repository id and narrowing of DaNameServerI. */
public final class DaNameServerIHelper {
    public static String id() {
        return "IDL:sys.aida.slac.stanford.edu/daNameServer/DaNameServerI:1.0";
    }

    public static DaNameServerI narrow(org.omg.CORBA.Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof DaNameServerI) {
            return (DaNameServerI) o;
        }
        if (!o._is_a(id())) {
            throw new BAD_PARAM("not a DaNameServerI");
        }
        _DaNameServerIStub stub = new _DaNameServerIStub();
        stub._set_delegate(((ObjectImpl) o)._get_delegate());
        return stub;
    }
}
