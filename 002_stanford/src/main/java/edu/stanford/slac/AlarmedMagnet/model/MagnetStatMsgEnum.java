/*
 * Maps the integer status codes 0 to 15 of EPICS magnets to short display texts that become status
 * messages.
 */
package edu.stanford.slac.AlarmedMagnet.model;

public enum MagnetStatMsgEnum {

	    MAGNET_STATMSG_GOOD    (0,
	    "Good"),
	    MAGNET_STATMSG_BCON    (1,
        "BCON Warning"),
	    MAGNET_STATMSG_OFFLINE (2,
        "Offline"),
	    MAGNET_STATMSG_TROUBLE (3,
        "In Trouble"),
	    MAGNET_STATMSG_OFF     (4,
        "Turned Off"),
	    MAGNET_STATMSG_BDES    (5,
        "BDES Change"),
	    MAGNET_STATMSG_CAL     (6,
	    "Not Cal'd"),
	    MAGNET_STATMSG_FEEDBACK(7,
        "Feedback Ctrl"),
	    MAGNET_STATMSG_TRIP    (8,
        "Tripped"),
	    MAGNET_STATMSG_DAC     (9,
        "DAC Error"),
	    MAGNET_STATMSG_ADC     (10,
        "ADC Error"),
	    MAGNET_STATMSG_STDZ    (11,
        "Not Stdz'd"),
	    MAGNET_STATMSG_TOL     (12,
        "Out-of-Tol"),
	    MAGNET_STATMSG_RIPPLE  (13,
        "Bad Ripple"),
	    MAGNET_STATMSG_BACT    (14,
        "Bad BACT"),
	    MAGNET_STATMSG_NOCTRL (15,
        "No Control");
	    
	    private final String description;
	    private int intVal;

	    MagnetStatMsgEnum(int intVal, String description){
	        this.description = description;
	        this.intVal = intVal;
	    }
	    

		  public String getDescription() {
		    return description;
		  }

		  /**
		   * Scans the constants in declaration order and returns the first one with a matching
		   * code, so 12 gives "Out-of-Tol". A negative code or one above 15 gives null, which
		   * setStatMessage(int) treats as no change.
		   */
		  public static MagnetStatMsgEnum getMagnetStatMsg(int stat){

		        for (MagnetStatMsgEnum status : values()) {
		            if (status.intVal == stat) {
		                return status;
		            }
		        }
		        return null;
		  }


		  /**
		   * Printing a constant gives its description rather than its name.
		   */
		  public String toString() {
		    return description;
		  }
}
