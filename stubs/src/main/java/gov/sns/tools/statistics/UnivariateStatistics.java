/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools.statistics;

/** Statistics of a sample given by its size, mean and mean of squares. */
public class UnivariateStatistics {
    private final int n;
    private final double mean, meanOfSquares;

    public UnivariateStatistics(int n, double mean, double meanOfSquares) {
        this.n = n;
        this.mean = mean;
        this.meanOfSquares = meanOfSquares;
    }

    public double sampleStandardDeviation() {
        return n < 2 ? Double.NaN : Math.sqrt(n / (n - 1.0) * (meanOfSquares - mean * mean));
    }
}
