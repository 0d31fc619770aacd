package edu.stanford.slac.javainterfaces;

import java.awt.Color;

/**
 * EPICS access states
 *
 */
public enum EpicsAccess {
    /** state for accelerator online */
    EPICS_ACCESS_ONLINE(0, "NO ALARM", Color.GREEN),
    /** state for maintenance mode */
    EPICS_ACCESS_MAINT(1, "MINOR", Color.YELLOW),
    /** state for checkout mode */
    EPICS_ACCESS_CHECKOUT(2, "MINOR", Color.YELLOW),
    /** state for accelerator offline */
    EPICS_ACCESS_OFFLINE(3, "INVALID", Color.MAGENTA),
    /** state for feedback processing */
    EPICS_ACCESS_FEEDBACK(4, "NO ALARM", Color.BLUE),
    /** state for unknown state */
    EPICS_ACCESS_UNKNOWN(5, "NO ALARM", Color.GREEN),
    /** state for no EPICS connectivity */
    EPICS_ACCESS_UNCONNECTED(6, "UNCONNECTED", Color.WHITE),
    ;

    /** initial integer value */
    public static final int INIT_SEVR = 3;
    /** integer value of the accesses */
    private int intVal = 0;
    /** description of the accesses */
    private final String description;
    /** color associated with the accesses */
    private Color color = Color.WHITE;

    /**
     * Constructor for the <code>EpicsAccess</code> enum.
     *
     * @param  intVal       integer value
     * @param  description  access description
     * @param color			Associated color
     */
	EpicsAccess(int intVal, String description, Color color) {
        this.intVal = intVal;
        this.description = description;
        this.color = color;
    }

    /**
     * Get the EPICS alarm access description for local use.
     *
     * @return    description name
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the integer value for the alarm access designation.
     *
     * @return    integer value
     */
    public int getIntVal() {
        return intVal;
    }
    
    /**
     * Get the color for the alarm access designation.
     *
     * @return    alarm color
     */
    public java.awt.Color getColor() {
        return color;
    }

    /**
     * Returns the corresponding EpicsAccess enum for a given integer event.
     *
     * @param  ea          the event
     *
     * @return             The epicsAccess value
     */
    public static EpicsAccess getEpicsAccess(int ea) {
        for (EpicsAccess access : values())
            if (access.intVal == ea) return access;
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return description;
    }

}
