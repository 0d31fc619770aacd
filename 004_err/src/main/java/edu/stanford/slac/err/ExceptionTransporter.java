/*
 * Plain mutable record of one error report; Err fills every field, with time in whole seconds
 * since the epoch, and prints from it.
 */
package edu.stanford.slac.err;

/**
 * The error-report struct err::ExceptionTransporter, as marshalled by
 * ExceptionTransporterHelper.
 */
public final class ExceptionTransporter implements org.omg.CORBA.portable.IDLEntity {
    public String destination;
    public String name;
    public String suppl;
    public int time;
    public String facility;
    public String host;
    public String username;

    public ExceptionTransporter() {
    }
}
