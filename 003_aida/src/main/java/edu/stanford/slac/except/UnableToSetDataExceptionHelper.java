/*
 * Puts the repository id and then the reason on the stream as strings. read ignores the id's value
 * and rebuilds from the reason, and write sends an empty reason when getMessage returns null.
 */
package edu.stanford.slac.except;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** Marshalling of UnableToSetDataException: repository id, then the reason. */
public final class UnableToSetDataExceptionHelper {
    public static String id() {
        return "IDL:slac.stanford.edu/except/UnableToSetDataException:1.0";
    }

    public static UnableToSetDataException read(InputStream in) {
        in.read_string();
        return new UnableToSetDataException(in.read_string());
    }

    public static void write(OutputStream out, UnableToSetDataException val) {
        out.write_string(id());
        out.write_string(val.getMessage() == null ? "" : val.getMessage());
    }
}
