/*
 * Stand-in for the XAL channel-access layer (gov.sns.ca); backed by the
 * in-memory PV store standin.ca.PvStore.
 */
package gov.sns.ca;

/** A snapshot of a PV's value with its alarm status and severity. */
public class ChannelStatusRecord {
    protected final Object value;
    private final int status;
    private final int severity;

    /** value: a double[], byte[] or String. */
    public ChannelStatusRecord(Object value, int status, int severity) {
        this.value = value;
        this.status = status;
        this.severity = severity;
    }

    public double doubleValue() {
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        double[] d = doubleArray();
        return d.length == 0 ? 0 : d[0];
    }

    public int intValue() {
        double d = doubleValue();
        return Double.isNaN(d) ? 0 : (int) d;
    }

    public String stringValue() {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof byte[]) {
            return new String((byte[]) value);
        }
        double[] d = (double[]) value;
        if (d.length == 0) {
            return "";
        }
        return d[0] == Math.rint(d[0]) && !Double.isInfinite(d[0]) ? Long.toString((long) d[0]) : Double.toString(d[0]);
    }

    public double[] doubleArray() {
        if (value instanceof String) {
            return new double[] {doubleValue()};
        }
        if (value instanceof byte[]) {
            byte[] b = (byte[]) value;
            double[] d = new double[b.length];
            for (int i = 0; i < b.length; i++) {
                d[i] = b[i];
            }
            return d;
        }
        return ((double[]) value).clone();
    }

    public int[] intArray() {
        double[] d = doubleArray();
        int[] r = new int[d.length];
        for (int i = 0; i < d.length; i++) {
            r[i] = Double.isNaN(d[i]) ? 0 : (int) d[i];
        }
        return r;
    }

    public byte[] byteArray() {
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        if (value instanceof String) {
            return ((String) value).getBytes();
        }
        double[] d = doubleArray();
        byte[] b = new byte[d.length];
        for (int i = 0; i < d.length; i++) {
            b[i] = (byte) d[i];
        }
        return b;
    }

    public int getCount() {
        if (value instanceof String) {
            return 1;
        }
        return value instanceof byte[] ? ((byte[]) value).length : ((double[]) value).length;
    }

    @SuppressWarnings("rawtypes")
    public Class getType() {
        return value instanceof String ? String.class : value instanceof byte[] ? byte.class : double.class;
    }

    public int status() {
        return status;
    }

    public int severity() {
        return severity;
    }
}
