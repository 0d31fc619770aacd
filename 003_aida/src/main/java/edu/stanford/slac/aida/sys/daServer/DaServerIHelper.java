/*
 * Narrows the reference DaObject gets from the name server to DaServerI: null stays null and a
 * DaServerI is cast. Failing _is_a on the id gives BAD_PARAM; otherwise a new stub shares the
 * delegate.
 */
package edu.stanford.slac.aida.sys.daServer;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.ObjectImpl;

/** Repository id and narrowing of DaServerI. */
public final class DaServerIHelper {
    public static String id() {
        return "IDL:sys.aida.slac.stanford.edu/daServer/DaServerI:1.0";
    }

    public static DaServerI narrow(org.omg.CORBA.Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof DaServerI) {
            return (DaServerI) o;
        }
        if (!o._is_a(id())) {
            throw new BAD_PARAM("not a DaServerI");
        }
        _DaServerIStub stub = new _DaServerIStub();
        stub._set_delegate(((ObjectImpl) o)._get_delegate());
        return stub;
    }
}
