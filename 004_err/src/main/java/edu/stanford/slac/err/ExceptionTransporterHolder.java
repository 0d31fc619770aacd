/*
 * Wraps an ExceptionTransporter as a Streamable so CORBA can marshal it in place, handing stream
 * reads, stream writes and its type code to ExceptionTransporterHelper.
 */
package edu.stanford.slac.err;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ExceptionTransporterHolder implements Streamable {
    public ExceptionTransporter value;

    public ExceptionTransporterHolder() {
    }

    public ExceptionTransporterHolder(final ExceptionTransporter initial) {
        value = initial;
    }

    public void _read(final InputStream in) {
        // Replaces value with a freshly built instance rather than filling in the existing one.
        value = ExceptionTransporterHelper.read(in);
    }

    public void _write(final OutputStream out) {
        ExceptionTransporterHelper.write(out, value);
    }

    public TypeCode _type() {
        return ExceptionTransporterHelper.type();
    }
}
