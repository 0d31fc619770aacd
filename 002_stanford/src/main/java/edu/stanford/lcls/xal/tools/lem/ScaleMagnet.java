package edu.stanford.lcls.xal.tools.lem;

public class ScaleMagnet {

	static double clight = 299792458;	// in m/s
	static double er = 511000;			// in eV
	
	public static double getBRho(double E) {
		// Momentum in eV/c divided by c gives T·m, and the factor 10 converts it to kG·m. E = 1e9
		// eV gives about 33.36 kG·m. E below er gives NaN.
		double bRho = 10 * Math.sqrt(E*E - er*er) / clight;		// in kG.m
		
		return bRho;
	}

	// to calculate K-L (i.e. K1L) for quad with field of refB (kG), and energy E (eV)
	public static double getKl(double E, double refB) {
		double kl = refB / getBRho(E);	// in 1/m2

		return kl;
	}

	// to calculate K-L (i.e. K0L) for bend, where field is the effective center field, and length is in m
	public static double getBendKl(double E, double field, double len) {
		double kl = 0.0;
		final double T2kG = 10.0;

		// T2kG converts field in T to kG, so kl is dimensionless here.
		kl = T2kG * field*len/ getBRho(E);		
		return kl;
	}

	// to calculate new field strength (ignored hysteresis)
	// with field strength (Hall probe) Bhall of quad at energy Eold, then its 
	//  energy scaled BDES at E can be scaled by factor BDES_old * E / Eold
	public static double getNewBdes(double oldB, double oldE, double newE) {
		// Linear scaling, so oldE = 0 gives Infinity or NaN.
		return oldB * newE/oldE;
	}
}
