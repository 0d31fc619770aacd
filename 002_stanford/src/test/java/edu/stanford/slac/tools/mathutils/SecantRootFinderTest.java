/*
 * Runs the secant finder on x^2 + x - 6 over 0 to 5 until step reports done, and checks the errors
 * for a flat secant and for no root.
 */
package edu.stanford.slac.tools.mathutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SecantRootFinderTest {
    @Test
    void findsTheRootInsideTheInterval() throws Exception {
        SecantRootFinder finder = new SecantRootFinder(new RootFunction(new double[] {-6, 1, 1}), 0f, 5f);
        while (!finder.step()) { }
        assertEquals(2f, finder.getXnp1(), 1e-5);
    }

    @Test
    void flatSecantAndNoRootAreReported() {
        // 1 + x^2 has the value 2 at both -1 and 1, so the first secant is flat.
        SecantRootFinder flat = new SecantRootFinder(new RootFunction(new double[] {1, 0, 1}), -1f, 1f);
        assertThrows(RootFinder.PositionUnchangedException.class, flat::step);
        SecantRootFinder none = new SecantRootFinder(new RootFunction(new double[] {1, 0, 1}), 0.5f, 3f);
        assertThrows(Exception.class, () -> { while (!none.step()) { } });
    }
}
