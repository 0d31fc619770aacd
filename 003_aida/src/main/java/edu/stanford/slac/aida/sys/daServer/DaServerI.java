package edu.stanford.slac.aida.sys.daServer;

/** IDL interface DaServerI. */
public interface DaServerI extends DaServerIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
