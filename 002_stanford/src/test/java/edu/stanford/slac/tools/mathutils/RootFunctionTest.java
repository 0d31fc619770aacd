/*
 * Coefficients go in ascending powers, so {-6, 1, 1} is x^2 + x - 6: zero at 2, 6 at 3, and
 * derivative 2x + 1 gives 5 at 2.
 */
package edu.stanford.slac.tools.mathutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RootFunctionTest {
    @Test
    void polynomialInAscendingPowers() {
        RootFunction f = new RootFunction(new double[] {-6, 1, 1}); // x^2 + x - 6
        assertEquals(0f, f.at(2f), 1e-6);
        assertEquals(6f, f.at(3f), 1e-6);
        assertEquals(5f, f.derivativeAt(2f), 1e-6);
        assertEquals((float) Math.pow(2, -24), Epsilon.floatValue());
    }
}
