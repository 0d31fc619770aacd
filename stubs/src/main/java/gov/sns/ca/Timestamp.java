/*
 * Stand-in for the XAL channel-access layer (gov.sns.ca); backed by the
 * in-memory PV store standin.ca.PvStore.
 */
package gov.sns.ca;

import java.math.BigDecimal;

/** A time stamp with sub-second resolution. */
public class Timestamp {
    private final java.sql.Timestamp ts;

    public Timestamp(BigDecimal secondsSince1970) {
        BigDecimal secs = secondsSince1970.setScale(0, BigDecimal.ROUND_FLOOR);
        ts = new java.sql.Timestamp(secs.longValue() * 1000);
        ts.setNanos(secondsSince1970.subtract(secs).movePointRight(9).intValue());
    }

    public Timestamp(java.sql.Timestamp t) {
        ts = (java.sql.Timestamp) t.clone();
    }

    /** Milliseconds since 1970. */
    public long getTime() {
        return ts.getTime();
    }

    public java.sql.Timestamp getSQLTimestamp() {
        return (java.sql.Timestamp) ts.clone();
    }

    public String toString() {
        return ts.toString();
    }
}
