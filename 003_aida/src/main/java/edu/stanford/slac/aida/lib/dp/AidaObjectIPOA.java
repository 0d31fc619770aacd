/*
 * Server-side skeleton for the CORBA interface AidaObjectI: a concrete subclass supplies the
 * operations declared in AidaObjectIOperations, and the ORB hands every incoming request to
 * _invoke. _invoke looks up the operation name in a sorted table and passes the request stream to
 * one private helper per operation. Each helper reads the arguments in wire order, calls the
 * abstract operation, and writes either a normal reply carrying the result or an exception reply
 * carrying that operation's declared user exception. _this and _all_interfaces report the one
 * repository id held in ids.
 */
package edu.stanford.slac.aida.lib.dp;

import edu.stanford.slac.except.MonitorShutdownException;
import edu.stanford.slac.except.MonitorShutdownExceptionHelper;
import edu.stanford.slac.except.MonitorStartupException;
import edu.stanford.slac.except.MonitorStartupExceptionHelper;
import edu.stanford.slac.except.ServerInitialisationException;
import edu.stanford.slac.except.ServerInitialisationExceptionHelper;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.except.UnableToGetDataExceptionHelper;
import edu.stanford.slac.except.UnableToSetDataException;
import edu.stanford.slac.except.UnableToSetDataExceptionHelper;

import java.util.Arrays;

import org.omg.CORBA.Any;
import org.omg.CORBA.AnyHolder;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BooleanSeqHelper;
import org.omg.CORBA.CharSeqHelper;
import org.omg.CORBA.DoubleSeqHelper;
import org.omg.CORBA.FloatSeqHelper;
import org.omg.CORBA.LongSeqHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSeqHelper;
import org.omg.CORBA.ShortSeqHelper;
import org.omg.CORBA.StringSeqHelper;
import org.omg.CORBA.WCharSeqHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/** Generated from IDL interface "AidaObjectI" */
public abstract class AidaObjectIPOA 
	extends Servant
	implements InvokeHandler, AidaObjectIOperations
{
	/** This method returns an object reference of the correct class. */
	public AidaObjectI _this()
	{
		// Narrows the servant's generic object reference to AidaObjectI, so the caller gets a
		// reference with the typed operations.
		return AidaObjectIHelper.narrow(super._this_object());
	}

	/**
	 * Same as _this(), but the reference is obtained through the given ORB.
	 */
	public AidaObjectI _this(ORB orb)
	{
		return AidaObjectIHelper.narrow(super._this_object(orb));
	}

	/**
	 * The single repository id this servant answers to; it must match the id that clients' stubs
	 * ask for.
	 */
	static final String[] ids = {
		"IDL:lib.aida.slac.stanford.edu/dp/AidaObjectI:1.0"
	};
	/** return an array of all the Interface Repositoryi IDs implemented by this object. */
	public String[] _all_interfaces(POA poa, byte[] objectId)
	{
		// The POA and object id are not consulted: every object served by this class reports the
		// same one-element array.
		return ids;
	}

	/** do NOT alter this method! */
	public OutputStream _invoke(final String opName, final InputStream in, final ResponseHandler handler)
	{
		// operation names must stay sorted for the binary search
		final String[] names = {"get", "get_boolean", "get_booleana", "get_byte", "get_bytea", "get_char", "get_chara", "get_double", "get_doublea", "get_float", "get_floata", "get_long", "get_longa", "get_short", "get_shorta", "get_string", "get_stringa", "get_wchar", "get_wchara", "get_wstring", "init", "set", "shutdown", "startMonitor", "status", "stopMonitor"};

		// Arrays.binarySearch uses String.compareTo, so uppercase letters sort before lowercase
		// ones. It returns the matching index, or a negative number when the name is absent. For
		// example, "init" gives 20, and an unknown name such as "get_int" gives a negative value.
		// A new operation must be inserted at its sorted position, and every later case number
		// shifted to match.
		int _offset = Arrays.binarySearch(names, opName);
		OutputStream out = null;

		// An unknown operation raises the BAD_OPERATION system exception to the ORB; no reply
		// stream is created.
		if (_offset < 0) throw new BAD_OPERATION();
		// Each case label is the operation's index in names, so the labels and the array must
		// change together.
		switch (_offset)
		{
		case 0: // get
			out = invokeGet(in, handler);
			break;
		case 1: // get_boolean
			out = invokeGetBoolean(in, handler);
			break;
		case 2: // get_booleana
			out = invokeGetBooleana(in, handler);
			break;
		case 3: // get_byte
			out = invokeGetByte(in, handler);
			break;
		case 4: // get_bytea
			out = invokeGetBytea(in, handler);
			break;
		case 5: // get_char
			out = invokeGetChar(in, handler);
			break;
		case 6: // get_chara
			out = invokeGetChara(in, handler);
			break;
		case 7: // get_double
			out = invokeGetDouble(in, handler);
			break;
		case 8: // get_doublea
			out = invokeGetDoublea(in, handler);
			break;
		case 9: // get_float
			out = invokeGetFloat(in, handler);
			break;
		case 10: // get_floata
			out = invokeGetFloata(in, handler);
			break;
		case 11: // get_long
			out = invokeGetLong(in, handler);
			break;
		case 12: // get_longa
			out = invokeGetLonga(in, handler);
			break;
		case 13: // get_short
			out = invokeGetShort(in, handler);
			break;
		case 14: // get_shorta
			out = invokeGetShorta(in, handler);
			break;
		case 15: // get_string
			out = invokeGetString(in, handler);
			break;
		case 16: // get_stringa
			out = invokeGetStringa(in, handler);
			break;
		case 17: // get_wchar
			out = invokeGetWchar(in, handler);
			break;
		case 18: // get_wchara
			out = invokeGetWchara(in, handler);
			break;
		case 19: // get_wstring
			out = invokeGetWstring(in, handler);
			break;
		case 20: // init
			out = invokeInit(in, handler);
			break;
		case 21: // set
			out = invokeSet(in, handler);
			break;
		case 22: // shutdown
			out = invokeShutdown(in, handler);
			break;
		case 23: // startMonitor
			out = invokeStartMonitor(in, handler);
			break;
		case 24: // status
			out = invokeStatus(in, handler);
			break;
		case 25: // stopMonitor
			out = invokeStopMonitor(in, handler);
			break;
		}

		// For any known name, out is the reply stream the chosen helper built. Exceptions a helper
		// does not catch leave _invoke before this line.
		return out;
	} 

	// helper methods
	private OutputStream invokeGet(InputStream in, ResponseHandler handler)
	{
		// Only UnableToGetDataException is turned into an exception reply. Any other exception
		// from the operation propagates out of _invoke to the ORB.
		OutputStream out = null;
		try
		{
			// Arguments are read in declared order: the name string first, then the string
			// sequence. Reading them in another order would misparse the request.
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			// The subclass's implementation runs here. Since the reply is created only after it
			// returns, a failure never leaves a half-written normal reply.
			Any _result = get(arg0, arg1);
			out = handler.createReply();
			// The result goes out as a self-describing Any, so its TypeCode travels with the
			// value.
			out.write_any(_result);
		}
		catch(UnableToGetDataException ex)
		{
			// The exception reply replaces the normal reply, and the helper serialises the
			// exception's id and fields into it.
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * Follows the invokeGet pattern; only the result type and the writer call differ.
	 */
	private OutputStream invokeGetBoolean(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			boolean _result = get_boolean(arg0, arg1);
			out = handler.createReply();
			out.write_boolean(_result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * Sequence results are written as a length followed by the elements through the matching
	 * sequence helper. An empty array gives a zero-length sequence.
	 */
	private OutputStream invokeGetBooleana(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			boolean[] _result = get_booleana(arg0, arg1);
			out = handler.createReply();
			BooleanSeqHelper.write(out, _result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * Java byte travels as an IDL octet, which the ORB carries without code-set conversion.
	 */
	private OutputStream invokeGetByte(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			byte _result = get_byte(arg0, arg1);
			out = handler.createReply();
			out.write_octet(_result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	private OutputStream invokeGetBytea(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			byte[] _result = get_bytea(arg0, arg1);
			out = handler.createReply();
			OctetSeqHelper.write(out, _result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * write_char sends a narrow character. Contrast invokeGetWchar, which uses write_wchar and the
	 * wide-character code set.
	 */
	private OutputStream invokeGetChar(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			char _result = get_char(arg0, arg1);
			out = handler.createReply();
			out.write_char(_result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * CharSeqHelper writes narrow characters; the wide variant in invokeGetWchara uses
	 * WCharSeqHelper.
	 */
	private OutputStream invokeGetChara(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			char[] _result = get_chara(arg0, arg1);
			out = handler.createReply();
			CharSeqHelper.write(out, _result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * Written as an IDL double, which is 8 bytes on the wire.
	 */
	private OutputStream invokeGetDouble(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			double _result = get_double(arg0, arg1);
			out = handler.createReply();
			out.write_double(_result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	private OutputStream invokeGetDoublea(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			double[] _result = get_doublea(arg0, arg1);
			out = handler.createReply();
			DoubleSeqHelper.write(out, _result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	private OutputStream invokeGetFloat(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			float _result = get_float(arg0, arg1);
			out = handler.createReply();
			out.write_float(_result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	private OutputStream invokeGetFloata(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			float[] _result = get_floata(arg0, arg1);
			out = handler.createReply();
			FloatSeqHelper.write(out, _result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * IDL long is 32 bits, which is why the Java result type is int, not long.
	 */
	private OutputStream invokeGetLong(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			int _result = get_long(arg0, arg1);
			out = handler.createReply();
			out.write_long(_result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * int[] maps to an IDL sequence of 32-bit longs.
	 */
	private OutputStream invokeGetLonga(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			int[] _result = get_longa(arg0, arg1);
			out = handler.createReply();
			LongSeqHelper.write(out, _result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * Written as a 16-bit IDL short.
	 */
	private OutputStream invokeGetShort(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			short _result = get_short(arg0, arg1);
			out = handler.createReply();
			out.write_short(_result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	private OutputStream invokeGetShorta(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			short[] _result = get_shorta(arg0, arg1);
			out = handler.createReply();
			ShortSeqHelper.write(out, _result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * write_string sends a narrow string; invokeGetWstring sends a wide one with write_wstring.
	 */
	private OutputStream invokeGetString(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			String _result = get_string(arg0, arg1);
			out = handler.createReply();
			out.write_string(_result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	private OutputStream invokeGetStringa(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			String[] _result = get_stringa(arg0, arg1);
			out = handler.createReply();
			StringSeqHelper.write(out, _result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * Same argument handling as the other getters; only the wide-character encoding of the result
	 * differs.
	 */
	private OutputStream invokeGetWchar(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			char _result = get_wchar(arg0, arg1);
			out = handler.createReply();
			out.write_wchar(_result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	private OutputStream invokeGetWchara(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			char[] _result = get_wchara(arg0, arg1);
			out = handler.createReply();
			WCharSeqHelper.write(out, _result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	private OutputStream invokeGetWstring(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);

			String _result = get_wstring(arg0, arg1);
			out = handler.createReply();
			out.write_wstring(_result);
		}
		catch(UnableToGetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToGetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * init takes no arguments, so the input stream is not read. A successful reply carries no
	 * body.
	 */
	private OutputStream invokeInit(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{

			init();
			out = handler.createReply();
		}
		catch(ServerInitialisationException ex)
		{
			out = handler.createExceptionReply();
			ServerInitialisationExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * The third parameter is inout. It is read into an AnyHolder so the implementation can replace
	 * the value, and whatever the holder holds afterwards is sent back in the reply.
	 */
	private OutputStream invokeSet(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();
			String[] arg1 = StringSeqHelper.read(in);
			// The holder is the only channel through which set can return a changed value to the
			// caller.
			AnyHolder arg2 = new AnyHolder();
			arg2.value = in.read_any();

			set(arg0, arg1, arg2);
			out = handler.createReply();
			// The caller receives the holder's value after set runs, which may differ from the
			// value it sent.
			out.write_any(arg2.value);
		}
		catch(UnableToSetDataException ex)
		{
			out = handler.createExceptionReply();
			UnableToSetDataExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * shutdown declares no user exception, so there is no try block. Any exception it throws goes
	 * straight to the ORB, and on success the reply is empty.
	 */
	private OutputStream invokeShutdown(InputStream in, ResponseHandler handler)
	{
		shutdown();
		return handler.createReply();
	}


	/**
	 * Reads one string argument. A MonitorStartupException becomes an exception reply; success
	 * returns an empty reply.
	 */
	private OutputStream invokeStartMonitor(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();

			startMonitor(arg0);
			out = handler.createReply();
		}
		catch(MonitorStartupException ex)
		{
			out = handler.createExceptionReply();
			MonitorStartupExceptionHelper.write(out, ex);
		}
		return out;
	}


	/**
	 * status takes no arguments and declares no exception. Its int result is written as a 32-bit
	 * IDL long.
	 */
	private OutputStream invokeStatus(InputStream in, ResponseHandler handler)
	{
		int _result = status();
		OutputStream out = handler.createReply();
		out.write_long(_result);
		return out;
	}


	/**
	 * Mirrors invokeStartMonitor, but reports failure with MonitorShutdownException.
	 */
	private OutputStream invokeStopMonitor(InputStream in, ResponseHandler handler)
	{
		OutputStream out = null;
		try
		{
			String arg0 = in.read_string();

			stopMonitor(arg0);
			out = handler.createReply();
		}
		catch(MonitorShutdownException ex)
		{
			out = handler.createExceptionReply();
			MonitorShutdownExceptionHelper.write(out, ex);
		}
		return out;
	}


}
