package edu.stanford.slac.aida.lib.dp;

/** IDL interface AidaObjectI. */
public interface AidaObjectI extends AidaObjectIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
