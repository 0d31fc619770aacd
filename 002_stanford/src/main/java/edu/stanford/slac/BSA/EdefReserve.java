/*
 * Reserves a client edef number. The constructor writes the requested name to the reserve PV, then
 * reads every edef name PV back to find which slot now holds that name.
 */
package edu.stanford.slac.BSA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.ezJCA.ChannelGet;
import edu.stanford.slac.ezJCA.ChannelPut;

public class EdefReserve {
	
	/**
	 * Stays 0 when no slot matches, which EdefManager treats as a failed reservation.
	 */
	private int edefNum = 0;
	
	private static final String[] edefNames = createEdefNames();

	private static final String[] createEdefNames()
	{
		// Index i holds the name PV for edef number i+1. For example, index 0 reads EDEF_LCLS_SYS
		// + ":1:" + EDEF_NAME.
		String[] result = new String[Edef.MAX_CLIENT_EDEF_NUM];
		for (int i=0; i<Edef.MAX_CLIENT_EDEF_NUM; i++)
			result[i] = BSAParams.EDEF_LCLS_SYS + ":" + (i+1) + ":" + BSAParams.EDEF_NAME;
		return result;
	}

	public EdefReserve(String reserveName) {
		Message.debug("EdefReserve reserveName = "+reserveName);
		new ChannelPut(BSAParams.EDEF_RESERVE, reserveName);
 
		String value = "";
		boolean found = false;
		ChannelGet caget = new ChannelGet(edefNames);
		for (int i=0;i<Edef.MAX_CLIENT_EDEF_NUM; i++) {
			// The comparison ignores case, and the first matching slot wins. Its number is
			// therefore in the range 1 to MAX_CLIENT_EDEF_NUM.
			if (caget.getStringValue(i).equalsIgnoreCase(reserveName)) {
				edefNum = i+1;
				Message.info("EdefReserve found edef number "+edefNum+" to match "+reserveName);
				found = true;
				break;
			}
		}
		if (!found) {
			Message.fatal("Sorry, no edefs found");
		}

	}
	public int getEdefNum() {
		return edefNum;
	}

	public void setEdefNum(int edefNum) {
		this.edefNum = edefNum;
	}
}
