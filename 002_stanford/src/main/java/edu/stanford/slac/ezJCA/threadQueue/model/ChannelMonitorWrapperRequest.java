package edu.stanford.slac.ezJCA.threadQueue.model;

import edu.stanford.slac.javainterfaces.Observer;

public class ChannelMonitorWrapperRequest {

	/**  The EPICS pv name	*/
	private String name = "";

	/**  Monitor needed	 */
	private boolean createMonitor = false;

	/**  The observer which needs to be notified	*/
	private Observer observer = null;

	/**  Overloaded constructor	*/
	public ChannelMonitorWrapperRequest(String name, boolean createMonitor, Observer observer) {
		this.name = name;
		this.createMonitor = createMonitor;
		this.observer = observer;
	}

	/**  Overloaded constructor	*/
	public ChannelMonitorWrapperRequest(String name) {
		this.name = name;
	}

	/**  getter name */
	public String getName() {
		return name;
	}

	/**  setter name */
	public void setName(String name) {
		this.name = name;
	}

	/**  getter createMonitor */
	public boolean isCreateMonitor() {
		return createMonitor;
	}

	/**  setter createMonitor */
	public void setCreateMonitor(boolean createMonitor) {
		this.createMonitor = createMonitor;
	}

	/**  getter observer */
	public Observer getObserver() {
		return observer;
	}

	/**  setter observer */
	public void setObserver(Observer observer) {
		this.observer = observer;
	}

}
