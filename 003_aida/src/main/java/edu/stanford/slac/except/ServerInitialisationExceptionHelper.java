/*
 * Writes the repository id and then the reason as strings, using an empty one for a null message.
 * read consumes the id without checking it, then builds the exception from the reason.
 */
package edu.stanford.slac.except;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** Marshalling of ServerInitialisationException: repository id, then the reason. */
public final class ServerInitialisationExceptionHelper {
    public static String id() {
        return "IDL:slac.stanford.edu/except/ServerInitialisationException:1.0";
    }

    public static ServerInitialisationException read(InputStream in) {
        in.read_string();
        return new ServerInitialisationException(in.read_string());
    }

    public static void write(OutputStream out, ServerInitialisationException val) {
        out.write_string(id());
        out.write_string(val.getMessage() == null ? "" : val.getMessage());
    }
}
