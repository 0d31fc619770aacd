/*
 * Stand-in for an AIDA data provider (it reads the control system, which
 * cannot be had): answers from the data files under aida/ on the classpath
 * and keeps what is set.
 */
package standin.aida;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.omg.CORBA.Any;
import org.omg.CORBA.AnyHolder;
import org.omg.CORBA.AnySeqHelper;
import org.omg.CORBA.DoubleSeqHelper;
import org.omg.CORBA.FloatSeqHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringSeqHelper;

import edu.stanford.slac.aida.lib.dp.AidaObjectIPOA;
import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.except.UnableToSetDataException;

class Provider extends AidaObjectIPOA {
    /** A stored value: its type (double, float, double[], float[]) and numbers. */
    private static final class Value {
        final String type;
        final double[] numbers;

        Value(String type, double[] numbers) {
            this.type = type;
            this.numbers = numbers;
        }
    }

    private final ORB orb;
    private final Map<String, Value> values = new ConcurrentHashMap<String, Value>();

    Provider(ORB orb) {
        this.orb = orb;
        try (BufferedReader r = reader("aida/values.txt")) {
            for (String line; r != null && (line = r.readLine()) != null;) {
                String[] f = line.trim().split("\\s+");
                if (f.length < 3 || f[0].startsWith("#")) {
                    continue;
                }
                String[] parts = f[2].split(",");
                double[] d = new double[parts.length];
                for (int i = 0; i < d.length; i++) {
                    d[i] = Double.parseDouble(parts[i]);
                }
                values.put(f[0], new Value(f[1], d));
            }
        } catch (IOException e) {
            throw new IllegalStateException("aida/values.txt: " + e);
        }
    }

    private static BufferedReader reader(String resource) {
        InputStream in = Provider.class.getClassLoader().getResourceAsStream(resource);
        return in == null ? null : new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** The table of a query as columns (first line: S, D or F per column), or null. */
    private Any table(String id) throws UnableToGetDataException {
        try (BufferedReader r = reader("aida/tables/" + id.replace("//", "__") + ".tsv")) {
            if (r == null) {
                return null;
            }
            String[] types = r.readLine().split("\t");
            List<String[]> rows = new ArrayList<String[]>();
            for (String line; (line = r.readLine()) != null;) {
                if (!line.isEmpty()) {
                    rows.add(line.split("\t", -1));
                }
            }
            Any[] columns = new Any[types.length];
            for (int c = 0; c < types.length; c++) {
                columns[c] = orb.create_any();
                String[] s = new String[rows.size()];
                for (int i = 0; i < s.length; i++) {
                    s[i] = rows.get(i)[c];
                }
                if (types[c].equals("S")) {
                    StringSeqHelper.insert(columns[c], s);
                } else if (types[c].equals("F")) {
                    float[] f = new float[s.length];
                    for (int i = 0; i < s.length; i++) f[i] = Float.parseFloat(s[i]);
                    FloatSeqHelper.insert(columns[c], f);
                } else {
                    double[] d = new double[s.length];
                    for (int i = 0; i < s.length; i++) d[i] = Double.parseDouble(s[i]);
                    DoubleSeqHelper.insert(columns[c], d);
                }
            }
            Any any = orb.create_any();
            AnySeqHelper.insert(any, columns);
            return any;
        } catch (IOException e) {
            throw new UnableToGetDataException(id + ": " + e);
        }
    }

    private Value value(String id) throws UnableToGetDataException {
        Value v = values.get(id);
        if (v == null) {
            throw new UnableToGetDataException("no data for " + id);
        }
        return v;
    }

    private double[] numbers(String id) throws UnableToGetDataException {
        if (values.get(id) == null && table(id) != null) {
            throw new UnableToGetDataException(id + " is a table");
        }
        return value(id).numbers;
    }

    public void init() {
    }

    public Any get(String id, String[] options) throws UnableToGetDataException {
        Any table = table(id);
        if (table != null) {
            return table;
        }
        Value v = value(id);
        Any any = orb.create_any();
        if (v.type.equals("double")) {
            any.insert_double(v.numbers[0]);
        } else if (v.type.equals("float")) {
            any.insert_float((float) v.numbers[0]);
        } else if (v.type.equals("float[]")) {
            FloatSeqHelper.insert(any, get_floata(id, options));
        } else {
            DoubleSeqHelper.insert(any, v.numbers);
        }
        return any;
    }

    private static UnableToGetDataException unsupported(String id) {
        return new UnableToGetDataException("unsupported type for " + id);
    }

    public byte get_byte(String id, String[] o) throws UnableToGetDataException { throw unsupported(id); }
    public short get_short(String id, String[] o) throws UnableToGetDataException { return (short) numbers(id)[0]; }
    public int get_long(String id, String[] o) throws UnableToGetDataException { return (int) numbers(id)[0]; }
    public boolean get_boolean(String id, String[] o) throws UnableToGetDataException { return numbers(id)[0] != 0; }
    public double get_double(String id, String[] o) throws UnableToGetDataException { return numbers(id)[0]; }
    public float get_float(String id, String[] o) throws UnableToGetDataException { return (float) numbers(id)[0]; }
    public String get_string(String id, String[] o) throws UnableToGetDataException { return Double.toString(numbers(id)[0]); }
    public char get_char(String id, String[] o) throws UnableToGetDataException { throw unsupported(id); }
    public String get_wstring(String id, String[] o) throws UnableToGetDataException { return get_string(id, o); }
    public char get_wchar(String id, String[] o) throws UnableToGetDataException { throw unsupported(id); }
    public byte[] get_bytea(String id, String[] o) throws UnableToGetDataException { throw unsupported(id); }
    public short[] get_shorta(String id, String[] o) throws UnableToGetDataException { throw unsupported(id); }
    public boolean[] get_booleana(String id, String[] o) throws UnableToGetDataException { throw unsupported(id); }
    public String[] get_stringa(String id, String[] o) throws UnableToGetDataException { throw unsupported(id); }
    public char[] get_chara(String id, String[] o) throws UnableToGetDataException { throw unsupported(id); }
    public char[] get_wchara(String id, String[] o) throws UnableToGetDataException { throw unsupported(id); }

    public int[] get_longa(String id, String[] o) throws UnableToGetDataException {
        double[] d = numbers(id);
        int[] r = new int[d.length];
        for (int i = 0; i < d.length; i++) r[i] = (int) d[i];
        return r;
    }

    public double[] get_doublea(String id, String[] o) throws UnableToGetDataException {
        return numbers(id).clone();
    }

    public float[] get_floata(String id, String[] o) throws UnableToGetDataException {
        double[] d = numbers(id);
        float[] r = new float[d.length];
        for (int i = 0; i < d.length; i++) r[i] = (float) d[i];
        return r;
    }

    /** MAGNETSET//BDES takes [names, values] and stores each as name//BDES. */
    public void set(String id, String[] fields, AnyHolder value) throws UnableToSetDataException {
        if (!id.equals("MAGNETSET//BDES")) {
            throw new UnableToSetDataException("cannot set " + id);
        }
        try {
            DaValue v = DaValue.fromAny(value.value);
            DaValue names = (DaValue) v.get(0);
            double[] bdes = ((DaValue) v.get(1)).getAsDoubles();
            for (int i = 0; i < names.size(); i++) {
                values.put(names.get(i) + "//BDES", new Value("double", new double[] {bdes[i]}));
            }
        } catch (RuntimeException e) {
            throw new UnableToSetDataException("MAGNETSET//BDES needs [names, values]: " + e);
        }
    }

    public void startMonitor(String name) {
    }

    public void stopMonitor(String name) {
    }

    public int status() {
        return 0;
    }

    public void shutdown() {
        AidaStandInServer.shutdown(orb);
    }
}
