/*
 * Checks the order in which BSADataRecordColorAPI weighs its inputs: access value first, then
 * timestamp age, then connection, then severity. The timestamps are built relative to the current
 * time.
 */
package edu.stanford.slac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import gov.sns.ca.Timestamp;

class BSADataRecordColorAPITest {
    /**
     * Builds a timestamp ms milliseconds ago, in seconds: movePointLeft(3) turns 1700000000123 ms
     * into 1700000000.123 s.
     */
    private static Timestamp ago(long ms) {
        return new Timestamp(BigDecimal.valueOf(System.currentTimeMillis() - ms).movePointLeft(3));
    }

    @Test
    void checksAccessThenAgeThenConnectionThenSeverity() {
        assertEquals(Color.GREEN, BSADataRecordColorAPI.getSLAColor(0, ago(0), 0));
        assertEquals("MAJOR ALARM", BSADataRecordColorAPI.getDeviceState(0, ago(0), 2));
        // A value 7 s old turns gray under access 0. Access 6 gives white even when the value is
        // fresh, and access 4 gives the feedback colour even when it is 7 s old.
        assertEquals(Color.GRAY, BSADataRecordColorAPI.getSLAColor(0, ago(7000), 0));
        assertEquals("OLD", BSADataRecordColorAPI.getDeviceState(6, ago(7000), 0));
        assertEquals(Color.WHITE, BSADataRecordColorAPI.getSLAColor(6, ago(0), 0));
        assertEquals(BSADataRecordColorAPI.getFeedbackColor(), BSADataRecordColorAPI.getSLAColor(4, ago(7000), 0));
    }
}
