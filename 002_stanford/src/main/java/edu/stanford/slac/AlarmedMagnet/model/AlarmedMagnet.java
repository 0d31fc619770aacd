/*
 * Models one magnet as a JcaDevice that two channel records keep current. The BACT record pushes
 * each new readback into setBactValue. The status record pushes a status text through
 * setStatMessage and an alarm severity into the inherited device state. The constructor builds
 * both records with this magnet as their target, so values flow from channel updates into these
 * fields, and getTooltip and toString read them back for display.
 */
package edu.stanford.slac.AlarmedMagnet.model;

import edu.stanford.slac.ezJCA.JcaDevice;

public class AlarmedMagnet extends JcaDevice{
	//PVs
	private MagnetStatMsgRecord statMsgRec = null;
	private MagnetBactRecord bactRec = null;
	
	//local vars
	private String statMessage = "Unknown";
	private double bactValue = Double.NaN;
	private boolean isFocusing = false;
		
	
	/**
	 * Copies the names, position, provider and cached values, but takes the same record objects as
	 * mag; those records still hold mag as their target, so later channel updates change mag, not
	 * this copy.
	 */
	public AlarmedMagnet(AlarmedMagnet mag) {
		super(mag.getPhysicsName(),mag.getPosition(), mag.getDeviceName(), mag.getProvider());
		statMsgRec = mag.getStatMsgRec();
		bactRec = mag.getBactRec();
		statMessage = mag.getStatMessage();
		bactValue = mag.getBactValue();
		isFocusing = mag.isFocusing();
	}
		
	public AlarmedMagnet(String physicsName, double position,
			String deviceName, String provider, boolean initMonitoring, boolean isFocusing) {
		super(physicsName,position, deviceName, provider);
		// Both branches build the BACT record the same way; only the status record receives the
		// initMonitoring flag.
		if (initMonitoring){
			statMsgRec = new MagnetStatMsgRecord(deviceName, provider, this, true);
			bactRec = new MagnetBactRecord(deviceName,provider, this);
		}
		else{
			statMsgRec = new MagnetStatMsgRecord(deviceName, provider, this);
			bactRec = new MagnetBactRecord(deviceName,provider, this);
		}
		
		this.isFocusing = isFocusing;
	}
		
	public double getBactValue() {
		return bactValue;
	}
	
	public String getStatMessage() {
		return statMessage;
	}

	public void setStatMessage(String statMessage) {
		this.statMessage = statMessage;
	}
	
	/**
	 * Only providers containing "EPICS" map codes here; for example code 8 becomes "Tripped",
	 * while a code outside 0 to 15 finds no enum constant and leaves the previous message
	 * unchanged.
	 */
	public void setStatMessage(int msgcode){
		//set the enum for Epics provided status messages
		if (super.getProvider().contains("EPICS")) {
			MagnetStatMsgEnum msgEnum = MagnetStatMsgEnum.getMagnetStatMsg(msgcode);
			if (msgEnum != null) {
				this.statMessage = msgEnum.getDescription();
			}
		}

	}

	public MagnetStatMsgRecord getStatMsgRec() {
		return statMsgRec;
	}

	public void setStatMsgRec(MagnetStatMsgRecord statMsgRec) {
		this.statMsgRec = statMsgRec;
	}

	public MagnetBactRecord getBactRec() {
		return bactRec;
	}

	public void setBactRec(MagnetBactRecord bactRec) {
		this.bactRec = bactRec;
	}

	public String toString() {
		String to = super.toString() + "\t statMessage = " + statMessage;
		return to;
	}
	
	public void addStatMsgMonitor(){
		if (statMsgRec != null &&  statMsgRec.getStatCh() != null){
			statMsgRec.getStatCh().addMonitor();
		}
	}
	public void clearStatMsgMonitor(){
		// Clearing is attempted only when the channel reports it is monitored; a null record or
		// channel is skipped.
		if (statMsgRec != null &&  statMsgRec.getStatCh() != null && statMsgRec.getStatCh().isMonitored()){
			statMsgRec.getStatCh().clearMonitor();
		}
	}

    public String getPhysicsName(){
    	return super.getPhysicsName();
    }

	public double getPosition() {
		return getZPos();
	}

	public String getProvider(){
		return super.getProvider();
	}

	public int compareTo(JcaDevice o) {
		return 0;
	}

	/**
	 * Before any BACT update the value shows as NaN, since bactValue starts as Double.NaN.
	 */
	public String getTooltip() {
		StringBuilder sb = new StringBuilder();
		sb.append("<html><p>");

		sb.append(String.format("%s (%s) %s (%s)",
				super.getDeviceName(),
				bactValue,
				statMessage,
				super.getProvider()));

		sb.append("</p>");
		sb.append("</html>");
		return sb.toString();
	}

	public boolean isFocusing(){
		return isFocusing;
	}
	public void setBactValue(double bactValue) {
		this.bactValue = bactValue;
	}
}
