/*
 * Turns accelerator feedback loops on and off by writing 1 or 0 to a fixed list of EPICS PVs. A
 * static block connects every channel once, at class load, and indexes it by the PV's second colon
 * field, such as INL0 or LTU0. setAllFBCK disables everything while remembering each prior value,
 * then re-enables only the loops that were on. setFBCkforRegions instead writes the same value to
 * the loops mapped to each selected LEM region, without saving any state.
 */
package edu.stanford.slac.lem;

import edu.stanford.lcls.xal.tools.lem.LEM;
import edu.stanford.slac.err.Err;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;
import gov.sns.ca.PutException;

import java.util.HashMap;
import java.util.List;

public class FBCKControl {
	static final String[] fbcks = {
		"FBCK:INL0:1:ENABLE",
		"FBCK:INL1:1:ENABLE",
		"FBCK:FB01:TR02:MODE",
		"FBCK:B1L0:1:ENABLE",
		"FBCK:L2L0:1:ENABLE",
		"FBCK:L3L0:1:ENABLE",
		"FBCK:L280:1:ENABLE",
		"FBCK:BSY0:1:ENABLE",
		"FBCK:DL20:1:ENABLE",
		"FBCK:LTU0:1:ENABLE",
		"FBCK:FB03:TR01:MODE",
		"FBCK:UND0:1:ENABLE",
		"FBCK:FB02:LG01:MODE"};
	static Channel[] chs = new Channel[fbcks.length];
	static HashMap<String, Channel> chMap = new HashMap<String, Channel>();
	static ChannelFactory cf = ChannelFactory.defaultFactory();
	static boolean debug = false;
	static Err mErr = Err.getInstance();
	
	/**
	 * Values read by the last disabling setAllFBCK call, one per PV in fbcks order; all zero until
	 * that call.
	 */
	static int[] states = new int[fbcks.length];
	static {
		for (int i=0; i<fbcks.length; i++) {
			chs[i] = cf.getChannel(fbcks[i]);
			chs[i].connectAndWait();
			// The key is the second colon-separated field, e.g. "FBCK:L3L0:1:ENABLE" gives "L3L0";
			// setFBCkforRegions looks channels up by these keys.
			chMap.put(fbcks[i].split(":")[1], chs[i]);
		}
	}

	/**
	 * True to enable all feedbacks,
	 * False to disable all feedbacks.
	 * @param flag
	 */
	public static void setAllFBCK(boolean flag) {
		for (int i=0; i<fbcks.length; i++) {
			int ind = 0;
			if (flag) {
				ind = 1;
			} else {
				ind = 0;
			}
			try {
				if (debug) {
					System.out.println(chs[i].getId() + " = " + chs[i].getValInt());
				} else {
					// Disabling records the current value before writing 0, so a later enable can
					// restore it; enabling writes 1 only where that record is 1, so an enable with
					// no earlier disable changes nothing.
					if (!flag) {
						states[i] = chs[i].getValInt();
						chs[i].putVal(ind);
					} else {
						if (states[i] == 1)
							chs[i].putVal(ind);
					}
				}
			} catch (ConnectionException e) {
				// Failures are logged per PV, and the loop goes on to the next channel.
				mErr.log(e, " Cannot connect to Feedback Control PV: " + chs[i].getId());
				e.printStackTrace();
			} catch (GetException e) {
				mErr.log(e, " Cannot get value for Feedback Control PV: " + chs[i].getId());
				e.printStackTrace();
			} catch (PutException e) {
				if (ind == 1)
					mErr.log(e, " Cannot turn on Feedback PV: " + chs[i].getId());
				else 
					mErr.log(e, " Cannot turn off Feedback PV: " + chs[i].getId());
				e.printStackTrace();
			}
		}
	}
	
	public static void setFBCkforRegions(boolean flag, List<String> regions) {
		int ind = 0;
		if (flag) {
			ind = 1;
		} else {
			ind = 0;
		}
		// Each region writes in its own try block, so a failure stops only the remaining writes of
		// that region; no prior state is consulted, so enabling turns every mapped loop on.
		if (regions.contains(LEM._GUN_TO_BX02)) {
			try {
				// The containsKey guard skips this write when no such PV is in the map, as with
				// the current fbcks list.
				if (chMap.containsKey("B5L0")) chMap.get("B5L0").putVal(ind);
				chMap.get("INL0").putVal(ind);
				chMap.get("INL1").putVal(ind);
			} catch (ConnectionException e) {
				mErr.log(e, " Cannot connect to Feedback Control PV.");
				e.printStackTrace();
			} catch (PutException e) {
				if (ind == 1)
					mErr.log(e, " Cannot turn on Feedback PV.");
				else 
					mErr.log(e, " Cannot turn off Feedback PV.");
				e.printStackTrace();
			}
		}
		if (regions.contains(LEM._BX02_TO_QM15)) {
			try {
				chMap.get("B1L0").putVal(ind);
			} catch (ConnectionException e) {
				mErr.log(e, " Cannot connect to Feedback Control PV.");
				e.printStackTrace();
			} catch (PutException e) {
				if (ind == 1)
					mErr.log(e, " Cannot turn on Feedback PV.");
				else 
					mErr.log(e, " Cannot turn off Feedback PV.");
				e.printStackTrace();
			}
		}
		if (regions.contains(LEM._QM15_TO_BC2)) {
			try {
				chMap.get("L2L0").putVal(ind);
			} catch (ConnectionException e) {
				mErr.log(e, " Cannot connect to Feedback Control PV.");
				e.printStackTrace();
			} catch (PutException e) {
				if (ind == 1)
					mErr.log(e, " Cannot turn on Feedback PV.");
				else 
					mErr.log(e, " Cannot turn off Feedback PV.");
				e.printStackTrace();
			}
		}
		if (regions.contains(LEM._BC2_TO_50B1)) {
			try {
				chMap.get("L3L0").putVal(ind);
				chMap.get("L280").putVal(ind);
			} catch (ConnectionException e) {
				mErr.log(e, " Cannot connect to Feedback Control PV.");
				e.printStackTrace();
			} catch (PutException e) {
				if (ind == 1)
					mErr.log(e, " Cannot turn on Feedback PV.");
				else 
					mErr.log(e, " Cannot turn off Feedback PV.");
				e.printStackTrace();
			}
		}
		if (regions.contains(LEM._50B1_TO_DUMP)) {
			try {
				chMap.get("BSY0").putVal(ind);
				chMap.get("DL20").putVal(ind);
				chMap.get("LTU0").putVal(ind);
				if (chMap.containsKey("LTL0")) chMap.get("LTL0").putVal(ind);
				chMap.get("UND0").putVal(ind);
			} catch (ConnectionException e) {
				mErr.log(e, " Cannot connect to Feedback Control PV.");
				e.printStackTrace();
			} catch (PutException e) {
				if (ind == 1)
					mErr.log(e, " Cannot turn on Feedback PV.");
				else 
					mErr.log(e, " Cannot turn off Feedback PV.");
				e.printStackTrace();
			}
		}
	}
	
}
