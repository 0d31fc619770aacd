package edu.stanford.slac.ObstructionData.model;

import edu.stanford.slac.ezJCA.ChannelMonitorWrapper;
import edu.stanford.slac.ezJCA.JcaDevice;
import edu.stanford.slac.javainterfaces.Observer;
import edu.stanford.slac.javainterfaces.Subject;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * An Obstruction is a monitorable device that might obstruct the particle's trajectory and has a z-position.
 */
public abstract class Obstruction extends JcaDevice implements Observer {
	
	/**
	 * The default Shape for obstructions.
	 */
	public static final Shape DEFAULT_OBSTRUCTION_SHAPE = new Line2D.Double(0, -2000., 0, 2000.);
	
	
	/**
	 * Local variables.
	 */
	protected boolean obstructing = false;	
	protected ChannelMonitorWrapper chanMon = null;
	protected String attribute;
	protected String message;  ///< message to appear in tooltip if the widget is obstructing
	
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
	protected Obstruction(String physicsName, double zPosition, String deviceName, String provider, 
			boolean initMonitoring, String attribute) {
		
		super(physicsName, zPosition, deviceName, provider);	
		if (deviceName != null) {
			chanMon = 	new ChannelMonitorWrapper(deviceName + attribute, initMonitoring, this);
		}
	}
	
	
	/*
	*	Observer method:
	 * Needs to decide what to do when the monitored value changes.
	 */
	abstract public void update(Subject jca);
	
		
	/**
	 * Abstract method which must be defined for each subclass.
	 * 
	 * @return the name of the attribute this Obstruction is checking 
	 */
	abstract public String getAttribute();
	
	/**
	 * @return the color of this Obstruction
	 */
	abstract public Color getColor();
	
	
	/**
	 * allows setting the tooltip message if obstructing.
	 */
	@Override
	abstract public void setMessage(String mess);
	
	
	public void addMonitor() {
		if (chanMon != null) {
		    chanMon.addMonitor();
		}
		
	}
	
	public void clearMonitor() {
		if (chanMon != null) {
		    chanMon.clearMonitor();
		}
	}

	
	/**
	 * @return the chanMon
	 */
	public ChannelMonitorWrapper getChanMon() {
		return chanMon;
	}

	/**
	 * @param chanMon the chanMon to set
	 */
	public void setChanMon(ChannelMonitorWrapper chanMon) {
		this.chanMon = chanMon;
	}


	/**
	 * @return the obstructing
	 */
	public boolean isObstructing() {
		return obstructing;
	}


	/**
	 * @param obstructing the obstructing to set
	 */
	public void setObstructing(boolean obstructing) {
		this.obstructing = obstructing;
	}
	
}
