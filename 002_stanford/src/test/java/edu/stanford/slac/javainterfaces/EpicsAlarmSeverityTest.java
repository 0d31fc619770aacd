/*
 * Maps integer severities to EpicsAlarmSeverity values and their colour and tolerance. 0 is green
 * and in tolerance, 1 is out of tolerance, 2 is red, UNCONNECTED_SEVR is white, and 7 gives null
 * rather than an exception.
 */
package edu.stanford.slac.javainterfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class EpicsAlarmSeverityTest {
    @Test
    void severityFromIntegerGivesColourAndTolerance() {
        assertEquals(Color.GREEN, EpicsAlarmSeverity.getEpicsAlarmSeverity(0).getColor());
        assertEquals(Color.RED, EpicsAlarmSeverity.getEpicsAlarmSeverity(2).getColor());
        assertEquals(Color.WHITE, EpicsAlarmSeverity.getEpicsAlarmSeverity(EpicsAlarmSeverity.UNCONNECTED_SEVR).getColor());
        assertFalse(EpicsAlarmSeverity.getEpicsAlarmSeverity(0).isOutOfTol());
        assertTrue(EpicsAlarmSeverity.getEpicsAlarmSeverity(1).isOutOfTol());
        assertNull(EpicsAlarmSeverity.getEpicsAlarmSeverity(7));
    }
}
