package edu.stanford.slac.ezJCA.threadQueue.model;

public class ChannelPutRequest {

	/**  The EPICS pv name	*/
	private String name = "";

	/**  The double value to put	*/
	private double doubleValue = Double.NaN;

	/**  The string value to put	*/
	private String stringValue = null;

	/**  Overloaded constructor	*/
	public ChannelPutRequest(String name, Double value) {
		this.name = name;
		this.doubleValue = value;
	}

	/**  Overloaded constructor	*/
	public ChannelPutRequest(String name, String value) {
		this.name = name;
		this.stringValue = value;
	}

	/**  getter name */
	public String getName() {
		return name;
	}

	/**  getter doubleValue */
	public double getDoubleValue() {
		return doubleValue;
	}

	/**  getter stringValue */
	public String getStringValue() {
		return stringValue;
	}
}
