package edu.stanford.slac.evgui.model;

import java.util.LinkedList;

/**
 * One beam rate of a rate group: its names, the input bits it uses (CSV) and
 * its modifier configurations.
 */
public class BeamRate {
	public final LinkedList<ModifierConfig> modifierConfigs = new LinkedList<ModifierConfig>();
	
	/** CSV of input bit names */
	public String inputBitNames = "";
	
	private String shortName = "";
	private String longName = "";
	private RateGroup rateGroup;
	
	public BeamRate() {
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName == null ? "" : shortName;
	}

	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName == null ? "" : longName;
	}

	public RateGroup getRateGroup() {
		return rateGroup;
	}

	public void setRateGroup(RateGroup rateGroup) {
		this.rateGroup = rateGroup;
	}
}
