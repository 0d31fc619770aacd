package edu.stanford.lcls.xal.tools.lem;

import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.except.UnableToSetDataException;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.PutException;

import java.util.Map;

/**
 * Undo of the last magnet scaling: LEM.saveAll keeps the settings before the scaling, and the
 * undo writes them back (EPICS BDES and trims with FUNC = TRIM, SLC magnets through AIDA, EDES).
 */
public class LEMUndo {

	private static LEMUndo lemUndo = null;

	private LEM lem = null;

	private LEMUndo() {
	}

	public static LEMUndo getInstance() {
		if (lemUndo == null)
			lemUndo = new LEMUndo();
		return lemUndo;
	}

	public void setLEM(LEM lem) {
		this.lem = lem;
	}

	private LEM getLEM() {
		return lem == null ? LEM.getInstance() : lem;
	}

	/**
	 * The undo uses LEM's own saved values, not SCORE.
	 */
	public void getSCOREData() {
	}

	/**
	 * Saves the present settings for undo; the arguments are not used.
	 */
	public void saveForUndo(Integer[] regions, Integer[] magGroups) {
		LEM lem = getLEM();
		lem.undoEpics.clear();
		lem.undoAida.clear();
		lem.undoEDES.clear();
		lem.saveAll();
	}

	/**
	 * Writes the saved settings back.
	 */
	public boolean getRegionsAndMagnetGroupsSelected() throws UnableToSetDataException, ConnectionException, PutException {
		LEM lem = getLEM();
		ChannelFactory cf = ChannelFactory.defaultFactory();

		for (Map.Entry<Channel, Double> e : lem.undoEpics.entrySet()) {
			e.getKey().putVal(e.getValue().doubleValue());
			cf.getChannel(e.getKey().getId().replaceAll("BDES", "FUNC")).putVal(2);
		}

		if (!lem.undoAida.isEmpty()) {
			String[] devNames = new String[lem.undoAida.size()];
			double[] bdess = new double[devNames.length];
			int i = 0;
			for (Map.Entry<String, Double> e : lem.undoAida.entrySet()) {
				devNames[i] = e.getKey();
				bdess[i++] = e.getValue().doubleValue();
			}
			DaValue inData = new DaValue();
			inData.type = 0;
			inData.addElement(new DaValue(devNames));
			inData.addElement(new DaValue(bdess));
			lem.da.setParam("MAGFUNC", "TRIM");
			lem.da.setDaValue("MAGNETSET//BDES", inData);
		}

		for (Map.Entry<Channel, Double> e : lem.undoEDES.entrySet())
			e.getKey().putVal(e.getValue().doubleValue());

		return true;
	}
}
