/*
 * Narrows a generic CORBA reference to AidaObjectI: null gives null and an object already of that
 * type is cast. Anything failing _is_a on the repository id gets BAD_PARAM, and the rest are
 * wrapped in a stub sharing their delegate.
 */
package edu.stanford.slac.aida.lib.dp;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.ObjectImpl;

/** Repository id and narrowing of AidaObjectI. */
public final class AidaObjectIHelper {
    public static String id() {
        return "IDL:lib.aida.slac.stanford.edu/dp/AidaObjectI:1.0";
    }

    public static AidaObjectI narrow(org.omg.CORBA.Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof AidaObjectI) {
            return (AidaObjectI) o;
        }
        if (!o._is_a(id())) {
            throw new BAD_PARAM("not a AidaObjectI");
        }
        _AidaObjectIStub stub = new _AidaObjectIStub();
        stub._set_delegate(((ObjectImpl) o)._get_delegate());
        return stub;
    }
}
