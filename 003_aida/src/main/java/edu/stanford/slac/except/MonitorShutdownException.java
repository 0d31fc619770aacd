/*
 * Keeps the reason as the exception message, which the helper writes and reads back.
 */
package edu.stanford.slac.except;

/** IDL exception except::MonitorShutdownException { string reason; }. */
public final class MonitorShutdownException extends org.omg.CORBA.UserException {
    public MonitorShutdownException() {
        super();
    }

    public MonitorShutdownException(String reason) {
        super(reason);
    }
}
