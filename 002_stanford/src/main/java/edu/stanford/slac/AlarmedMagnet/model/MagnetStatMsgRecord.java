/*
 * Watches one magnet's status channel and, on each update, turns its value into a status message
 * and an alarm severity on the owning AlarmedMagnet. EPICS magnets read a numeric code from
 * deviceName plus ":STATMSG"; all others read a string from deviceName plus ":STRG".
 */
package edu.stanford.slac.AlarmedMagnet.model;

import edu.stanford.slac.ezJCA.ChannelMonitorWrapper;
import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;
import edu.stanford.slac.javainterfaces.Observer;
import edu.stanford.slac.javainterfaces.Subject;

public class MagnetStatMsgRecord implements Observer{
    
	private String statName;
	private ChannelMonitorWrapper statCh = null;
	private String statmsg = "Unknown";
	private int sevr = 0;
	private AlarmedMagnet magnet;
	public MagnetStatMsgRecord(String deviceName, String provider, AlarmedMagnet magnet){
		statName = determineCAName(provider, deviceName);
		this.magnet = magnet;
		if (statName != null){
			statCh = new ChannelMonitorWrapper(statName,false,this);
		}
	}
	
	/**
	 * Passes initMonitoring through as the second ChannelMonitorWrapper argument; passing false
	 * matches the three-argument constructor.
	 */
	public MagnetStatMsgRecord(String deviceName, String provider, AlarmedMagnet magnet, boolean initMonitoring){
		statName = determineCAName(provider, deviceName);
		this.magnet = magnet;
		if (statName != null){
			if (initMonitoring)
				statCh = new ChannelMonitorWrapper(statName,true,this);
			else
				statCh = new ChannelMonitorWrapper(statName,false,this);
		}
		
	}
	
	private String determineCAName(String provider, String deviceName){
		if (provider.contains("EPICS"))
			return deviceName + ":STATMSG";
		else
			return deviceName + ":STRG";
		
	}
	

	public void update(Subject subject) {
		int msgcode = 0;
		// Severity is read before either branch so the SLC branch can override the text with it
		// and the final alarm mapping can use it.
		sevr = statCh.getSeverity();

		if (magnet.getProvider().contains("EPICS")){
			// The double value is truncated to an int, so 8.0 gives 8 and "Tripped"; an unknown
			// code keeps the magnet's previous message, which statmsg then copies.
			msgcode = (int) statCh.getValue();
			magnet.setStatMessage(msgcode);
			statmsg = magnet.getStatMessage();
		}
		else{
			statmsg = statCh.getStringValue();
			// An empty string means no status text and is shown as "Good", but severity 3
			// overrides either text with "Invalid".
			if (statmsg.length() == 0){
				statmsg = "Good";
			}
			if (sevr == 3){
				statmsg = "Invalid";
			}
			magnet.setStatMessage(statmsg);
		}
		

		EpicsAlarmSeverity epicsAS = EpicsAlarmSeverity.getEpicsAlarmSeverity(sevr);
		magnet.setAlarmSevr(epicsAS);

	}


	public String getStatName() {
		return statName;
	}

	public void setStatName(String statName) {
		this.statName = statName;
	}


	public ChannelMonitorWrapper getStatCh() {
		return statCh;
	}

	public void setStatCh(ChannelMonitorWrapper sevrCh) {
		this.statCh = sevrCh;
	}

	public String toString(){
		return statmsg;
	}
	
}
