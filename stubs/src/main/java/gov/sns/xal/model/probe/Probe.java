/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.probe;

import gov.sns.tools.beam.PhaseMatrix;
import gov.sns.tools.beam.Twiss;
import gov.sns.xal.model.probe.traj.ProbeState;
import gov.sns.xal.model.probe.traj.Trajectory;

/** A beam probe: initial and current kinetic energy (eV) and Twiss [x, y, z], and the last trajectory. */
public abstract class Probe {
    private double initialEnergy, energy;
    private Twiss[] initialTwiss = new Twiss[3];
    protected Twiss[] twiss = new Twiss[3];
    private Trajectory trajectory;
    private String stopElement;

    public double getKineticEnergy() { return energy; }

    /** Sets the initial and the current energy. */
    public void setKineticEnergy(double energy) {
        this.initialEnergy = this.energy = energy;
    }

    public double getSpeciesRestEnergy() { return 0.511e6; }

    public Trajectory getTrajectory() { return trajectory; }

    public void setStopElement(String id) { stopElement = id; }

    public String getStopElement() { return stopElement; }

    /** Sets the initial and the current values. */
    protected void initialize(double energy, Twiss[] twiss) {
        setKineticEnergy(energy);
        initializeTwiss(twiss);
    }

    /** Sets the initial and the current Twiss. */
    protected void initializeTwiss(Twiss[] twiss) {
        initialTwiss = copy(twiss);
        this.twiss = copy(twiss);
    }

    /** Current values := copies of the initial ones; the trajectory is cleared. */
    public void reset() {
        energy = initialEnergy;
        twiss = copy(initialTwiss);
        trajectory = null;
    }

    /** After a run: the trajectory, and the last state's values become the current ones. */
    public void finish(Trajectory trajectory, double energy, Twiss[] twiss) {
        this.trajectory = trajectory;
        this.energy = energy;
        this.twiss = copy(twiss);
    }

    public Twiss[] currentTwiss() { return twiss; }

    public abstract Trajectory newTrajectory();

    public abstract ProbeState newState(String elementId, double energy, Twiss[] twiss, PhaseMatrix r);

    static Twiss[] copy(Twiss[] t) {
        Twiss[] c = new Twiss[t.length];
        for (int i = 0; i < t.length; i++) c[i] = new Twiss(t[i].getAlpha(), t[i].getBeta(), t[i].getEmittance());
        return c;
    }
}
