/*
 * The reason is kept as the exception message, which is what the helper sends and restores.
 */
package edu.stanford.slac.except;

/** IDL exception except::ServerInitialisationException { string reason; }. */
public final class ServerInitialisationException extends org.omg.CORBA.UserException {
    public ServerInitialisationException() {
        super();
    }

    public ServerInitialisationException(String reason) {
        super(reason);
    }
}
