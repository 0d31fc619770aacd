/*
 * Stores the reason as the message; getMessage returns it and the helper marshals it.
 */
package edu.stanford.slac.except;

/** IDL exception except::MonitorStartupException { string reason; }. */
public final class MonitorStartupException extends org.omg.CORBA.UserException {
    public MonitorStartupException() {
        super();
    }

    public MonitorStartupException(String reason) {
        super(reason);
    }
}
