package com.selbedor.util;

/**
 * Array utilities.
 */
public class ArrayHelper {
	/**
	 * Index of the first element greater than v in an ascending array, or its length if there is none.
	 */
	public static int firstGreaterThanInSorted(double[] sorted, double v) {
		int lo = 0, hi = sorted.length;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (sorted[mid] > v)
				hi = mid;
			else
				lo = mid + 1;
		}
		return lo;
	}
}
