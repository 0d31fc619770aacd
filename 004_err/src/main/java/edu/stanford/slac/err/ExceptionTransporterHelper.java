/*
 * Converts ExceptionTransporter values to and from CORBA streams and Any containers, and describes
 * them as a seven-member struct type code. insert writes the value into an output stream made by
 * the Any, then loads those bytes back into the Any tagged with type(). extract reads the value
 * back only when the Any carries an equivalent type code. read, write and the member list in
 * type() must all keep the same field order: destination, name, suppl, time, facility, host,
 * username.
 */
package edu.stanford.slac.err;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ExceptionTransporterHelper {
    /**
     * Struct type code built on the first type() call and returned unchanged by every later call.
     */
    private static TypeCode typeCode;

    public static void insert(final Any any, final ExceptionTransporter val) {
        OutputStream out = any.create_output_stream();
        ExceptionTransporterHelper.write(out, val);
        any.read_value(out.create_input_stream(), ExceptionTransporterHelper.type());
    }

    public static ExceptionTransporter extract(final Any any) {
        // Any holding any other type code raises BAD_OPERATION instead of being read.
        if (any.type().equivalent(ExceptionTransporterHelper.type()))
            return ExceptionTransporterHelper.read(any.create_input_stream());
        else
            throw new BAD_OPERATION();
    }

    public static TypeCode type() {
        if (typeCode == null) {

            // The no-argument ORB.init() returns the singleton ORB, which serves here only as a
            // factory for type codes.
            ORB orb = ORB.init();
            StructMember[] members = new StructMember[7];
            members[0] = new StructMember();
            members[0].name = "destination";
            members[0].type = orb.get_primitive_tc(TCKind.tk_string);

            members[1] = new StructMember();
            members[1].name = "name";
            members[1].type = orb.get_primitive_tc(TCKind.tk_string);

            members[2] = new StructMember();
            members[2].name = "suppl";
            members[2].type = orb.get_primitive_tc(TCKind.tk_string);

            members[3] = new StructMember();
            // tk_long is the 32-bit CORBA integer, matching the write_long and read_long calls
            // used for time.
            members[3].name = "time";
            members[3].type = orb.get_primitive_tc(TCKind.tk_long);

            members[4] = new StructMember();
            members[4].name = "facility";
            members[4].type = orb.get_primitive_tc(TCKind.tk_string);

            members[5] = new StructMember();
            members[5].name = "host";
            members[5].type = orb.get_primitive_tc(TCKind.tk_string);

            members[6] = new StructMember();
            members[6].name = "username";
            members[6].type = orb.get_primitive_tc(TCKind.tk_string);

            // The struct is registered under the repository id from id(), which is what
            // equivalent() in extract compares against.
            typeCode = orb.create_struct_tc(ExceptionTransporterHelper.id(),
                                            "ExceptionTransporter",
                                            members);

        }
        return typeCode;
    }

    public static String id() {
        return "IDL:slac.stanford.edu/err/ExceptionTransporter:1.0";
    }

    public static ExceptionTransporter read(final InputStream in) {
        ExceptionTransporter result = new ExceptionTransporter();
        // Fields are read in exactly the order write emits them; changing one order without the
        // other shifts every later field onto the wrong member.
        result.destination = in.read_string();
        result.name = in.read_string();
        result.suppl = in.read_string();
        result.time = in.read_long();
        result.facility = in.read_string();
        result.host = in.read_string();
        result.username = in.read_string();
        return result;
    }

    public static void write(final OutputStream out, final ExceptionTransporter val) {
        out.write_string(val.destination);
        out.write_string(val.name);
        out.write_string(val.suppl);
        out.write_long(val.time);
        out.write_string(val.facility);
        out.write_string(val.host);
        out.write_string(val.username);
    }

}
