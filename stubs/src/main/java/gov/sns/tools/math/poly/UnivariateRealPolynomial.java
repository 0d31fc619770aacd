/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools.math.poly;

/** A polynomial given by its coefficients in ascending powers. */
public class UnivariateRealPolynomial {
    private final double[] coefficients;

    public UnivariateRealPolynomial(double[] coefficients) {
        this.coefficients = coefficients.clone();
    }

    public double evaluateAt(double x) {
        double sum = 0;
        for (int i = coefficients.length - 1; i >= 0; i--) sum = sum * x + coefficients[i];
        return sum;
    }
}
