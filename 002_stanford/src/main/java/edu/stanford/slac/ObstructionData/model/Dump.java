package edu.stanford.slac.ObstructionData.model;

import java.awt.Color;

/**
 * A Dump is a screen with a different attribute and a different color as warning for obstruction.
 **/
public class Dump extends Screen {
	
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
	public Dump(String physicsName, double zPosition, String deviceName, String provider, 
			boolean initMonitoring, String attribute) {
		
		super(physicsName, zPosition, deviceName, provider, initMonitoring, attribute);
	}
	

	@Override
	public String getAttribute() {
		return Screen.ATTRIBUTE;
	}
	
	@Override
	public Color getColor() {
		if (obstructing) {
			return Color.RED;
		}
		
		return Color.BLACK;
	}
}
