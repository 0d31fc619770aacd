/*
 * Fits a measured BPM orbit to a linear model whose columns are chosen by the fit settings, and
 * fills an OrbitFitModel with the results. fitOrbit runs fit, which first calls formFitOptions to
 * set the per-parameter flags and pick matrix columns. It then builds the trajectory and weight
 * vectors from the BSA records and solves with OrbitFitPE. From that solution it derives the
 * fitted and residual orbits and the X and Y rms values. The flags set by formFitOptions are read
 * again at the end of fit to unpack the parameter array, and each call overwrites the shared
 * result fields and the same fitModel instance.
 */
package edu.stanford.slac.OrbitData;

import Jama.Matrix;

import edu.stanford.slac.BSA.BSADataRecord;
import edu.stanford.slac.Message.Message;

import gov.sns.tools.statistics.UnivariateStatistics;
import gov.sns.xal.smf.AcceleratorNode;

import java.util.ArrayList;

/**
 *
 * Title: OrbitFitting
 * Description: Class to handle fitting an orbit to a linear, 2D model to create an
 * OrbitFitModel class which provides getter methods.
 *
 */

public class OrbitFitting {
    /**
     * Measured records, replaced by the constructor argument; entries are matched to BPMs by
     * physics name and by attribute (X, Y or TMIT).
     */
    ArrayList<BSADataRecord> orbit = new ArrayList<BSADataRecord>(1000);
    ArrayList<BSADataRecord> errOrbit = new ArrayList<BSADataRecord>(1000);

    OrbitFitSettings fitSetup = null;
    OrbitFitModel fitModel = null;

    /**
     * Fit flags, set and possibly cleared by formFitOptions; their order in fit must match the
     * column order 0 to 6 used there.
     */
    private boolean xPos = false;
    private boolean xAng = false;
    private boolean xKAng = false;

    private boolean yPos = false;
    private boolean yAng = false;
    private boolean yKAng = false;
    private boolean dEngy = false;

    /**
     * Fitted parameters and their errors, ordered like the enabled flags; chisq stays NaN until a
     * fit sets it.
     */
    private double[] p;
    private double[] dp;
    private double chisq = Double.NaN;

    private Matrix actualFitMatrix;
    private Matrix covMatrix;

    /**
     * Number of candidate fit parameters, one per column 0 to 6 of the full fit matrix.
     */
    private static final int NumConditions = 7;


    public OrbitFitting(ArrayList<BSADataRecord> bsaData,
                        OrbitFitSettings orbitFitSettings) {
        orbit = bsaData;
        fitSetup = orbitFitSettings;
        fitModel = new OrbitFitModel();
    }

    /**
     * Main method to do the fitting 
     */
    public OrbitFitModel fitOrbit() {
        // Any exception from fit is only printed, so the model is returned even on failure,
        // holding whatever setters ran before it.
        long msstart = System.currentTimeMillis();
        try {
            this.fit();
        }
        catch (Exception t) {
            t.printStackTrace();
        }

        long msend = System.currentTimeMillis();
        long msdiff = msend - msstart;
        Message.debug("OrbitFitting took " + msdiff + "ms");
        return fitModel;
    }

    /**
     * The core fitting method
     * Inputs:
     * orbit
     * fit settings
     * fit matrix
     * Outputs:
     * xrms, yrms
     * fitted orbit
     * residual orbit
     * fitted parameters (positions, angles, dE/E, kick angles)
     */
    public void fit() throws Exception {
        // formFitOptions must run first, because the flags it sets decide both the matrix columns
        // here and how p is unpacked below.
        int[] options = formFitOptions();

        actualFitMatrix = formFitMatrix(fitSetup.getFitMatrix(), options);
        double[] trajectory = formFitTrajectory(orbit);
        double[] weights = formWeightVector(errOrbit, orbit);

        OrbitFitPE fitResults = new OrbitFitPE(actualFitMatrix, trajectory, weights);

        try {
            fitResults.calcFit();
        }
        catch (Exception t) {
            t.printStackTrace();
            // Rethrown wrapped so fit stops before storing results; fitOrbit catches it.
            throw new Exception(t);
        }

        p = fitResults.getR();
        dp = fitResults.getDR();
        chisq = fitResults.getChisq();
        covMatrix = fitResults.getV();
        fitModel.setActualFitMatrix(actualFitMatrix);
        fitModel.setP(p);
        fitModel.setDp(dp);
        fitModel.setChisq(chisq);
        fitModel.setCovMatrix(covMatrix);

        double[] fitTrajectory = fitResults.getY();
        // Only entries with weight below 1.0 are kept, so the rms values below cover just the fit
        // BPMs that had a positive TMIT.
        double[] diffTrajectory = getFitDifference(fitTrajectory, trajectory, weights);
        TrajectoryOrXY fXYs = new TrajectoryOrXY(fitTrajectory);

        fitModel.setFittedOrbit(formFittedOrbit(fXYs.getX(), fXYs.getY(), orbit));
        // Built from the fitted orbit, so it must follow setFittedOrbit.
        fitModel.setResidualOrbit(formResidualOrbit(fitModel.getFittedOrbit()));

        TrajectoryOrXY diffXYs = new TrajectoryOrXY(diffTrajectory);
        fitModel.setRmsX(sampleStandardDeviation(diffXYs.getX()));
        fitModel.setRmsY(sampleStandardDeviation(diffXYs.getY()));

        // p holds only enabled parameters in ascending column order, so a running index unpacks
        // them; e.g. with xPos, yPos and dEngy on, p[0] is x position, p[1] y position, and p[2]
        // is divided by 10 for the energy.
        int i = 0;
        if (xPos) fitModel.setXPosition(p[i++]);
        if (xAng) fitModel.setXAngle(p[i++]);
        if (yPos) fitModel.setYPosition(p[i++]);
        if (yAng) fitModel.setYAngle(p[i++]);
        if (dEngy) fitModel.setDEnergy(p[i++] / 10.);
        if (xKAng) fitModel.setXKickAngle(p[i++]);
        if (yKAng) fitModel.setYKickAngle(p[i++]);
    }

    /**
     *
     * Read the fit settings and return an array containing the column
     * indices of the enabled fit parameters. Also set xPos, yPos, xAng, etc.
     */
    private int[] formFitOptions() {
        Matrix fitMatrix = fitSetup.getFitMatrix();

        xPos = fitSetup.isFitXPosition();
        xAng = fitSetup.isFitXAngle();
        xKAng = fitSetup.isFitXKickAngle();
        yPos = fitSetup.isFitYPosition();
        yAng = fitSetup.isFitYAngle();
        yKAng = fitSetup.isFitYKickAngle();
        // Reset on every call so an energy flag from an earlier fit cannot carry over.
        dEngy = false;

        //If any entry in column 4 is significantly non zero, then can fit energy.
        if (fitSetup.isFitEnergy()) {
            int rdim = fitMatrix.getRowDimension();
            // Column 4 of the full matrix is the energy column; e.g. entries [0, 0.005, -0.02]
            // enable the energy fit because |-0.02| > 0.01, while entries all within 0.01 of zero
            // leave it off.
            double[] r5 = fitMatrix.getMatrix(0, rdim - 1, 4, 4).getColumnPackedCopy();

            for (int i = 0; i < r5.length && !dEngy; i++) {
                if (Math.abs(r5[i]) > 0.01)
                    dEngy = true;
            }
        }
        if (fitSetup.isFitEnergy() && !dEngy)
            Message.error("Not enough dispersion to fit energy... fitting without dE/E.");

        //Don't fit kick angles unless there are at least three positions and the fit point lies inside them.
        int dIdx = fitSetup.getFitDevices().size() - 1;
        double[] Zs = fitSetup.getZPositions();
        // Zs.length < 3 is tested first, so short-circuiting guards the indexing; dIdx comes from
        // the fit-device count. E.g. Zs = [10, 20, 30], three fit devices and Z0 = 25 keep kick
        // angles since 30 > 25 and 20 < 25, while Z0 = 15 drops them because Zs[1] = 20 >= 15.
        if ((fitSetup.isFitXKickAngle() || fitSetup.isFitYKickAngle()) &&
                (Zs.length < 3 || Zs[dIdx] <= fitSetup.getZ0() || Zs[1] >= fitSetup.getZ0())) {
            xKAng = false;
            yKAng = false;
            Message.error(
                    "Fit point must be between first two BPMs and last BPM to fit kick angles... fitting without.");
        }

        boolean[] fitOptions = new boolean[OrbitFitting.NumConditions];

        // These indices are the column numbers in the full fit matrix and also set the unpacking
        // order in fit.
        fitOptions[0] = xPos;
        fitOptions[1] = xAng;
        fitOptions[2] = yPos;
        fitOptions[3] = yAng;
        fitOptions[4] = dEngy;
        fitOptions[5] = xKAng;
        fitOptions[6] = yKAng;

        int cols = 0;
        for (int i = 0; i < fitOptions.length; i++)
            if (fitOptions[i])
                ++cols;

        // Two passes: count, then fill ascending indices; e.g. xPos, yPos and dEngy give [0, 2,
        // 4]. With no flag set the array is empty.
        int[] options = new int[cols];


        cols = 0;
        for (int i = 0; i < fitOptions.length; i++)
            if (fitOptions[i])
                options[cols++] = i;

        return options;
    }

    /**
     * Takes the columns given by options out of the input fit matrix,
     * keeping all rows.
     */
    private Matrix formFitMatrix(Matrix fitMatrix, int[] options) {
        int rdim = fitMatrix.getRowDimension();
        // Jama getMatrix with an index array keeps all rows and takes the listed columns in the
        // given order.
        Matrix fmat = fitMatrix.getMatrix(0, rdim - 1, options);

        return fmat;
    }

    /**
     * Bend any reasonable input data into a single vector: an orbit
     */
    private double[] formFitTrajectory(ArrayList<BSADataRecord> orbit) {
        ArrayList<AcceleratorNode> bpmDevices = fitSetup.getBpmDevices();

        double[] xs = new double[bpmDevices.size()];
        double[] ys = new double[bpmDevices.size()];

        // Slot i follows bpmDevices order, not record order; a BPM with no X or Y record keeps 0
        // in that slot.
        for (int i = 0; i < bpmDevices.size(); i++) {
            for (BSADataRecord element : orbit) {
                if (bpmDevices.get(i).toString().equals(element.getPhysicsName())) {
                    if (element.getAttribute().equals("X"))
                        xs[i] = element.hstValues[0];
                    else if (element.getAttribute().equals("Y"))
                        ys[i] = element.hstValues[0];
                }
                // Scanning stops only when both values are non-zero, so an exact 0 reading keeps
                // the scan going and a later match may overwrite a value. The attribute match here
                // is case-sensitive.
                if (xs[i] != 0 && ys[i] != 0)
                    break;
            }
        }
        TrajectoryOrXY trajectory = new TrajectoryOrXY(xs, ys);

        return trajectory.getTrajectory();
    }

    /**
     * All the BPMs get an entry. Fit devices with a positive TMIT reading get
     * a small weight, the rest have their weights set to one.
     */
    private double[] formWeightVector(ArrayList<BSADataRecord> errOrbit,
                                      ArrayList<BSADataRecord> orbit) {

        // Must stay below 1.0, because getFitDifference uses weight < 1.0 to pick the fit BPMs for
        // the rms.
        final double fitBPMWeight = 0.001;
        ArrayList<AcceleratorNode> bpmDevices = fitSetup.getBpmDevices();
        ArrayList<AcceleratorNode> fitDevices = fitSetup.getFitDevices();
        final double[] xw = new double[bpmDevices.size()];

        for (int i = 0; i < bpmDevices.size(); i++) {
            xw[i] = 1.0;
            // Only fit devices can be tagged; every other BPM keeps weight 1.0 even with a
            // positive TMIT.
            if (fitDevices.contains(bpmDevices.get(i))) {
                for (BSADataRecord element : orbit) {
                    if (bpmDevices.get(i).toString().equals(element.getPhysicsName()) &&
                            element.getAttribute().equalsIgnoreCase("TMIT")) {
                        if (element.hstValues[0] > 0)
                            xw[i] = fitBPMWeight;  //tag the triggered BPMs
                    }
                }
            }
        }

        // The same weights serve the X and the Y halves of the trajectory.
        TrajectoryOrXY w = new TrajectoryOrXY(xw, xw);

        return w.getTrajectory();
    }


    /**
     * Subtracts array traj from fit vector fit and returns only the
     * differences at entries whose weight is below 1.0.
     */
    private double[] getFitDifference(double[] fit, double[] traj, double[] weights) {
        // Sizes the result from weights, then fills it by walking traj; e.g. weights [0.001, 1.0,
        // 0.001], fit [1.2, 0.5, -0.3] and traj [1.0, 0.9, -0.1] give [0.2, -0.2].
        int len = 0;
        for (int i = 0; i < weights.length; i++)
            if (weights[i] < 1.0) len++;

        double[] diff = new double[len];
        len = 0;
        for (int i = 0; i < traj.length; i++) {
            if (weights[i] < 1.0) {
                diff[len++] = fit[i] - traj[i];
            }
        }
        return diff;
    }

    /**
     * Returns the sample standard deviation of array s
     */
    private double sampleStandardDeviation(double[] s) {
        double sum = 0.0;
        double sum2 = 0.0;

        for (int i = 0; i < s.length; i++) {
            sum += s[i];
            sum2 += s[i] * s[i];
        }

        // Passes the count, mean and mean square to UnivariateStatistics; e.g. [1, 3] gives n 2,
        // mean 2 and mean square 5. An empty array makes both means NaN through 0/0.
        double avg = sum / s.length;
        double avgsum2 = sum2 / s.length;

        UnivariateStatistics stats = new UnivariateStatistics(s.length, avg, avgsum2);

        return stats.sampleStandardDeviation();
    }


    /**
     * Builds one fitted record per X or Y record of each BPM, in bpmDevices order, taking the
     * value at that BPM's index in xs or ys. The rms is zeroed, cnt is 1 for fit devices and 0 for
     * other BPMs, and records with other attributes are skipped.
     */
    private ArrayList<BSADataRecord> formFittedOrbit(double[] xs, double[] ys,
                                                     ArrayList<BSADataRecord> orbit) {
        ArrayList<AcceleratorNode> fitDevices = fitSetup.getFitDevices();
        ArrayList<AcceleratorNode> bpmDevices = fitSetup.getBpmDevices();

        ArrayList<BSADataRecord> fOrbit = new ArrayList<BSADataRecord>(1000);


        for (int i = 0; i < bpmDevices.size(); i++) {
            for (BSADataRecord element : orbit) {
                if (bpmDevices.get(i).toString().equals(element.getPhysicsName())) {
                    if (element.getAttribute().equalsIgnoreCase("X")) {
                        BSADataRecord fittedElement = new BSADataRecord(element, false);
                        fittedElement.hstValues[0] = xs[i];
                        fittedElement.rmsValues[0] = 0.0;
                        if (fitDevices.contains(bpmDevices.get(i)))
                            fittedElement.cntValues[0] = 1;
                        else
                            fittedElement.cntValues[0] = 0;

                        fOrbit.add(fittedElement);
                    }
                    else if (element.getAttribute().equalsIgnoreCase("Y")) {
                        BSADataRecord fittedElement = new BSADataRecord(element, false);
                        fittedElement.hstValues[0] = ys[i];
                        fittedElement.rmsValues[0] = 0.0;
                        if (fitDevices.contains(bpmDevices.get(i)))
                            fittedElement.cntValues[0] = 1;
                        else
                            fittedElement.cntValues[0] = 0;

                        fOrbit.add(fittedElement);

                    }
                }
            }
        }

        return fOrbit;
    }

    /**
     * Pairs each fitted record with every measured record of the same name and attribute and
     * stores measured minus fitted. Fitted rms is 0, so the residual rms equals the measured rms,
     * and the measured count is kept. Duplicate measured records each yield a residual.
     */
    private ArrayList<BSADataRecord> formResidualOrbit(ArrayList<BSADataRecord> fittedOrbit) {
        ArrayList<BSADataRecord> residualOrbit = new ArrayList<BSADataRecord>(1000);

        for (BSADataRecord fittedElement : fittedOrbit) {
            for (BSADataRecord element : orbit) {
                if (fittedElement.getPhysicsName().equals(element.getPhysicsName()) &&
                        fittedElement.getAttribute().equals(element.getAttribute())) {
                    BSADataRecord residualElement = new BSADataRecord(element, false);
                    residualElement.hstValues[0] = element.hstValues[0] - fittedElement.hstValues[0];
                    residualElement.rmsValues[0] = element.rmsValues[0] - fittedElement.rmsValues[0];

                    residualElement.cntValues[0] = element.cntValues[0];
                    residualOrbit.add(residualElement);
                }
            }
        }

        return residualOrbit;
    }
}
