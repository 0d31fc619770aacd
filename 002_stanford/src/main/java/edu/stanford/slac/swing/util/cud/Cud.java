package edu.stanford.slac.swing.util.cud;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Utility class for entities running as CUD jobs to aid obtaining server
 * identity.
 */
public abstract class Cud {
	public static String LAUNCH_AS_CUD_SYSTEM_PROPERTY_KEY = "slac.launchAsCud";

	public void setLocation(Window window) {
		if(System.getProperty("display.location")==null)
			return;
		if (System.getProperty("display.location").equals("L"))
			window.setLocation(0, 0);
		else if (System.getProperty("display.location").equals("R")) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			window.setLocation(dim.width / 2, 0);
		}
	}

	public void setSize(Window window) {
		try {
			String size = System.getProperty("display.size");
			size = size.replaceAll(" ", "");
			int width = Integer.parseInt(size.substring(0, size.indexOf(",")));
			int height = Integer
					.parseInt(size.substring(size.indexOf(",") + 1));
			window.setSize(width, height);
		} catch (Exception ex) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			window.setSize(dim.width / 2, dim.height);
		}
	}

	/**
	 * @return Cud's pv which contains slot assigned to cud's display, name of
	 *         which is obtained from system property "CUD".
	 */
	public static String getSlotPV() {
		if (System.getProperty("CUD") == null
				|| System.getProperty("CUD").equals(""))
			return null;
		return "CUD:MCC0:" + System.getProperty("CUD") + ":DISPLAY.RVAL";
	}

	/**
	 * @param slot
	 *            slot for which to return PID pv.
	 * @return PID pv of the given slot.
	 */
	public static String getPidPV(int slot) {
		if (System.getProperty("CUD") == null
				|| System.getProperty("CUD").equals(""))
			return null;
		return "CUD:MCC0:" + System.getProperty("CUD") + ":PID" + slot;
	}

	/**
	 * Gets slot assigned for this display.
	 */
	protected abstract int getSlot(String slotPV) throws Exception;

	/**
	 * Sets PID.
	 * 
	 * @param pidPV
	 *            field of which to set to pid.
	 * @param pid
	 *            to set.
	 */
	protected abstract void setPid(String pidPV, String pid) throws Exception;

	/**
	 * Positions and sizes the window and sets the pid in the PID pv of the
	 * slot assigned to this display.
	 */
	public void setup(Window window, int width, int height) throws Exception {
		setLocation(window);
		setSize(window);
		String slotPv = getSlotPV();
		if (slotPv == null)
			return;
		int slot = getSlot(slotPv);
		String pidPV = getPidPV(slot);
		if (pidPV == null)
			return;
		setPid(pidPV, System.getProperty("pid"));
	}
}
