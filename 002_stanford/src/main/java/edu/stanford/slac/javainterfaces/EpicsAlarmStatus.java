package edu.stanford.slac.javainterfaces;

/**
 * EPICS alarm status conditions
 *
 */
public enum EpicsAlarmStatus {
	/** no alarm status */
    EPICS_ALARM_STAT_NONE(0, ""),
    /** read alarm status */
    EPICS_ALARM_STAT_READ(1,"READ"),
    /** write alarm status */
    EPICS_ALARM_STAT_WRITE(2,"WRITE"),
    /** hihi alarm status */
    EPICS_ALARM_STAT_HIHI(3,"HIHI"),
    /** high alarm status */
    EPICS_ALARM_STAT_HIGH(4,"HIGH"),
    /** lolo alarm status */
    EPICS_ALARM_STAT_LOLO(5,"LOLO"),
    /** low alarm status */
    EPICS_ALARM_STAT_LOW(6,"LOW"),
    /** state alarm status */
    EPICS_ALARM_STAT_STATE(7,"STATE"),
    /** cos alarm status */
    EPICS_ALARM_STAT_COS(8,"COS"),
    /** comm alarm status */
    EPICS_ALARM_STAT_COMM(9,"COMM"),
    /** timeout alarm status */
    EPICS_ALARM_STAT_TIMEOUT(10,"TIMEOUT"),
    /** hardware limit alarm status */
    EPICS_ALARM_STAT_HWLIMIT(11,"HWLIMIT"),
    /** calculation alarm status */
    EPICS_ALARM_STAT_CALC(12,"CALC"),
    /** scan alarm status */
    EPICS_ALARM_STAT_SCAN(13,"SCAN"),
    /** link alarm status */
    EPICS_ALARM_STAT_LINK(14,"LINK"),
    /** soft alarm status */
    EPICS_ALARM_STAT_SOFT(15,"SOFT"),
    /** bad subroutine alarm status */
    EPICS_ALARM_STAT_BAD_SUB(16,"BAD_SUB"),
    /** undefined alarm status */
    EPICS_ALARM_STAT_UDF(17,"UDF"),
    /** disable alarm status */
    EPICS_ALARM_STAT_DISABLE(18,"DISABLE"),
    /** simulation mode alarm status */
    EPICS_ALARM_STAT_SIMM(19,"SIMM"),
    /** read access alarm status */
    EPICS_ALARM_STAT_READ_ACCESS(20,"READ_ACCESS"),
    /** write access alarm status */
    EPICS_ALARM_STAT_WRITE_ACCESS(21,"WRITE_ACCESS"),
    ;
    
    /** description of the alarm status */
    private final String description;
    /** integer value of the alarm status */
    private int intVal;

    /**
     * Constructor
     *
     * @param  intVal         integer value
     * @param  description    alarm status
     */
    private EpicsAlarmStatus(int intVal, String description) {
        this.description = description;
        this.intVal = intVal;
    }

    /**
     * Get the EPICS alarm status description for local use.
     *
     * @return    description name
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the corresponding EpicsAlarmStatus for a given integer event.
     *
     * @param  stat      an integer representing an alarm status
     *
     * @return           The epicsAlarmStatus value
     */
    public static EpicsAlarmStatus getEpicsAlarmStatus(int stat) {
        for (EpicsAlarmStatus status : values())
            if (status.intVal == stat) return status;
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return description;
    }

}
