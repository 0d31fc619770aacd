package edu.stanford.slac.ObstructionData.model;

import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;
import edu.stanford.slac.javainterfaces.Subject;

import java.awt.Color;

/**
 * A Screen represents a device that might obstruct the beam, where that state might be IN/OUT.
 **/
public class Screen extends Obstruction {
	
	
	private int sevr = 0;
	
	private String message = "";  ///< message to be displayed in the tooltip when obstructing
	
	/**
	 * Static final members.
	 */
	public static final String ATTRIBUTE = ":TGT_STS";
	public static final String SLC_ATTRIBUTE = ":TARGET_X";
	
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
	public Screen(String physicsName, double zPosition, String deviceName, String provider, 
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
		if (super.getProvider().contains("SLC")) {
			return SLC_ATTRIBUTE;
		} else {
			return ATTRIBUTE;
		}
	}
	
	@Override
	public Color getColor() {
		if (obstructing) {
			return Color.ORANGE;
		}
		
		return Color.BLACK;
	}
	
	/**
	 * Updates the message, obstruction state and alarm severity when the monitored value changes.
	 */
	public void update(Subject jca) {

		int val = chanMon.getIntValue();
	   
		obstructing = false;
		
		switch (val) {
		case 0:
			String mess = chanMon.getChannel().channelName() + " is MOVING";
			setMessage(mess);
			break;
		case 1: 
			mess = chanMon.getChannel().channelName() + " is OUT";
			setMessage(mess);
			break;
		case 2: 
			mess = chanMon.getChannel().channelName() + " is IN";
			setMessage(mess);
			break;
		case 3: 
			mess = chanMon.getChannel().channelName() + " is INCONSISTENT";
			System.out.println(mess);
			break;
		}
		
		if (super.getProvider().contains("SLC")) {
			if (val != 1) {
				obstructing = true;
			}
		} else {
		    if ( val != 1 )  {
			    obstructing = true;
		    }
		}
		
		sevr = chanMon.getSeverity();
		EpicsAlarmSeverity epicsAS = EpicsAlarmSeverity.getEpicsAlarmSeverity(sevr);
		setAlarmSevr(epicsAS);
	}
	
	
	/**
	 * @return the name and provider of one screen
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("<html><p>");
		sb.append(String.format("%s (%s))",super.getPhysicsName(), super.getProvider()));
		
		sb.append("</p>");
		sb.append("</html>");
		
		return sb.toString();
	}
}
