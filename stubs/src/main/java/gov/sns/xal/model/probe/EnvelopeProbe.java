/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.probe;

import gov.sns.tools.beam.PhaseMatrix;
import gov.sns.tools.beam.Twiss;
import gov.sns.xal.model.probe.traj.EnvelopeProbeState;
import gov.sns.xal.model.probe.traj.EnvelopeTrajectory;
import gov.sns.xal.model.probe.traj.ProbeState;
import gov.sns.xal.model.probe.traj.Trajectory;

/** A probe tracking the beam envelope. */
public class EnvelopeProbe extends Probe {
    /** The current Twiss array; reset and run install new arrays. */
    public Twiss[] getTwiss() { return twiss; }

    /** Sets the initial and the current Twiss. */
    public void initFromTwiss(Twiss[] twiss) {
        initializeTwiss(twiss);
    }

    public Trajectory newTrajectory() { return new EnvelopeTrajectory(); }

    public ProbeState newState(String elementId, double energy, Twiss[] twiss, PhaseMatrix r) {
        return new EnvelopeProbeState(elementId, energy, getSpeciesRestEnergy(), twiss, r);
    }
}
