package edu.stanford.lcls.xal.tools.lem;

import gov.sns.xal.smf.Accelerator;

/**
 * BDES of the BX3 bend trims for the energy at the dump bend BYD: the design trims scaled by
 * energy.
 */
public class BYD_BX3_BDES {

	private static final String[] BEND_DEV_NAMES = {"BEND:LTU1:220", "BEND:LTU1:280", "BEND:LTU1:420", "BEND:LTU1:480"};

	/** design trim BDES (kG m) at E0 */
	private static final double[] BDES0 = {0.1, 0.1, 0.1, 0.1};

	/** design energy (GeV) */
	private static final double E0 = 13.64;

	private final double[] bdes = new double[BEND_DEV_NAMES.length];

	public BYD_BX3_BDES(Accelerator acc, double eGeV) {
		for (int i = 0; i < bdes.length; i++)
			bdes[i] = BDES0[i] * eGeV / E0;
	}

	public String[] getBendDevNames() {
		return BEND_DEV_NAMES;
	}

	public double[] getBDES() {
		return bdes;
	}
}
