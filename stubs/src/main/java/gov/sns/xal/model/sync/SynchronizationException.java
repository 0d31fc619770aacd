/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.sync;

import gov.sns.xal.model.ModelException;

/** The model's element values cannot be taken from the accelerator. */
public class SynchronizationException extends ModelException {
    private static final long serialVersionUID = 1L;

    public SynchronizationException(String message) {
        super(message);
    }
}
