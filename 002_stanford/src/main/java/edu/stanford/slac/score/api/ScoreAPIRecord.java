package edu.stanford.slac.score.api;

/** One readback of a SCORE snapshot with the alias and area of its signal. */
public class ScoreAPIRecord {
	private final String readbackName;
	private final double readbackVal;
	private final String aliasName;
	private final String area;

	public ScoreAPIRecord(String readbackName, double readbackVal, String aliasName, String area) {
		this.readbackName = readbackName;
		this.readbackVal = readbackVal;
		this.aliasName = aliasName;
		this.area = area;
	}

	public String getReadbackName() {
		return readbackName;
	}

	public double getReadbackVal() {
		return readbackVal;
	}

	public String getAliasName() {
		return aliasName;
	}

	public String getArea() {
		return area;
	}
}
