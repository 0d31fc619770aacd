/*
 * Follows one magnet's BACT readback: the channel named deviceName plus ":BACT" calls update on
 * each change, which caches the value and copies it into the owning AlarmedMagnet. The name
 * ignores the provider, so SLC and EPICS magnets use the same suffix.
 */
package edu.stanford.slac.AlarmedMagnet.model;

import edu.stanford.slac.ezJCA.ChannelMonitorWrapper;
import edu.stanford.slac.javainterfaces.Observer;
import edu.stanford.slac.javainterfaces.Subject;

public class MagnetBactRecord implements Observer{
	
	private  String bactName;
	private  ChannelMonitorWrapper bactCh = null;
	private double bact;
	private AlarmedMagnet magnet;

	public MagnetBactRecord(String deviceName, String provider, AlarmedMagnet magnet){
		this.bactName = determineCAName(provider, deviceName);
		this.magnet = magnet;
		this.bactCh = new ChannelMonitorWrapper(this.bactName,false,this);
	}
	
	private String determineCAName(String provider, String deviceName){
			return deviceName + ":BACT";
	}
	

	//called by the notify method when a value changes in the CA monitor
	public void update(Subject subject) {
		// bact keeps the last value received, so getBact and toString match what the magnet holds.
		bact = bactCh.getValue();
		bactCh.getSeverity();
		magnet.setBactValue(bact);

	}

	public String getBactName() {
		return bactName;
	}

	public void setBactName(String actName) {
		this.bactName = actName;
	}


	public ChannelMonitorWrapper getBactCh() {
		return bactCh;
	}

	public void setBactCh(ChannelMonitorWrapper bactCh) {
		this.bactCh = bactCh;
	}

	
	public double getBact() {
		return bact;
	}

	public void setBact(double bact) {
		this.bact = bact;
	}
	public String toString(){
		return Double.toString(bact);
	}
	
}
