/*
 * Stand-in for the XAL channel-access layer (gov.sns.ca); backed by the
 * in-memory PV store standin.ca.PvStore.
 */
package gov.sns.ca;

public class GetException extends Exception {
    public GetException() {
        super();
    }

    public GetException(String msg) {
        super(msg);
    }
}
