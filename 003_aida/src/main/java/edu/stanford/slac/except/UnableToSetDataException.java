/*
 * Keeps the reason as the message; DaObject.setDaValue builds it from the target name and the
 * CORBA failure.
 */
package edu.stanford.slac.except;

/** IDL exception except::UnableToSetDataException { string reason; }. */
public final class UnableToSetDataException extends org.omg.CORBA.UserException {
    public UnableToSetDataException() {
        super();
    }

    public UnableToSetDataException(String reason) {
        super(reason);
    }
}
