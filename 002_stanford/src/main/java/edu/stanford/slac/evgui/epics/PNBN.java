/*
 * Reads and writes the per-unit pattern network bit number PVs through one shared instance, naming
 * each PV PNBN:MP00:<unit>:<field>. Each method opens a channel from the default JCA factory and
 * does a single get or put, keeping no state, so calls may come in any order. Channel-access
 * exceptions pass to the caller.
 */
package edu.stanford.slac.evgui.epics;

import edu.stanford.slac.evgui.util.EvguiUtil;

import gov.sns.jca.JcaChannelFactory;

/**
 * Access the settings for the timing system's pattern network bit numbers (PNBN).
 * 
 * PVs used, for each unit number n:
 * 
 * PNBN:MP00:n:NAME (string) 
 * - Modifier name
 * 
 * PNBN:MP00:n:BITP (int)
 * - Start bit position
 * 
 * PNBN:MP00:n:BITW (int)
 * - Numbers of bits
 * 
 * PNBN:MP00:n:CATEGORY (string)
 * 
 */
public class PNBN {
	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static PNBN _instance = new PNBN();
	
	public static PNBN getInstance() {
		return _instance;
	}

	private PNBN() {}
	
	public String getModiferBitName(int unit) throws Exception {
		// The unit is formatted in decimal with no padding, so unit 7 gives PNBN:MP00:7:NAME.
		String pv = String.format("PNBN:MP00:%d:NAME", unit);
		return JcaChannelFactory.defaultFactory().getChannel(pv).getValString();
	}

	public int getModiferBitPosition(int unit) throws Exception {
		String pv = String.format("PNBN:MP00:%d:BITP", unit);
		return JcaChannelFactory.defaultFactory().getChannel(pv).getValInt();
	}

	public int getModiferBitLength(int unit) throws Exception {
		String pv = String.format("PNBN:MP00:%d:BITW", unit);
		return JcaChannelFactory.defaultFactory().getChannel(pv).getValInt();
	}

	public String getModiferBitCategory(int unit) throws Exception {
		String pv = String.format("PNBN:MP00:%d:CATEGORY", unit);
		return JcaChannelFactory.defaultFactory().getChannel(pv).getValString();
	}

	public void setModifierBitName(int unit, String name) throws Exception {
		// The name is translated before writing, so the PV may hold different text than the caller
		// passed, and getModiferBitName returns that stored text as read.
		name = EvguiUtil.translateModifierNameToEpics(name);
		String pv = String.format("PNBN:MP00:%d:NAME", unit);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(name);
	}

	/**
	 * @param unit
	 * @param category
	 * @throws Exception
	 */
	public void setModifierBitCategory(int unit, String category) throws Exception {
		String pv = String.format("PNBN:MP00:%d:CATEGORY", unit);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(category);
	}

	public void setModifierBitPosition(int unit, int position) throws Exception {
		// BITP is the start bit position, while BITW, written by setModifierBitLength, is the
		// number of bits.
		String pv = String.format("PNBN:MP00:%d:BITP", unit);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(position);
	}

	public void setModifierBitLength(int unit, int length) throws Exception {
		String pv = String.format("PNBN:MP00:%d:BITW", unit);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(length);
	}
}
