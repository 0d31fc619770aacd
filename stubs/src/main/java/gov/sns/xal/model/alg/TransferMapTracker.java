/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.alg;

/** The transfer-map tracker; the stand-in model has one way of tracking. */
public class TransferMapTracker {
}
