package edu.stanford.slac.ObstructionData.model;

import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;
import edu.stanford.slac.javainterfaces.Subject;

import java.awt.Color;

/**
 * A Wire represents a device that might obstruct the beam while it is moving.
 **/
public class Wire extends Obstruction {
	
	
	private int sevr = 0;
	
	private String message = "";  ///< message to be displayed in the tooltip when obstructing
	
	/**
	 * Static final members.
	 */
	public static final String ATTRIBUTE = ":MOTR.MOVN";
	
	/**
	 * Constructor.
	 *
	 * @param physicsName physics name
	 * @param zPosition z-position
	 * @param deviceName device name
	 * @param provider SLC or EPICS
	 * @param initMonitoring is monitoring initially
	 * @param attribute attribute appended to the device name for the monitored channel
	 */
	public Wire(String physicsName, double zPosition, String deviceName, String provider, 
			boolean initMonitoring, String attribute) {
		
		super(physicsName, zPosition, deviceName, provider, initMonitoring, attribute);
	}
	
	
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	
	public String getMessage() {
		return message;
	}
	
	
	@Override
	public String getAttribute() {
		return ATTRIBUTE;
	}
	
	@Override
	public Color getColor() {
		if (obstructing) {
			return Color.YELLOW;
		}
		
		return Color.BLACK;
	}
	
	/**
	 * The wire obstructs the beam while its motor is moving.
	 */
	public void update(Subject jca) {

		int val = chanMon.getIntValue();
		 
	    if ( val != 0 )  {
		    message = chanMon.getChannel().channelName() + " is moving";
		    System.out.println(message);
		    obstructing = true;
	    }
		else {
			message = chanMon.getChannel().channelName() + " is NOT moving";
			System.out.println(message);
			obstructing = false;
		}
		
		sevr = chanMon.getSeverity();
		EpicsAlarmSeverity epicsAS = EpicsAlarmSeverity.getEpicsAlarmSeverity(sevr);
		setAlarmSevr(epicsAS);
	}

}
