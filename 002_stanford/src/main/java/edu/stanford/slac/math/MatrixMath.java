package edu.stanford.slac.math;

import Jama.Matrix;

/**
 * Element-wise and diagonal matrix helpers.
 */
public class MatrixMath {
	/** The element-wise square root. */
	public static Matrix sqrt(Matrix m) {
		Matrix r = new Matrix(m.getRowDimension(), m.getColumnDimension());
		for (int i = 0; i < m.getRowDimension(); i++)
			for (int j = 0; j < m.getColumnDimension(); j++)
				r.set(i, j, Math.sqrt(m.get(i, j)));
		return r;
	}

	/** The diagonal of a square matrix as a column. */
	public static Matrix diag(Matrix m) {
		Matrix r = new Matrix(m.getRowDimension(), 1);
		for (int i = 0; i < m.getRowDimension(); i++)
			r.set(i, 0, m.get(i, i));
		return r;
	}
}
