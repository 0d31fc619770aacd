/*
 * Builds one Klystron per row of the fixed table, and on each run reads them and the LEM fudge and
 * reference-energy channels, then scales each klystron's raw gain by its linac's new fudge so that
 * the gains of one linac sum to the rise of reference energy across it. updateRFInfo then hands
 * those gains to the accelerator model's RF nodes whose id starts with the klystron's XAL name
 * root. The channels are made once and shared by all instances, and the getters return the live
 * arrays that the next run overwrites.
 */
package edu.stanford.lcls.xal.tools.lem;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;
import gov.sns.xal.smf.Accelerator;
import gov.sns.xal.smf.AcceleratorNode;
import gov.sns.xal.smf.impl.RfCavity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the klystrons and the reference energies, and computes the fudge factor of each linac
 * (L0 to L3) and the fudged klystron gains, whose sum over a linac is the rise of the reference
 * energy across it.
 */
public class LEMLite {

	/** XAL name root, klystron, sub-booster, linac, s (m). */
	private static final Object[][] KLYSTRONS = {
		{"L0A", "KLYS:IN20:1", null, 0, 3.0},
		{"L0B", "KLYS:IN20:2", null, 0, 7.0},
		{"L1S", "KLYS:LI21:1", null, 1, 35.0},
		{"K21_3", "KLYS:LI21:31", "SBST:LI21:1", 2, 70.0},
		{"K22_1", "KLYS:LI22:11", "SBST:LI22:1", 2, 130.0},
		{"K23_1", "KLYS:LI23:11", "SBST:LI23:1", 2, 230.0},
		{"K24_1", "KLYS:LI24:11", "SBST:LI24:1", 2, 330.0},
		{"K25_1", "KLYS:LI25:11", "SBST:LI25:1", 3, 400.0},
		{"K26_1", "KLYS:LI26:11", "SBST:LI26:1", 3, 500.0},
		{"K27_1", "KLYS:LI27:11", "SBST:LI27:1", 3, 600.0},
		{"K28_1", "KLYS:LI28:11", "SBST:LI28:1", 3, 700.0}};

	/** Fudges L0 to L3, gun EREF (MeV), EREF at BX01, BC1, BC2, BSY (GeV). */
	private static final String[] LEM_PVS = {"LEM:L0:FUDGE", "LEM:L1:FUDGE", "LEM:L2:FUDGE", "LEM:L3:FUDGE",
		"LEM:GUN:EREF", "LEM:BX01:EREF", "LEM:BC1:EREF", "LEM:BC2:EREF", "LEM:BSY:EREF"};

	/**
	 * Created lazily by getLemChs and shared by every instance; its index order follows LEM_PVS.
	 */
	private static Channel[] lemChs = null;

	private final Klystron[] klystrons = new Klystron[KLYSTRONS.length];
	private final String[] kName = new String[KLYSTRONS.length];
	private final double[] kPos = new double[KLYSTRONS.length];
	private final double[] kEGain = new double[KLYSTRONS.length];
	private final double[] oldFudge = new double[LEM.N_LINACS];
	private final double[] newFudge = new double[LEM.N_LINACS];
	private final double[] eref = new double[LEM.N_EREFS];
	private Date lemLiteTime = null;

	public LEMLite() {
		for (int k = 0; k < klystrons.length; k++) {
			Object[] row = KLYSTRONS[k];
			// The casts need the table's boxed types: the linac must be written as an int literal
			// (Integer) and s as a double literal (Double), so writing 3 instead of 3.0 would
			// throw ClassCastException.
			klystrons[k] = new Klystron((String) row[0], (String) row[1], (String) row[2], (Integer) row[3], (Double) row[4]);
			kName[k] = klystrons[k].getName();
			kPos[k] = klystrons[k].getS();
		}
	}

	public static synchronized Channel[] getLemChs() {
		if (lemChs == null) {
			lemChs = new Channel[LEM_PVS.length];
			for (int i = 0; i < LEM_PVS.length; i++)
				lemChs[i] = ChannelFactory.defaultFactory().getChannel(LEM_PVS[i]);
		}
		return lemChs;
	}

	public void run() throws ConnectionException, GetException {
		ChannelFactory cf = ChannelFactory.defaultFactory();
		for (int k = 0; k < klystrons.length; k++)
			klystrons[k].read(cf);

		Channel[] chs = getLemChs();
		for (int i = 0; i < oldFudge.length; i++)
			oldFudge[i] = chs[i].getValDbl();
		// The gun EREF is in MeV, and dividing by 1000 puts it in GeV like the others; eref[i] for
		// i >= 1 comes from channel i + 4, so the order is gun, BX01, BC1 and so on, as in
		// LEM_PVS.
		eref[0] = chs[4].getValDbl() / 1000.0;
		for (int i = 1; i < eref.length; i++)
			eref[i] = chs[i + 4].getValDbl();

		double[] sum = new double[newFudge.length];
		for (int k = 0; k < klystrons.length; k++)
			sum[klystrons[k].getLinac()] += klystrons[k].getRawGain();
		for (int i = 0; i < newFudge.length; i++)
			newFudge[i] = sum[i] == 0.0 ? 1.0 : (eref[i + 1] - eref[i]) / sum[i];
		for (int k = 0; k < klystrons.length; k++)
			kEGain[k] = klystrons[k].getRawGain() * newFudge[klystrons[k].getLinac()];

		// Set only after every read has succeeded; a thrown exception leaves it at the previous
		// run (null before the first), while the arrays may already hold partly new values.
		lemLiteTime = new Date();
	}

	/**
	 * Gives each klystron's fudged gain to its RF nodes in acc, shared equally, at phase 0.
	 */
	public void updateRFInfo(Accelerator acc) {
		List<AcceleratorNode> rfs = acc.getAllNodesOfType("RF");
		for (int k = 0; k < klystrons.length; k++) {
			List<RfCavity> cavs = new ArrayList<RfCavity>();
			for (AcceleratorNode node : rfs) {
				if (node.getId().startsWith(klystrons[k].getXalNameRoot()))
					cavs.add((RfCavity) node);
			}
			for (RfCavity cav : cavs) {
				// kEGain is in GeV like eref, so 1e9 gives eV, split equally: 0.3 over three
				// matching cavities gives 1e8 each. A klystron with no matching node changes
				// nothing.
				cav.setAmp(kEGain[k] * 1.e9 / cavs.size());
				cav.setPhase(0.0);
			}
		}
	}

	public double[] getNewFudge() {
		return newFudge;
	}

	public double[] getOldFudge() {
		return oldFudge;
	}

	public double[] getEref() {
		return eref;
	}

	public Date getLEMLiteTime() {
		return lemLiteTime;
	}

	public Klystron[] getAllKlystrons() {
		return klystrons;
	}

	public String[] getKName() {
		return kName;
	}

	public double[] getKPos() {
		return kPos;
	}

	public double[] getKEGain() {
		return kEGain;
	}

	public double[][] getKPhas() {
		double[][] phas = new double[klystrons.length][2];
		for (int k = 0; k < klystrons.length; k++) {
			phas[k][0] = klystrons[k].getKlysPhase();
			phas[k][1] = klystrons[k].getSbstPhase();
		}
		return phas;
	}
}
