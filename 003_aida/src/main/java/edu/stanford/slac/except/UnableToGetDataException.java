/*
 * Keeps the reason as the message; DaObject builds it from the target and the cause, or from an
 * unsupported type code.
 */
package edu.stanford.slac.except;

/** IDL exception except::UnableToGetDataException { string reason; }. */
public final class UnableToGetDataException extends org.omg.CORBA.UserException {
    public UnableToGetDataException() {
        super();
    }

    public UnableToGetDataException(String reason) {
        super(reason);
    }
}
