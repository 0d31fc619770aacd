/*
 * Stand-in for the XAL channel-access layer (gov.sns.ca); backed by the
 * in-memory PV store standin.ca.PvStore.
 */
package gov.sns.ca;

/** A status record with the time stamp of its value. */
public class ChannelTimeRecord extends ChannelStatusRecord {
    private final Timestamp timestamp;

    public ChannelTimeRecord(Object value, int status, int severity, Timestamp timestamp) {
        super(value, status, severity);
        this.timestamp = timestamp;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }
}
