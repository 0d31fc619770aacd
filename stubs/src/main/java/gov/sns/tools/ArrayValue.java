/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools;

/** A value as a channel's transform sees it; only scalar doubles are used. */
public class ArrayValue {
    private final double value;

    private ArrayValue(double value) {
        this.value = value;
    }

    public static ArrayValue doubleStore(double value) {
        return new ArrayValue(value);
    }

    public double doubleValue() {
        return value;
    }
}
