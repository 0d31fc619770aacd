/*
 * Stream form is the repository id followed by the reason. read throws away the id without
 * comparing it to id(), and write substitutes an empty string when the message is null.
 */
package edu.stanford.slac.except;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** Marshalling of UnableToGetDataException: repository id, then the reason. */
public final class UnableToGetDataExceptionHelper {
    public static String id() {
        return "IDL:slac.stanford.edu/except/UnableToGetDataException:1.0";
    }

    public static UnableToGetDataException read(InputStream in) {
        in.read_string();
        return new UnableToGetDataException(in.read_string());
    }

    public static void write(OutputStream out, UnableToGetDataException val) {
        out.write_string(id());
        out.write_string(val.getMessage() == null ? "" : val.getMessage());
    }
}
