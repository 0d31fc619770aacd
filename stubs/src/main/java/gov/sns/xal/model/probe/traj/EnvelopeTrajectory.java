/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.probe.traj;

/** The trajectory of a run of this kind of probe. */
public class EnvelopeTrajectory extends Trajectory {
}
