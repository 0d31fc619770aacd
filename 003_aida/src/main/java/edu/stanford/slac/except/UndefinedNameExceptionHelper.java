/*
 * Marshals UndefinedNameException on CORBA streams: write sends the repository id and then the
 * reason, and read expects the same order.
 */
package edu.stanford.slac.except;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** Marshalling of UndefinedNameException: repository id, then the reason. */
public final class UndefinedNameExceptionHelper {
    public static String id() {
        return "IDL:slac.stanford.edu/except/UndefinedNameException:1.0";
    }

    public static UndefinedNameException read(InputStream in) {
        // Skips the repository id that write puts first.
        in.read_string();
        return new UndefinedNameException(in.read_string());
    }

    public static void write(OutputStream out, UndefinedNameException val) {
        out.write_string(id());
        // A null message goes out as an empty reason.
        out.write_string(val.getMessage() == null ? "" : val.getMessage());
    }
}
