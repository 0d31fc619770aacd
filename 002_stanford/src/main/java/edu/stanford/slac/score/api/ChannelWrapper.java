/*
 * Holds one channel's name, AIDA data type and latest double value. The value is volatile, so a
 * write on one thread is seen by readers on other threads, and it reads NaN until first set.
 */
package edu.stanford.slac.score.api;

/** A named value that an AIDADataThread keeps up to date. */
public class ChannelWrapper {
	private final String name;
	private final AidaDataType type;
	private volatile double valDbl = Double.NaN;

	public ChannelWrapper(String name, AidaDataType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public AidaDataType getAidaDataType() {
		return type;
	}

	public void setValDbl(double valDbl) {
		this.valDbl = valDbl;
	}

	public double getValDbl() {
		return valDbl;
	}
}
