/*
 * Marshals the exception as two strings, the repository id then the reason. read skips the id
 * without comparing it, and write sends an empty string in place of a null message.
 */
package edu.stanford.slac.except;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** Marshalling of MonitorShutdownException: repository id, then the reason. */
public final class MonitorShutdownExceptionHelper {
    public static String id() {
        return "IDL:slac.stanford.edu/except/MonitorShutdownException:1.0";
    }

    public static MonitorShutdownException read(InputStream in) {
        in.read_string();
        return new MonitorShutdownException(in.read_string());
    }

    public static void write(OutputStream out, MonitorShutdownException val) {
        out.write_string(id());
        out.write_string(val.getMessage() == null ? "" : val.getMessage());
    }
}
