/*
 * Stand-in for the XAL channel-access layer (gov.sns.ca); backed by the
 * in-memory PV store standin.ca.PvStore.
 */
package gov.sns.ca;

public class PutException extends Exception {
    public PutException() {
        super();
    }

    public PutException(String msg) {
        super(msg);
    }
}
