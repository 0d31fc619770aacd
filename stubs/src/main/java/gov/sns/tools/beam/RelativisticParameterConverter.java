/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools.beam;

/** Relativistic factors from energies. */
public class RelativisticParameterConverter {
    /** Lorentz gamma from kinetic energy W and rest energy Er (same units). */
    public static double computeGammaFromEnergies(double W, double Er) {
        return 1 + W / Er;
    }

    public static double computeBetaFromGamma(double gamma) {
        return Math.sqrt(1 - 1 / (gamma * gamma));
    }
}
