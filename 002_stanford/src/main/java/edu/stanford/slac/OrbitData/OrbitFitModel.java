/*
 * Stores the results of one orbit fit, filled through setters and read back through getters;
 * nothing here computes a value. Every accessor is synchronized on the instance, so each single
 * read or write is atomic, but setting several fields in a row is not atomic as a group. Scalars
 * start as NaN so an unset result differs from a computed zero.
 */
package edu.stanford.slac.OrbitData;

import Jama.Matrix;

import edu.stanford.slac.BSA.BSADataRecord;

import java.util.ArrayList;

public class OrbitFitModel {
	
	/**
	 * NaN marks an x result that is not yet set; NaN is unequal to everything, itself included, so
	 * test it with Double.isNaN rather than ==.
	 */
	private double xPosition = Double.NaN;
	private double rmsX = Double.NaN;
	private double xAngle = Double.NaN;
	private double xKickAngle = Double.NaN;
	
	private double yPosition = Double.NaN;
	private double rmsY = Double.NaN;
	private double yAngle = Double.NaN;
	private double yKickAngle = Double.NaN;
	
	private double dEnergy = Double.NaN;
	
	/**
	 * Both lists start empty with the shared initial capacity; a setter swaps in a new list
	 * object, so a list obtained earlier from a getter keeps the old contents.
	 */
	private ArrayList<BSADataRecord> fittedOrbit = new ArrayList<BSADataRecord>(BSADataRecord.InitialArrayListSize);
	private ArrayList<BSADataRecord> residualOrbit = new ArrayList<BSADataRecord>(BSADataRecord.InitialArrayListSize);
	
	/**
	 * These arrays start null, so their getters return null until the matching setter runs.
	 */
	private double[] p;
	private double[] dp;
	
	private double chisq = Double.NaN;
	/**
	 * Both matrices start null until set.
	 */
	private Matrix actualFitMatrix;
	
	private Matrix covMatrix;

	public synchronized double getXPosition() {
		return xPosition;
	}

	public synchronized void setXPosition(double position) {
		xPosition = position;
	}
	public synchronized double getRmsX() {
		return rmsX;
	}

	public synchronized void setRmsX(double rmsX) {
		this.rmsX = rmsX;
	}

	public synchronized double getXAngle() {
		return xAngle;
	}

	public synchronized void setXAngle(double angle) {
		xAngle = angle;
	}

	public synchronized double getXKickAngle() {
		return xKickAngle;
	}

	public synchronized void setXKickAngle(double kickAngle) {
		xKickAngle = kickAngle;
	}

	public synchronized double getYPosition() {
		return yPosition;
	}

	public synchronized void setYPosition(double position) {
		yPosition = position;
	}
	
	public synchronized double getRmsY() {
		return rmsY;
	}

	public synchronized void setRmsY(double rmsY) {
		this.rmsY = rmsY;
	}

	public synchronized double getYAngle() {
		return yAngle;
	}

	public synchronized void setYAngle(double angle) {
		yAngle = angle;
	}

	public synchronized double getYKickAngle() {
		return yKickAngle;
	}

	public synchronized void setYKickAngle(double kickAngle) {
		yKickAngle = kickAngle;
	}

	public synchronized double getDEnergy() {
		return dEnergy;
	}

	public synchronized void setDEnergy(double energy) {
		dEnergy = energy;
	}

	/**
	 * Returns the stored list itself, so a caller who changes it alters this model's list outside
	 * the lock.
	 */
	public synchronized ArrayList<BSADataRecord> getFittedOrbit() {
		return fittedOrbit;
	}

	public synchronized void setFittedOrbit(ArrayList<BSADataRecord> fittedOrbit) {
		this.fittedOrbit = fittedOrbit;
	}

	public synchronized ArrayList<BSADataRecord> getResidualOrbit() {
		return residualOrbit;
	}

	public synchronized void setResidualOrbit(
			ArrayList<BSADataRecord> residualOrbit) {
		this.residualOrbit = residualOrbit;
	}

	public synchronized double[] getP() {
		return p;
	}

	/**
	 * Keeps the caller's array reference; later writes to that array show through getP.
	 */
	public synchronized void setP(double[] p) {
		this.p = p;
	}

	public synchronized double[] getDp() {
		return dp;
	}

	public synchronized void setDp(double[] dp) {
		this.dp = dp;
	}

	public synchronized double getChisq() {
		return chisq;
	}

	public synchronized void setChisq(double chisq) {
		this.chisq = chisq;
	}

	public synchronized Matrix getActualFitMatrix() {
		return actualFitMatrix;
	}

	public synchronized void setActualFitMatrix(Matrix actualFitMatrix) {
		this.actualFitMatrix = actualFitMatrix;
	}

	public synchronized Matrix getCovMatrix() {
		return covMatrix;
	}

	public synchronized void setCovMatrix(Matrix covMatrix) {
		this.covMatrix = covMatrix;
	}

}
