/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools.beam;

/** Twiss parameters of one plane: alpha, beta (m) and geometric emittance (m rad). */
public class Twiss {
    private double alpha, beta, emittance;

    public Twiss(double alpha, double beta, double emittance) {
        setTwiss(alpha, beta, emittance);
    }

    public void setTwiss(double alpha, double beta, double emittance) {
        this.alpha = alpha;
        this.beta = beta;
        this.emittance = emittance;
    }

    public double getAlpha() { return alpha; }
    public double getBeta() { return beta; }
    public double getGamma() { return (1 + alpha * alpha) / beta; }
    public double getEmittance() { return emittance; }
}
