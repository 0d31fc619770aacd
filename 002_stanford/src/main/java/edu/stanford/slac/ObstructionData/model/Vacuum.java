package edu.stanford.slac.ObstructionData.model;

import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;
import edu.stanford.slac.javainterfaces.Subject;

import java.awt.Color;

/**
 * A Vacuum represents a device that might obstruct the beam.
 **/
public class Vacuum extends Obstruction {
	
	
	private int sevr = 0;
	
	private String message = ""; 
	
	/**
	 * Static final members.
	 */
	public static final String ATTRIBUTE = ":INTLKSUM";
	
	
	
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
	public Vacuum(String physicsName, double zPosition, String deviceName, String provider, 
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
			return Color.RED;
		}
		
		return Color.BLACK;
	}
	
	
	
	/**
	 * @return the tooltip text of one vacuum valve
	 */
	@Override
	public String toString() {
		

		
		String tooltip = "Vacuum " + super.getPhysicsName() + " " + ATTRIBUTE + " is obstructing.";
		
		return tooltip;
	}
	
	/**
	 * Needs to decide what to do when the monitored value changes.
	 */
	public void update(Subject jca) {

		int val = chanMon.getIntValue();
	   
		obstructing = false;

		
		//0 if a fault
		switch (val) {
		case 0:
			String mess = chanMon.getChannel().channelName() + " has a FAULT";
			System.out.println(mess);
			setMessage(mess);
			obstructing = true;
			break;
		case 1: 
			mess = chanMon.getChannel().channelName() + " has value OK";
			System.out.println(mess);
			setMessage(mess);
			break;
		}

		sevr = chanMon.getSeverity();
		EpicsAlarmSeverity epicsAS = EpicsAlarmSeverity.getEpicsAlarmSeverity(sevr);
		setAlarmSevr(epicsAS);
		
	}



	
}
