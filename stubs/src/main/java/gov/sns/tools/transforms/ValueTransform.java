/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools.transforms;

import gov.sns.tools.ArrayValue;

/** Converts between a channel's raw value and the model's physical value. */
public interface ValueTransform {
    ArrayValue convertToRaw(ArrayValue physicalValue);

    ArrayValue convertFromRaw(ArrayValue rawValue);
}
