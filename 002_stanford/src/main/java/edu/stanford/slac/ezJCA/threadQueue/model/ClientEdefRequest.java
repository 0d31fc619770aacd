package edu.stanford.slac.ezJCA.threadQueue.model;

import edu.stanford.slac.javainterfaces.Observer;

public class ClientEdefRequest {

	/**  The observer that event request is submitted from */
	private Observer observer = null;

	/**  name of the client  */
	private String name = "HLA Client";

	/**  edef number */
	private int edefNum = 0;

	/**  to use monitors or not */
	private boolean useMonitors = false;

	/**  Constructor	 */
	public ClientEdefRequest(String clientEdefName, int edefNum, boolean useMonitors, Observer observer) {
		
		name = clientEdefName;
		this.edefNum = edefNum;
		this.useMonitors = useMonitors;
		this.observer = observer;
	}

	/**  getter observer */
	public Observer getObserver() {
		return observer;
	}

	/**  setter observer */
	public void setObserver(Observer observer) {
		this.observer = observer;
	}

	/**  getter name */
	public String getName() {
		return name;
	}

	/**  setter name */
	public void setName(String name) {
		this.name = name;
	}

	/**  getter edefNum */
	public int getEdefNum() {
		return edefNum;
	}

	/**  setter edefNum */
	public void setEdefNum(int edefNum) {
		this.edefNum = edefNum;
	}

	/**  getter useMonitors */
	public boolean isUseMonitors() {
		return useMonitors;
	}

	/**  setter useMonitors */
	public void setUseMonitors(boolean useMonitors) {
		this.useMonitors = useMonitors;
	}

}
