/*
 * Server-side CORBA skeleton for the DaServerI interface: the ORB hands each incoming request to
 * _invoke with the operation name and an argument stream, and _invoke finds that name in a sorted
 * table by binary search. The matching private helper reads the arguments in wire order and calls
 * the abstract operation that a concrete subclass supplies through DaServerIOperations. It then
 * writes the result, or a declared user exception, into a reply obtained from the ResponseHandler.
 * The only shared state is the static repository-id array; each request otherwise works on its own
 * streams.
 */
package edu.stanford.slac.aida.sys.daServer;

/**
 * Abstract because the data operations (get, set, init, monitors, status, shutdown) are left to a
 * subclass; this class only unmarshals requests and marshals replies.
 */
public abstract class DaServerIPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, edu.stanford.slac.aida.sys.daServer.DaServerIOperations
{

	/**
	 * Repository ids reported by _all_interfaces; the same array instance is returned on every
	 * call.
	 */
	static final String[] _ob_ids_ =
	{
		"IDL:sys.aida.slac.stanford.edu/daServer/DaServerI:1.0"
	};

	/**
	 * Obtains the object reference for this servant from the POA machinery via _this_object, then
	 * narrows it through the helper so callers get a typed DaServerI instead of a plain CORBA
	 * Object.
	 */
	public edu.stanford.slac.aida.sys.daServer.DaServerI _this()
	{
		return edu.stanford.slac.aida.sys.daServer.DaServerIHelper.narrow(super._this_object());
	}

	/**
	 * Same as the no-argument form, but _this_object is given the ORB so the servant can be
	 * associated with that ORB when producing the reference.
	 */
	public edu.stanford.slac.aida.sys.daServer.DaServerI _this(org.omg.CORBA.ORB orb)
	{
		return edu.stanford.slac.aida.sys.daServer.DaServerIHelper.narrow(super._this_object(orb));
	}

	/**
	 * Both the POA and object id are ignored; every object served by this skeleton reports the
	 * same single interface id.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
	{
		return _ob_ids_;
	}

	/**
	 * Dispatch entry point called by the ORB for each request; the returned stream is the reply
	 * (normal or exception) that the ORB sends back, and an unknown name raises a system exception
	 * instead.
	 */
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out;

		// Binary Search to determine the method to be called
		String [] ops =
		{
			"get", "get_boolean", "get_booleana", "get_byte", "get_bytea", "get_char", "get_chara", "get_double", "get_doublea", "get_float", "get_floata", "get_long", "get_longa", "get_short", "get_shorta", "get_string", "get_stringa", "get_wchar", "get_wchara", "get_wstring", "init", "set", "shutdown", "startMonitor", "status", "stopMonitor"
		};

		// Search for the requested operation
		int begin = 0;
		// The search keeps the half-open range [begin, end) over the sorted table. Tracing "set":
		// middle 13 "get_short" is less, so begin 14; middle 20 "init" is less, so begin 21;
		// middle 23 "startMonitor" is greater, so end 23; middle 22 "shutdown" is greater, so end
		// 22; middle 21 matches and opIdx becomes 21.
		int end = ops.length;
		// Stays -1 when no entry matches, which falls through to the default branch of the switch.
		int opIdx = -1;

		while ( begin < end )
		{
			// With only 26 entries the sum cannot overflow int.
			int middle = (begin + end) / 2;

			// compareTo is case-sensitive and ordinal, so the table must stay sorted under that
			// ordering, for example "startMonitor" before "status" before "stopMonitor". Adding an
			// operation means inserting it in sorted position and renumbering every case below it.
			int result = ops[middle].compareTo(opName);

			if ( result == 0 )
			{
				opIdx = middle;
				break;
			}
			else if ( result>0 )
				end = middle;
			else
				begin = middle + 1;
		}

		// Execute the operation
		switch ( opIdx )
		{
			// get
			case 0:
				out = invokeGet(in, handler);
				break;

			// get_boolean
			case 1:
				out = invokeGetBoolean(in, handler);
				break;

			// get_booleana
			case 2:
				out = invokeGetBooleana(in, handler);
				break;

			// get_byte
			case 3:
				out = invokeGetByte(in, handler);
				break;

			// get_bytea
			case 4:
				out = invokeGetBytea(in, handler);
				break;

			// get_char
			case 5:
				out = invokeGetChar(in, handler);
				break;

			// get_chara
			case 6:
				out = invokeGetChara(in, handler);
				break;

			// get_double
			case 7:
				out = invokeGetDouble(in, handler);
				break;

			// get_doublea
			case 8:
				out = invokeGetDoublea(in, handler);
				break;

			// get_float
			case 9:
				out = invokeGetFloat(in, handler);
				break;

			// get_floata
			case 10:
				out = invokeGetFloata(in, handler);
				break;

			// get_long
			case 11:
				out = invokeGetLong(in, handler);
				break;

			// get_longa
			case 12:
				out = invokeGetLonga(in, handler);
				break;

			// get_short
			case 13:
				out = invokeGetShort(in, handler);
				break;

			// get_shorta
			case 14:
				out = invokeGetShorta(in, handler);
				break;

			// get_string
			case 15:
				out = invokeGetString(in, handler);
				break;

			// get_stringa
			case 16:
				out = invokeGetStringa(in, handler);
				break;

			// get_wchar
			case 17:
				out = invokeGetWchar(in, handler);
				break;

			// get_wchara
			case 18:
				out = invokeGetWchara(in, handler);
				break;

			// get_wstring
			case 19:
				out = invokeGetWstring(in, handler);
				break;

			// init
			case 20:
				out = invokeInit(in, handler);
				break;

			// set
			case 21:
				out = invokeSet(in, handler);
				break;

			// shutdown
			case 22:
				out = invokeShutdown(in, handler);
				break;

			// startMonitor
			case 23:
				out = invokeStartMonitor(in, handler);
				break;

			// status
			case 24:
				out = invokeStatus(in, handler);
				break;

			// stopMonitor
			case 25:
				out = invokeStopMonitor(in, handler);
				break;

			default:
				// Unknown operation names become a CORBA BAD_OPERATION system exception, which
				// propagates to the ORB rather than producing a reply here.
				throw new org.omg.CORBA.BAD_OPERATION();
		}

		// Always non-null here, since every matched helper creates either a normal or an exception
		// reply before returning.
		return out;
	}

	/**
	 * Every get-style helper follows this shape: read the target name string and the
	 * string-sequence arguments, call the subclass, then marshal the result. Only
	 * UnableToGetDataException is turned into a user-exception reply; any other exception escapes
	 * to the ORB.
	 */
	private org.omg.CORBA.portable.OutputStream invokeGet(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			// Arguments must be read in the same order the client marshalled them: the name string
			// first, then the sequence.
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			org.omg.CORBA.Any _result = get(_arg0,_arg1);
			// The reply is created only after the call returns, so a thrown exception never leaves
			// a half-started normal reply.
			out = handler.createReply();

			// The result is an Any, so it carries its own TypeCode and the client can extract
			// whatever type the subclass stored.
			out.write_any(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			// The declared exception is serialized into an exception reply, and the client stub
			// re-raises it as the same Java exception.
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetBoolean(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			boolean _result = get_boolean(_arg0,_arg1);
			out = handler.createReply();

			out.write_boolean(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetBooleana(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			boolean[] _result = get_booleana(_arg0,_arg1);
			out = handler.createReply();

			org.omg.CORBA.BooleanSeqHelper.write(out,_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetByte(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			byte _result = get_byte(_arg0,_arg1);
			out = handler.createReply();

			// A Java byte maps to an IDL octet, so it is written without sign interpretation on
			// the wire.
			out.write_octet(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetBytea(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			byte[] _result = get_bytea(_arg0,_arg1);
			out = handler.createReply();

			org.omg.CORBA.OctetSeqHelper.write(out,_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetChar(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			char _result = get_char(_arg0,_arg1);
			out = handler.createReply();

			// write_char sends a narrow IDL char; get_wchar below uses write_wchar for the wide
			// form.
			out.write_char(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetChara(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			char[] _result = get_chara(_arg0,_arg1);
			out = handler.createReply();

			org.omg.CORBA.CharSeqHelper.write(out,_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetDouble(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			double _result = get_double(_arg0,_arg1);
			out = handler.createReply();

			out.write_double(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetDoublea(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			double[] _result = get_doublea(_arg0,_arg1);
			out = handler.createReply();

			org.omg.CORBA.DoubleSeqHelper.write(out,_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetFloat(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			float _result = get_float(_arg0,_arg1);
			out = handler.createReply();

			out.write_float(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetFloata(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			float[] _result = get_floata(_arg0,_arg1);
			out = handler.createReply();

			org.omg.CORBA.FloatSeqHelper.write(out,_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetLong(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			int _result = get_long(_arg0,_arg1);
			out = handler.createReply();

			// The IDL long is 32 bits, matching Java int, so get_long returns int rather than Java
			// long.
			out.write_long(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetLonga(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			int[] _result = get_longa(_arg0,_arg1);
			out = handler.createReply();

			// LongSeqHelper takes int[] for the same reason: an IDL long sequence is a sequence of
			// 32-bit values.
			org.omg.CORBA.LongSeqHelper.write(out,_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetShort(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			short _result = get_short(_arg0,_arg1);
			out = handler.createReply();

			out.write_short(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetShorta(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			short[] _result = get_shorta(_arg0,_arg1);
			out = handler.createReply();

			org.omg.CORBA.ShortSeqHelper.write(out,_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetString(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			String _result = get_string(_arg0,_arg1);
			out = handler.createReply();

			out.write_string(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetStringa(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			String[] _result = get_stringa(_arg0,_arg1);
			out = handler.createReply();

			org.omg.CORBA.StringSeqHelper.write(out,_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetWchar(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			char _result = get_wchar(_arg0,_arg1);
			out = handler.createReply();

			// Same Java char as get_char, but marshalled as a wide character, which uses the
			// negotiated wide code set.
			out.write_wchar(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetWchara(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			char[] _result = get_wchara(_arg0,_arg1);
			out = handler.createReply();

			org.omg.CORBA.WCharSeqHelper.write(out,_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeGetWstring(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			String _result = get_wstring(_arg0,_arg1);
			out = handler.createReply();

			// Wide-string counterpart of get_string; the Java type is the same String and only the
			// wire encoding differs.
			out.write_wstring(_result);
		}
		catch ( edu.stanford.slac.except.UnableToGetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToGetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	/**
	 * init takes no arguments, so nothing is read from the input stream and a successful reply has
	 * an empty body.
	 */
	private org.omg.CORBA.portable.OutputStream invokeInit(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			init();
			out = handler.createReply();
		}
		catch ( edu.stanford.slac.except.ServerInitialisationException _anon )
		{
			out = handler.createExceptionReply();
			// Initialisation failure is reported with its own exception type, distinct from the
			// get and set failures.
			edu.stanford.slac.except.ServerInitialisationExceptionHelper.write(out,_anon);
		}

		return out;
	}

	/**
	 * The value argument is an inout parameter: it arrives in the request, the subclass may
	 * replace it through the holder, and the final value is sent back in the reply.
	 */
	private org.omg.CORBA.portable.OutputStream invokeSet(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			String[] _arg1 = org.omg.CORBA.StringSeqHelper.read(in);
			// The holder is needed because Java has no reference parameters; set can assign a new
			// Any to _arg2.value.
			org.omg.CORBA.AnyHolder _arg2 = new org.omg.CORBA.AnyHolder();

			// The holder is filled from the request before set runs, so the subclass sees the
			// client's value.
			_arg2.value = in.read_any();
			set(_arg0,_arg1,_arg2);
			out = handler.createReply();

			// Written after set returns so the client receives any value the subclass put into the
			// holder.
			out.write_any(_arg2.value);
		}
		catch ( edu.stanford.slac.except.UnableToSetDataException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.UnableToSetDataExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeShutdown(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		// No try block because shutdown declares no user exceptions; anything it throws goes
		// straight to the ORB and no reply is created here.
		shutdown();
		out = handler.createReply();

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeStartMonitor(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			// The single argument names the monitor target; failures arrive as
			// MonitorStartupException and are sent back as an exception reply.
			startMonitor(_arg0);
			out = handler.createReply();
		}
		catch ( edu.stanford.slac.except.MonitorStartupException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.MonitorStartupExceptionHelper.write(out,_anon);
		}

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeStatus(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		// status takes no arguments and declares no user exceptions, and its int result is sent as
		// an IDL long.
		int _result = status();
		out = handler.createReply();

		out.write_long(_result);

		return out;
	}

	private org.omg.CORBA.portable.OutputStream invokeStopMonitor(org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			String _arg0 = in.read_string();
			// Mirrors startMonitor, with MonitorShutdownException as the declared failure.
			stopMonitor(_arg0);
			out = handler.createReply();
		}
		catch ( edu.stanford.slac.except.MonitorShutdownException _anon )
		{
			out = handler.createExceptionReply();
			edu.stanford.slac.except.MonitorShutdownExceptionHelper.write(out,_anon);
		}

		return out;
	}
}
