/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.alg;

import gov.sns.xal.smf.AcceleratorSeq;

/** The envelope tracker; the stand-in model has one way of tracking. */
public class EnvTrackerAdapt {
    public EnvTrackerAdapt(AcceleratorSeq seq) {
    }
}
