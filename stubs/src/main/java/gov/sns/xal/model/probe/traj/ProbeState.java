/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.probe.traj;

import gov.sns.tools.beam.PhaseMatrix;
import gov.sns.tools.beam.Twiss;

/** The probe after one element: energies (eV), Twiss per plane and the transfer matrix from the start. */
public class ProbeState {
    private final String elementId;
    private final double kineticEnergy, restEnergy;
    protected final Twiss[] twiss;
    protected final PhaseMatrix responseMatrix;

    public ProbeState(String elementId, double kineticEnergy, double restEnergy, Twiss[] twiss, PhaseMatrix responseMatrix) {
        this.elementId = elementId;
        this.kineticEnergy = kineticEnergy;
        this.restEnergy = restEnergy;
        this.twiss = twiss;
        this.responseMatrix = responseMatrix;
    }

    public String getElementId() { return elementId; }
    public double getKineticEnergy() { return kineticEnergy; }
    public double getSpeciesRestEnergy() { return restEnergy; }
}
