/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools.math;

import Jama.Matrix;

/** A column vector on Jama. */
public class Vector extends Matrix {
    private static final long serialVersionUID = 1L;

    public Vector(int n, double fill) { super(n, 1, fill); }
    public Vector(double[] column) { super(column, column.length); }
    public Vector(Matrix m) { super(m.getArrayCopy()); }
}
