/*
 * Checked CORBA user exception that carries one reason text, which becomes its message when given.
 */
package edu.stanford.slac.except;

/** IDL exception except::UndefinedNameException { string reason; }. */
public final class UndefinedNameException extends org.omg.CORBA.UserException {
    public UndefinedNameException() {
        super();
    }

    public UndefinedNameException(String reason) {
        super(reason);
    }
}
