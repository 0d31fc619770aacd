package edu.stanford.slac.OrbitData;

import java.util.Arrays;

/**
 * An orbit as one trajectory: the x values followed by the y values.
 */
class TrajectoryOrXY {
	private final double[] trajectory;

	TrajectoryOrXY(double[] trajectory) {
		this.trajectory = trajectory;
	}

	TrajectoryOrXY(double[] xs, double[] ys) {
		trajectory = Arrays.copyOf(xs, xs.length + ys.length);
		System.arraycopy(ys, 0, trajectory, xs.length, ys.length);
	}

	double[] getX() {
		return Arrays.copyOfRange(trajectory, 0, trajectory.length / 2);
	}

	double[] getY() {
		return Arrays.copyOfRange(trajectory, trajectory.length / 2, trajectory.length);
	}

	double[] getTrajectory() {
		return trajectory;
	}
}
