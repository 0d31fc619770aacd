/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.probe.traj;

import gov.sns.tools.beam.PhaseMatrix;
import gov.sns.tools.beam.Twiss;

/** An envelope state: Twiss [x, y, z] and the response matrix. */
public class EnvelopeProbeState extends ProbeState {
    public EnvelopeProbeState(String elementId, double kineticEnergy, double restEnergy, Twiss[] twiss, PhaseMatrix responseMatrix) {
        super(elementId, kineticEnergy, restEnergy, twiss, responseMatrix);
    }

    public Twiss[] getTwiss() { return twiss; }
    public PhaseMatrix getResponseMatrix() { return responseMatrix; }
}
