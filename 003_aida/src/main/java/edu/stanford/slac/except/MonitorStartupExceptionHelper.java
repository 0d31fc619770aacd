/*
 * On a CORBA stream the exception is two strings, repository id and reason. read drops the first
 * unchecked, and write turns a null message into an empty string.
 */
package edu.stanford.slac.except;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** Marshalling of MonitorStartupException: repository id, then the reason. */
public final class MonitorStartupExceptionHelper {
    public static String id() {
        return "IDL:slac.stanford.edu/except/MonitorStartupException:1.0";
    }

    public static MonitorStartupException read(InputStream in) {
        in.read_string();
        return new MonitorStartupException(in.read_string());
    }

    public static void write(OutputStream out, MonitorStartupException val) {
        out.write_string(id());
        out.write_string(val.getMessage() == null ? "" : val.getMessage());
    }
}
