/*
 * Holds an AIDA value as a Vector and converts it from and to a CORBA Any. fromAny strips alias
 * codes, then reads one scalar or a sequence. It recurses on sequences of Any, so a table becomes
 * a DaValue of column DaValues. toAny goes the other way and picks the sequence type from the
 * first element alone.
 */
package edu.stanford.slac.aida.lib.util.common;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.AnySeqHelper;
import org.omg.CORBA.DoubleSeqHelper;
import org.omg.CORBA.FloatSeqHelper;
import org.omg.CORBA.LongSeqHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringSeqHelper;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;

/**
 * An AIDA value: a vector of plain String/Double/Float/Integer elements, or,
 * for a table, of column DaValues.
 */
public class DaValue extends Vector<Object> {
    private static final long serialVersionUID = 1L;

    /** The AIDA type code of this value. */
    public int type;

    public DaValue() {
    }

    public DaValue(String[] values) {
        for (String s : values) {
            add(s);
        }
    }

    public DaValue(double[] values) {
        for (double d : values) {
            add(d);
        }
    }

    /**
     * Every element must be a Number, so a String element throws ClassCastException; an empty
     * value gives an empty array.
     */
    public double[] getAsDoubles() {
        double[] d = new double[size()];
        for (int i = 0; i < d.length; i++) {
            d[i] = ((Number) get(i)).doubleValue();
        }
        return d;
    }

    /**
     * Reads only the first element; on an empty value Vector.get throws
     * ArrayIndexOutOfBoundsException.
     */
    public float getFloat() {
        return ((Number) get(0)).floatValue();
    }

    /**
     * Follows alias codes down to the real type, so a typedef of double reads as a double.
     */
    private static TypeCode unalias(TypeCode tc) throws BadKind {
        while (tc.kind() == TCKind.tk_alias) {
            tc = tc.content_type();
        }
        return tc;
    }

    /** Converts an Any (scalar, typed sequence or sequence of Anys) to a DaValue. */
    public static DaValue fromAny(Any any) {
        DaValue v = new DaValue();
        try {
            TypeCode tc = unalias(any.type());
            InputStream in = any.create_input_stream();
            // A scalar still becomes a one-element vector: a double 2.5 gives [2.5].
            if (tc.kind() != TCKind.tk_sequence) {
                switch (tc.kind().value()) {
                    case TCKind._tk_double: v.add(in.read_double()); break;
                    case TCKind._tk_float: v.add(in.read_float()); break;
                    case TCKind._tk_long: v.add(in.read_long()); break;
                    case TCKind._tk_string: v.add(in.read_string()); break;
                    default: throw new IllegalArgumentException("unsupported Any of kind " + tc.kind().value());
                }
                return v;
            }
            // The element code is unaliased too, or a sequence of a typedef'd double would reach
            // the default case.
            switch (unalias(tc.content_type()).kind().value()) {
                case TCKind._tk_any:
                    // Each element Any is converted on its own, so a sequence of two Anys, each a
                    // double sequence, gives a DaValue of two DaValues.
                    for (Any a : AnySeqHelper.read(in)) v.add(fromAny(a));
                    break;
                case TCKind._tk_double:
                    for (double d : DoubleSeqHelper.read(in)) v.add(d);
                    break;
                case TCKind._tk_float:
                    for (float f : FloatSeqHelper.read(in)) v.add(f);
                    break;
                case TCKind._tk_long:
                    for (int i : LongSeqHelper.read(in)) v.add(i);
                    break;
                case TCKind._tk_string:
                    for (String s : StringSeqHelper.read(in)) v.add(s);
                    break;
                default:
                    throw new IllegalArgumentException("unsupported sequence Any");
            }
        } catch (BadKind e) {
            throw new IllegalArgumentException(e);
        }
        return v;
    }

    /** Converts to an Any: nested DaValues give a sequence of Anys, else a typed sequence. */
    public Any toAny(ORB orb) {
        Any any = orb.create_any();
        // The first element decides the type, so a later element of another class makes the
        // conversion throw.
        if (!isEmpty() && get(0) instanceof DaValue) {
            Any[] children = new Any[size()];
            for (int i = 0; i < children.length; i++) {
                children[i] = ((DaValue) get(i)).toAny(orb);
            }
            AnySeqHelper.insert(any, children);
        } else if (!isEmpty() && get(0) instanceof String) {
            StringSeqHelper.insert(any, toArray(new String[size()]));
        } else if (!isEmpty() && get(0) instanceof Float) {
            float[] f = new float[size()];
            for (int i = 0; i < f.length; i++) {
                f[i] = ((Float) get(i)).floatValue();
            }
            FloatSeqHelper.insert(any, f);
        } else {
            DoubleSeqHelper.insert(any, getAsDoubles());
        }
        return any;
    }
}
