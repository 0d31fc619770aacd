package edu.stanford.slac.javainterfaces;

import java.awt.Color;

/**
 * EPICS Severity levels
 *
 */
public enum EpicsAlarmSeverity {
	/** no alarm */
    EPICS_ALARM_SEVR_NO_ALARM(0, "NO ALARM", Color.GREEN),
    /** minor alarm */
    EPICS_ALARM_SEVR_MINOR(1, "MINOR", Color.YELLOW),
    /** major alarm */
    EPICS_ALARM_SEVR_MAJOR(2, "MAJOR", Color.RED),
    /** invalid alarm */
    EPICS_ALARM_SEVR_INVALID(3, "INVALID", Color.MAGENTA),
    /** not connected */
    EPICS_ALARM_SEVR_UNCONNECTED(4, "NOT CONNECTED", Color.WHITE),
    ;

    /** Alternate equivalent identifiers for the unconnected severity */
    public static final int UNCONNECTED_SEVR = 4;
    public static final int INIT_SEVR = 4;
    /** integer value of the severity */
    private int intVal = 0;
    /** description of the severity */
    private final String description;
    /** color associated with the severity */
    private Color color = Color.WHITE;

    /**
     * Constructor for the <code>EpicsAlarmSeverity</code> enum.
     *
     * @param  intVal       integer value
     * @param  description  alarm severity description
     * @param color			Associated color
     */
	EpicsAlarmSeverity(int intVal, String description, Color color) {
        this.intVal = intVal;
        this.description = description;
        this.color = color;
    }

    /**
     * Get the EPICS alarm severity description for local use.
     *
     * @return    description name
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the integer value for the alarm severity.
     *
     * @return    integer value
     */
    public int getIntVal() {
        return intVal;
    }
    
    /**
     * Get the color for the alarm severity.
     *
     * @return    alarm color
     */
    public java.awt.Color getColor() {
        return color;
    }

    /** True for any severity above NO ALARM. */
    public boolean isOutOfTol() {
    	if (this.intVal>0) {
    		return true;
    	}
    	return false;
    }

    /**
     * Returns the corresponding EpicsAlarmSeverity for a given integer event.
     *
     * @param  sevr          an integer severity value
     *
     * @return             The epicsSeverity value
     */
    public static EpicsAlarmSeverity getEpicsAlarmSeverity(int sevr) {
        for (EpicsAlarmSeverity severity : values())
            if (severity.intVal == sevr) return severity;
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return description;
    }

}
