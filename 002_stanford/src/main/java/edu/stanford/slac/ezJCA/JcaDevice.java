/*
 * Each device has a physics name, z position, device name and provider, fixed when a subclass
 * calls the constructor. Alarm severity and message can change later. compareTo orders devices by
 * z position only, so sorting a list puts them in ascending z.
 */
package edu.stanford.slac.ezJCA;

import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;

/**
 * Abstract base for devices, ordered by their z position.
 *
 */
public abstract class JcaDevice implements Comparable<JcaDevice>
{
	
private final String physicsName;
private final double zPos;
private final String deviceName;
private final String provider;

private EpicsAlarmSeverity alarmSevr = null; //remains null until set
private String message = "";


protected JcaDevice(String physicsName, double zPosition, String deviceName, String provider)
	{
	this.physicsName = physicsName;
	this.zPos = zPosition;
	this.deviceName = deviceName;
	this.provider = provider;
	}




public final double getZPos() {return this.zPos;}// z = length, position along beam pipe

public EpicsAlarmSeverity getAlarmSevr() {
	return this.alarmSevr;
}

public void setAlarmSevr(EpicsAlarmSeverity status) {
	this.alarmSevr = status;
}


@Override
public int compareTo(JcaDevice o){
	// A null argument returns 1, so this device ranks after null. Double.compare puts NaN above
	// every number and -0.0 below 0.0.
	if (o == null) return 1;
	return Double.compare(this.zPos, o.zPos);
}

@Override
public String toString(){
	// The alarm severity prints as "null" until setAlarmSevr has been called.
	return("JcaDevice physics name = " + this.getPhysicsName() +"\t Z pos = " +  this.getZPos() +
			 "\t alarmSevr = " +  this.getAlarmSevr() + "\t device name = " + this.getDeviceName());
}


public String getPhysicsName() {return this.physicsName;}

public String getDeviceName() {return this.deviceName;}

public String getProvider() {return this.provider;}

public String getMessage () { return message; }

public void setMessage (String message) { this.message = message; }


} //END class
