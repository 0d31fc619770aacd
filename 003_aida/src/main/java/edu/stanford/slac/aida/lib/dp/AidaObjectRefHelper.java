/*
 * Converts AidaObjectRef between CORBA streams and Any values, and describes its layout as a
 * TypeCode. write, read and the member list in type() all cover the same eight fields in the same
 * order; changing one without the others breaks the wire format. insert and extract build on
 * write, read and type().
 */
package edu.stanford.slac.aida.lib.dp;

import org.omg.CORBA.TypeCode;

/** Generated from IDL definition of struct "AidaObjectRef" */
public final class AidaObjectRefHelper
{
	/**
	 * Built on the first call to type() and reused by every later call.
	 */
	private static TypeCode typeCode_;

	public static void insert(org.omg.CORBA.Any any, AidaObjectRef val)
	{
		// The struct is first written to a scratch stream from the Any. The Any is then loaded
		// from that stream and tagged with this struct's TypeCode.
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, val);
		any.read_value(out.create_input_stream(), type());
	}

	public static AidaObjectRef extract(org.omg.CORBA.Any any)
	{
		// Only an Any whose TypeCode is equivalent to AidaObjectRef's is decoded; anything else
		// raises BAD_OPERATION.
		if(any.type().equivalent(type())) return read(any.create_input_stream());
		throw new org.omg.CORBA.BAD_OPERATION();	
	}

	public static TypeCode type()
	{
		if(typeCode_ == null)
		{
			// ORB.init() with no arguments yields a general-purpose ORB, used here only as a
			// TypeCode factory.
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			// The eight members must keep the order used by read and write. type and count are
			// tk_long, which is 32 bits and matches the Java int fields.
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[8];
			members[0] = new org.omg.CORBA.StructMember();
			members[0].name = "inst";
			members[0].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
			members[1] = new org.omg.CORBA.StructMember();
			members[1].name = "attr";
			members[1].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
			members[2] = new org.omg.CORBA.StructMember();
			members[2].name = "data";
			members[2].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
			members[3] = new org.omg.CORBA.StructMember();
			members[3].name = "type";
			members[3].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
			members[4] = new org.omg.CORBA.StructMember();
			members[4].name = "count";
			members[4].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
			members[5] = new org.omg.CORBA.StructMember();
			members[5].name = "services";
			members[5].type = org.omg.CORBA.LongSeqHelper.type();
			members[6] = new org.omg.CORBA.StructMember();
			members[6].name = "sor";
			members[6].type = org.omg.CORBA.StringSeqHelper.type();
			members[7] = new org.omg.CORBA.StructMember();
			members[7].name = "args";
			members[7].type = org.omg.CORBA.StringSeqHelper.type();
			// Combines the repository id, the struct name and the members into a struct TypeCode.
			typeCode_ = orb.create_struct_tc(id(), "AidaObjectRef", members);
		}
		return typeCode_;
	}

	public static String id()
	{
		return "IDL:lib.aida.slac.stanford.edu/dp/AidaObjectRef:1.0";
	}
	/**
	 * Field order must match write exactly, because the stream carries no field names.
	 */
	public static AidaObjectRef read(org.omg.CORBA.portable.InputStream in)
	{
		AidaObjectRef result = new AidaObjectRef();
		result.inst = in.read_string();
		result.attr = in.read_string();
		result.data = in.read_string();
		result.type = in.read_long();
		result.count = in.read_long();
		result.services = org.omg.CORBA.LongSeqHelper.read(in);
		result.sor = org.omg.CORBA.StringSeqHelper.read(in);
		result.args = org.omg.CORBA.StringSeqHelper.read(in);
		return result;
	}

	/**
	 * Writes inst, attr, data, type, count, services, sor and args, in that order.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream out, AidaObjectRef val)
	{
		out.write_string(val.inst);
		out.write_string(val.attr);
		out.write_string(val.data);
		out.write_long(val.type);
		out.write_long(val.count);
		org.omg.CORBA.LongSeqHelper.write(out, val.services);
		org.omg.CORBA.StringSeqHelper.write(out, val.sor);
		org.omg.CORBA.StringSeqHelper.write(out, val.args);
	}

}
