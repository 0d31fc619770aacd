/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.probe.traj;

import gov.sns.tools.beam.PhaseMatrix;
import gov.sns.tools.beam.Twiss;

/** A transfer-map state. */
public class TransferMapState extends ProbeState {
    public TransferMapState(String elementId, double kineticEnergy, double restEnergy, Twiss[] twiss, PhaseMatrix responseMatrix) {
        super(elementId, kineticEnergy, restEnergy, twiss, responseMatrix);
    }
}
