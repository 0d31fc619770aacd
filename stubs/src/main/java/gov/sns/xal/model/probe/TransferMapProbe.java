/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.probe;

import gov.sns.tools.beam.PhaseMatrix;
import gov.sns.tools.beam.Twiss;
import gov.sns.xal.model.probe.traj.ProbeState;
import gov.sns.xal.model.probe.traj.TransferMapState;
import gov.sns.xal.model.probe.traj.TransferMapTrajectory;
import gov.sns.xal.model.probe.traj.Trajectory;

/** A probe tracking the transfer map. */
public class TransferMapProbe extends Probe {
    public Trajectory newTrajectory() { return new TransferMapTrajectory(); }

    public ProbeState newState(String elementId, double energy, Twiss[] twiss, PhaseMatrix r) {
        return new TransferMapState(elementId, energy, getSpeciesRestEnergy(), twiss, r);
    }
}
