package edu.stanford.slac.ObstructionData.model;

import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;
import edu.stanford.slac.javainterfaces.Subject;

import java.awt.Color;

/**
 * A Stopper represents a device that might obstruct the beam.
 **/
public class Stopper extends Obstruction {
	
	
	private int sevr = 0;
	
	private String message = ""; 
	
	private String attribute;
	private String formedDeviceName;
	
	/**
	 * Static final members.
	 */
	public static final String[] ATTRIBUTE = {":STOPPER60", ":STOPPER61", ":STOPPERD2"};
	
	
	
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
	public Stopper(String physicsName, double zPosition, String deviceName, String provider, 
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
	public Color getColor() {
		if (obstructing) {
			return Color.RED;
		}
		
		return Color.BLACK;
	}
	
	
	
	/**
	 * @return the tooltip text of one stopper
	 */
	@Override
	public String toString() {
		

		
		String tooltip = "Stopper " + super.getPhysicsName() + " " + attribute + " is obstructing.";
		
		return tooltip;
	}
	
	/**
	 * Needs to decide what to do when the monitored value changes.
	 */
	public void update(Subject jca) {

		int val = chanMon.getIntValue();
	   
		obstructing = false;

		
		switch (val) {
		case 0:
			String mess = chanMon.getChannel().channelName() + " has value NOT_IN (or OUT)";
			System.out.println(mess);
			setMessage(mess);
			break;
		case 1: 
			mess = chanMon.getChannel().channelName() + " has value IN";
			System.out.println(mess);
			setMessage(mess);
			obstructing = true;
			break;
		}

		sevr = chanMon.getSeverity();
		EpicsAlarmSeverity epicsAS = EpicsAlarmSeverity.getEpicsAlarmSeverity(sevr);
		setAlarmSevr(epicsAS);
		
	}



	@Override
	public String getAttribute() {
		return attribute;
	}



	/**
	 * @param attribute the attribute to set
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}



	
	
}
