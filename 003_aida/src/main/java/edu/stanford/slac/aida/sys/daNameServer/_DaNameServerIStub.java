/*
 * Client-side CORBA proxy for the DaNameServerI interface. Each of its five operations runs the
 * same loop. When the reference is not colocated, it marshals the arguments, sends the request
 * through the ORB and decodes the reply. Otherwise it asks the ORB for a local servant and calls
 * it directly. __ids gives the repository id the ORB checks this reference against, and
 * _ob_opsClass is the type each local-dispatch request asks for.
 */
package edu.stanford.slac.aida.sys.daNameServer;

import org.omg.CORBA.portable.ObjectImpl;

public class _DaNameServerIStub
    extends ObjectImpl
    implements DaNameServerI
{

    /**
     * Returns the shared array itself rather than a copy, so callers must not modify it.
     */
    public String[] _ids() { return __ids; }

    /**
     * Holds exactly one repository id, so the proxy reports only this interface.
     */
    private static final String[] __ids = {
        "IDL:sys.aida.slac.stanford.edu/daNameServer/DaNameServerI:1.0"};

    public edu.stanford.slac.aida.lib.dp.AidaObjectRef getTargetRef(java.lang.String name) throws edu.stanford.slac.except.UndefinedNameException
{
	org.omg.CORBA.portable.ServantObject _so;
	// retry until the remote call completes or a local servant is available
	while (true) {
	    if (!_is_local()) {
		org.omg.CORBA.portable.OutputStream _output = null;
		org.omg.CORBA.portable.InputStream _input = null;
		try {
		    // The true flag makes this a two-way call that waits for a reply. Arguments must be
		    // written in the order the server reads them.
		    _output = this._request("getTargetRef", true);
		    _output.write_string(name);
		    _input = this._invoke(_output);
		    // The helper rebuilds an AidaObjectRef from the reply stream.
		    return edu.stanford.slac.aida.lib.dp.AidaObjectRefHelper.read(_input);
		} catch (org.omg.CORBA.portable.ApplicationException _ex) {
		    // A user exception arrives as an ApplicationException whose id names its type and
		    // whose stream holds its fields.
		    String _id = _ex.getId();
		    _input = _ex.getInputStream();
		    // UndefinedNameException is the only user exception this operation declares. It is
		    // decoded and rethrown, and any other id becomes a CORBA UNKNOWN system exception.
		    if (_id.equals(edu.stanford.slac.except.UndefinedNameExceptionHelper.id())) {
			throw edu.stanford.slac.except.UndefinedNameExceptionHelper.read(_input);
		    }
		    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
		} catch (org.omg.CORBA.portable.RemarshalException _ex) {
		    // The ORB asked for the request to be sent again, so the loop rebuilds it from
		    // scratch, and on that pass the reference may be local.
		    continue;
		} finally {
		    // Runs on return, throw and continue alike, so each reply stream is released once per
		    // attempt.
		    this._releaseReply(_input);
		}
	    }
	    // A null result means no local servant can take the call right now, so the loop tries
	    // again.
	    _so = _servant_preinvoke("getTargetRef", _ob_opsClass);
	    if (_so != null) {
		break;
	    }
	}

	// The cast holds because _servant_preinvoke was asked for _ob_opsClass.
	DaNameServerIOperations _self = (DaNameServerIOperations)_so.servant;
	try {
	    return _self.getTargetRef(name);
	} finally {
	    // Pairs with the successful _servant_preinvoke and runs even if the servant throws.
	    _servant_postinvoke(_so);
	}
    }

    public void StoreObjRef(java.lang.String name, java.lang.String objRef)
{
	org.omg.CORBA.portable.ServantObject _so;
	// retry until the remote call completes or a local servant is available
	while (true) {
	    if (!_is_local()) {
		org.omg.CORBA.portable.OutputStream _output = null;
		org.omg.CORBA.portable.InputStream _input = null;
		try {
		    _output = this._request("StoreObjRef", true);
		    _output.write_string(name);
		    // name is written before objRef, so the server must read them in that order.
		    _output.write_string(objRef);
		    _input = this._invoke(_output);
		    // The reply has no body, but _input is still assigned so the finally block releases
		    // it.
		    return;
		} catch (org.omg.CORBA.portable.ApplicationException _ex) {
		    String _id = _ex.getId();
		    _input = _ex.getInputStream();
		    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
		} catch (org.omg.CORBA.portable.RemarshalException _ex) {
		    continue;
		} finally {
		    this._releaseReply(_input);
		}
	    }
	    _so = _servant_preinvoke("StoreObjRef", _ob_opsClass);
	    if (_so != null) {
		break;
	    }
	}

	DaNameServerIOperations _self = (DaNameServerIOperations)_so.servant;
	try {
	    _self.StoreObjRef(name, objRef);
	    return;
	} finally {
	    _servant_postinvoke(_so);
	}
    }
    public java.lang.String GetObjRef(java.lang.String name)
{
	org.omg.CORBA.portable.ServantObject _so;
	// retry until the remote call completes or a local servant is available
	while (true) {
	    if (!_is_local()) {
		org.omg.CORBA.portable.OutputStream _output = null;
		org.omg.CORBA.portable.InputStream _input = null;
		try {
		    _output = this._request("GetObjRef", true);
		    _output.write_string(name);
		    _input = this._invoke(_output);
		    // The reply body is a single string.
		    return _input.read_string();
		} catch (org.omg.CORBA.portable.ApplicationException _ex) {
		    String _id = _ex.getId();
		    _input = _ex.getInputStream();
		    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
		} catch (org.omg.CORBA.portable.RemarshalException _ex) {
		    continue;
		} finally {
		    this._releaseReply(_input);
		}
	    }
	    _so = _servant_preinvoke("GetObjRef", _ob_opsClass);
	    if (_so != null) {
		break;
	    }
	}

	DaNameServerIOperations _self = (DaNameServerIOperations)_so.servant;
	try {
	    return _self.GetObjRef(name);
	} finally {
	    _servant_postinvoke(_so);
	}
    }
    public int status()
{
	org.omg.CORBA.portable.ServantObject _so;
	// retry until the remote call completes or a local servant is available
	while (true) {
	    if (!_is_local()) {
		org.omg.CORBA.portable.OutputStream _output = null;
		org.omg.CORBA.portable.InputStream _input = null;
		try {
		    // status takes no arguments, so nothing is written after the request header.
		    _output = this._request("status", true);
		    _input = this._invoke(_output);
		    // The IDL long is 32 bits, so it fits the Java int return type.
		    return _input.read_long();
		} catch (org.omg.CORBA.portable.ApplicationException _ex) {
		    String _id = _ex.getId();
		    _input = _ex.getInputStream();
		    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
		} catch (org.omg.CORBA.portable.RemarshalException _ex) {
		    continue;
		} finally {
		    this._releaseReply(_input);
		}
	    }
	    _so = _servant_preinvoke("status", _ob_opsClass);
	    if (_so != null) {
		break;
	    }
	}

	DaNameServerIOperations _self = (DaNameServerIOperations)_so.servant;
	try {
	    return _self.status();
	} finally {
	    _servant_postinvoke(_so);
	}
    }
    public void shutdown()
{
	org.omg.CORBA.portable.ServantObject _so;
	// retry until the remote call completes or a local servant is available
	while (true) {
	    if (!_is_local()) {
		org.omg.CORBA.portable.OutputStream _output = null;
		org.omg.CORBA.portable.InputStream _input = null;
		try {
		    _output = this._request("shutdown", true);
		    _input = this._invoke(_output);
		    return;
		} catch (org.omg.CORBA.portable.ApplicationException _ex) {
		    String _id = _ex.getId();
		    _input = _ex.getInputStream();
		    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
		} catch (org.omg.CORBA.portable.RemarshalException _ex) {
		    continue;
		} finally {
		    this._releaseReply(_input);
		}
	    }
	    _so = _servant_preinvoke("shutdown", _ob_opsClass);
	    if (_so != null) {
		break;
	    }
	}

	DaNameServerIOperations _self = (DaNameServerIOperations)_so.servant;
	try {
	    _self.shutdown();
	    return;
	} finally {
	    _servant_postinvoke(_so);
	}
    }
    /**
     * This is the type every local-dispatch request asks for, and the servant casts rely on it.
     */
    public static final Class _ob_opsClass = edu.stanford.slac.aida.sys.daNameServer.DaNameServerIOperations.class;
}
