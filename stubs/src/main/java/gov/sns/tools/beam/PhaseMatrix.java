/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools.beam;

import Jama.Matrix;

/** A 6x6 transfer matrix in (x, x', y, y', z, dp/p) on Jama. */
public class PhaseMatrix {
    private final Matrix matrix;

    public PhaseMatrix(Matrix matrix) {
        this.matrix = matrix.copy();
    }

    public double getElem(int row, int col) {
        return matrix.get(row, col);
    }
}
