/*
 * Plain data holder for the IDL struct AidaObjectRef: three strings, two 32-bit integers and three
 * sequences as public fields. AidaObjectRefHelper reads and writes these fields in declaration
 * order.
 */
package edu.stanford.slac.aida.lib.dp;

import org.omg.CORBA.portable.IDLEntity;

/** Generated from IDL definition of struct "AidaObjectRef" */
public final class AidaObjectRef
	implements IDLEntity
{
	private static final String ID = "IDL:lib.aida.slac.stanford.edu/dp/AidaObjectRef:1.0";


	public String	inst;
	public String	attr;
	public String	data;
	public int	type;
	public int	count;
	public int[]	services;
	public String[]	sor;
	public String[]	args;

	/**
	 * Leaves the string and array fields null and the ints zero. AidaObjectRefHelper.read fills
	 * them in afterwards.
	 */
	public AidaObjectRef()
	{
	}

	public AidaObjectRef(
		String inst,
		String attr,
		String data,
		int type,
		int count,
		int[] services,
		String[] sor,
		String[] args)
	{
		this.inst = inst;
		this.attr = attr;
		this.data = data;
		this.type = type;
		this.count = count;
		this.services = services;
		this.sor = sor;
		this.args = args;
	}

}
