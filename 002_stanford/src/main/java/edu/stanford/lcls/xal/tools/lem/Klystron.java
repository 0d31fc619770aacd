package edu.stanford.lcls.xal.tools.lem;

import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;

/**
 * A klystron with its optional sub-booster: amplitude (ENLD, MeV), phases (deg) and on-beam flag,
 * as last read. Its RF nodes in the model have ids starting with its XAL name root.
 */
public class Klystron {

	private final String xalNameRoot;
	private final String name;
	private final String sbstName;	// null without sub-booster
	private final int linac;
	private final double s;

	private double enld = 0.0;
	private double klysPhase = 0.0;
	private double sbstPhase = 0.0;
	private boolean onBeam = false;

	public Klystron(String xalNameRoot, String name, String sbstName, int linac, double s) {
		this.xalNameRoot = xalNameRoot;
		this.name = name;
		this.sbstName = sbstName;
		this.linac = linac;
		this.s = s;
	}

	/**
	 * Reads <klys>:ENLD, <klys>:PHAS, <klys>:ONBEAM and <sbst>:PHAS.
	 */
	public void read(ChannelFactory cf) throws ConnectionException, GetException {
		enld = cf.getChannel(name + ":ENLD").getValDbl();
		klysPhase = cf.getChannel(name + ":PHAS").getValDbl();
		sbstPhase = sbstName == null ? 0.0 : cf.getChannel(sbstName + ":PHAS").getValDbl();
		onBeam = cf.getChannel(name + ":ONBEAM").getValInt() == 1;
	}

	/**
	 * Energy gain in GeV before fudging: ENLD cos(klystron + sub-booster phase), 0 when off beam.
	 */
	public double getRawGain() {
		if (!onBeam)
			return 0.0;
		return enld * Math.cos((klysPhase + sbstPhase) * Math.PI / 180.0) / 1000.0;
	}

	public String getXalNameRoot() {
		return xalNameRoot;
	}

	public String getName() {
		return name;
	}

	public int getLinac() {
		return linac;
	}

	public double getS() {
		return s;
	}

	public double getKlysPhase() {
		return klysPhase;
	}

	public double getSbstPhase() {
		return sbstPhase;
	}
}
