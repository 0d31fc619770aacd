package edu.stanford.slac.aida.sys.daNameServer;

/** IDL interface DaNameServerI. */
public interface DaNameServerI extends DaNameServerIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
