/*
 * Wraps one AidaObjectRef so it can be passed as an out or inout parameter. Reading, writing and
 * type reporting are all delegated to AidaObjectRefHelper.
 */
package edu.stanford.slac.aida.lib.dp;

import org.omg.CORBA.TypeCode;

/** Generated from IDL definition of struct "AidaObjectRef" */
public final class AidaObjectRefHolder
	implements org.omg.CORBA.portable.Streamable
{

	public AidaObjectRef value;

	public AidaObjectRefHolder()
	{
	}

	public AidaObjectRefHolder(AidaObjectRef value)
	{
		this.value = value;
	}


	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = AidaObjectRefHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		AidaObjectRefHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return AidaObjectRefHelper.type();
	}

}
