/*
 * Stand-in for the AIDA name-server skeleton (part of the AIDA servers, which
 * cannot be had): dispatches the five DaNameServerI operations to a servant.
 */
package edu.stanford.slac.aida.sys.daNameServer;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

import edu.stanford.slac.aida.lib.dp.AidaObjectRefHelper;
import edu.stanford.slac.except.UndefinedNameException;
import edu.stanford.slac.except.UndefinedNameExceptionHelper;

public abstract class DaNameServerIPOA extends Servant implements InvokeHandler, DaNameServerIOperations {
    private static final String[] ids = {DaNameServerIHelper.id()};

    public DaNameServerI _this(ORB orb) {
        return DaNameServerIHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return ids.clone();
    }

    public OutputStream _invoke(String op, InputStream in, ResponseHandler handler) {
        OutputStream out;
        switch (op) {
            case "getTargetRef":
                String name = in.read_string();
                try {
                    AidaObjectRefHelper.write(out = handler.createReply(), getTargetRef(name));
                } catch (UndefinedNameException e) {
                    UndefinedNameExceptionHelper.write(out = handler.createExceptionReply(), e);
                }
                return out;
            case "StoreObjRef":
                StoreObjRef(in.read_string(), in.read_string());
                return handler.createReply();
            case "GetObjRef":
                String ref = GetObjRef(in.read_string());
                (out = handler.createReply()).write_string(ref);
                return out;
            case "status":
                int status = status();
                (out = handler.createReply()).write_long(status);
                return out;
            case "shutdown":
                shutdown();
                return handler.createReply();
            default:
                throw new BAD_OPERATION(op);
        }
    }
}
