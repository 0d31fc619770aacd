package edu.stanford.slac.aida.sys.daServer;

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

import org.omg.CORBA.Any;
import org.omg.CORBA.AnyHolder;
import org.omg.CORBA.BooleanSeqHelper;
import org.omg.CORBA.CharSeqHelper;
import org.omg.CORBA.DoubleSeqHelper;
import org.omg.CORBA.FloatSeqHelper;
import org.omg.CORBA.LongSeqHelper;
import org.omg.CORBA.OctetSeqHelper;
import org.omg.CORBA.ShortSeqHelper;
import org.omg.CORBA.StringSeqHelper;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.WCharSeqHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client-side stub for DaServerI. Each operation works one of two ways. If the object is remote,
 * it marshals the arguments into a request and reads the reply. If the object is colocated
 * (_is_local), it calls the servant directly, bracketed by _servant_preinvoke and
 * _servant_postinvoke.
 */
public class _DaServerIStub extends ObjectImpl
	implements DaServerI
{
	// String array with repository ids for this interface.
	//--------------------------------------------------------------------------
	private static final String _ids[] = { "IDL:sys.aida.slac.stanford.edu/daServer/DaServerI:1.0" };

	// Method to return repository ids array.
	//--------------------------------------------------------------------------
	public String[] _ids() { return _ids; }

	/**
	 * This class is passed to _servant_preinvoke as the expected operations type. The servant is
	 * later cast to DaServerIOperations, so the two must stay the same type.
	 */
	public static final Class _ob_opsClass = DaServerIOperations.class;

	// Implementation of the "init" method. 
	//--------------------------------------------------------------------------
	public void init()
		throws ServerInitialisationException
	{
		// The loop ends only by return or throw. It repeats on RemarshalException, or when no
		// local servant is granted. Each pass checks _is_local again, so a retry may take the
		// other path.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					// The operation name must match the IDL operation exactly. true asks for a
					// reply, so _invoke waits for it and reports server-side exceptions.
					_output = this._request("init",true);

					// init sends no arguments and reads no result. The reply stream is kept only
					// so it can be released.
					_input = this._invoke(_output);

					return;

				}
				catch(final RemarshalException _exception)
				{
					// RemarshalException means the ORB wants the request sent again. continue
					// restarts the loop and builds a fresh request rather than reusing _output.
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					// The exception body is read from this stream. Assigning it to _input lets the
					// finally block release it.
					_input = _exception.getInputStream();

					// Only the user exception declared for init is recognised. Any other
					// repository id becomes an UNKNOWN system exception, because init cannot throw
					// it.
					if(_id.equals(ServerInitialisationExceptionHelper.id()))
						throw ServerInitialisationExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					// This runs on every exit from the remote path. _input is still null if
					// _request or _invoke threw. After an ApplicationException it holds that
					// exception's stream.
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("init",_ob_opsClass);

				// A null ServantObject means the ORB will not give out the local servant for this
				// call. Retrying avoids casting a null servant, and _is_local is evaluated afresh
				// on the next pass.
				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try 
				{
					_servant.init();

				}
				finally
				{
					// Every preinvoke that returned a servant must be paired with postinvoke, even
					// when the servant throws, so it stays in finally.
					this._servant_postinvoke(_servantObj);
				}
			}

			// Only the local path reaches this; the remote path returns inside its try.
			return;

		}
	}
	/**
	 * <code>get</code> gets data from the server.
	 * <br>
	 * @param key -	An identifying key.
	 * <br>
	 * The syntax of this string depends upon the DA server.
	 * <br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA
	 * errors.
	 * <br>
	 * @exception UnableToGetDataException - DA Server could not return the requested
	 * data.
	 * <br>
	 * @param keys -An array of additional keys.
	 * <br>
	 * @return the data requested.
	 */
	//--------------------------------------------------------------------------
 
	@Override
	public Any get(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This uses the same retry pattern as init. The result is whatever Any the server built,
		// so callers must check its TypeCode before extracting a value.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get",true);

					// Arguments are written in IDL parameter order, key then keys. Swapping these
					// writes would make the server read the wrong fields.
					_output.write_string(key);
					// keys goes out as an IDL string sequence: a length, then each element. An
					// empty array is sent as a zero-length sequence.
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// The result must be read before the finally block releases the reply stream.
					return _input.read_any();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					// UnableToGetDataException is the only user exception get declares. Anything
					// else is reported as UNKNOWN.
					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					// The local call returns the servant's Any directly, without marshalling, so
					// no copy is made here.
					return _servant.get(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}
	/**
	 * <code>get_byte</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public byte get_byte(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a single IDL octet.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_byte",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// An octet is unsigned on the wire, but a Java byte is signed. A server value
					// of 200 therefore arrives here as -56; mask with 0xFF where the unsigned
					// value is wanted.
					return _input.read_octet();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_byte",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_byte(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_short</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * <br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public short get_short(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a single IDL short.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_short",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// An IDL short is 16 bits, which matches Java short, so no widening happens.
					return _input.read_short();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_short",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_short(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_long</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	public int get_long(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a single IDL long.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_long",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// An IDL long is 32 bits, which is why the result is an int read with
					// read_long. An IDL long long would need read_longlong and a Java long.
					return _input.read_long();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_long",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_long(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_boolean</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public boolean get_boolean(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a single IDL boolean.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_boolean",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					return _input.read_boolean();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_boolean",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_boolean(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_double</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public double get_double(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a single IDL double.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_double",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					return _input.read_double();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_double",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_double(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_float</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public float get_float(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a single IDL float.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_float",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					return _input.read_float();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_float",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_float(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_string</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public String get_string(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a narrow IDL string.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_string",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					return _input.read_string();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_string",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_string(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_char</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public char get_char(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a narrow IDL char.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_char",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// read_char reads a narrow IDL char, while get_wchar uses read_wchar for the
					// wide type. The two are encoded differently, so the read must match the IDL
					// result type.
					return _input.read_char();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_char",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_char(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_wstring</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public String get_wstring(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a wide IDL string.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_wstring",true);

					// Only the reply is wide. key and keys are still sent with narrow
					// write_string, as in every other operation.
					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// read_wstring must match the server's wstring result. Using read_string here
					// would misread the reply.
					return _input.read_wstring();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_wstring",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_wstring(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_wchar</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public char get_wchar(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a single wide IDL char.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_wchar",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// Both char and wchar map to Java char. Only the wire encoding differs, so the
					// result type cannot show which one was sent.
					return _input.read_wchar();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_wchar",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_wchar(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_bytea</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public byte[] get_bytea(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is an octet sequence.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_bytea",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// The same signed-byte rule applies to every element, so an octet of 255 reads
					// back as -1.
					return OctetSeqHelper.read(_input);

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_bytea",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_bytea(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_shorta</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public short[] get_shorta(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a short sequence.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_shorta",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					return ShortSeqHelper.read(_input);

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_shorta",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_shorta(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_longa</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public int[] get_longa(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is an IDL long sequence.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_longa",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// LongSeqHelper reads a sequence of 32-bit IDL long into int[], matching
					// get_long's int result.
					return LongSeqHelper.read(_input);

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_longa",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_longa(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_booleana</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public boolean[] get_booleana(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a boolean sequence.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_booleana",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					return BooleanSeqHelper.read(_input);

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_booleana",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_booleana(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_doublea</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public double[] get_doublea(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a double sequence.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_doublea",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					return DoubleSeqHelper.read(_input);

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_doublea",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_doublea(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_floata</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public float[] get_floata(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a float sequence.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_floata",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					return FloatSeqHelper.read(_input);

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_floata",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_floata(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_stringa</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public String[] get_stringa(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a narrow string sequence.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_stringa",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// The reply is read with the same helper used to send keys, one narrow string
					// per element.
					return StringSeqHelper.read(_input);

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_stringa",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_stringa(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_chara</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public char[] get_chara(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a narrow char sequence.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_chara",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					return CharSeqHelper.read(_input);

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_chara",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_chara(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>get_wchara</code> gets data from the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToGetDataException - DA Server could not return the requested data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @return the data requested.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public char[] get_wchara(final String key, final String[] keys)
		throws UnableToGetDataException
	{
		// This is the same pattern as get, but the reply is a wide char sequence.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("get_wchara",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					_input = this._invoke(_output);

					// WCharSeqHelper must match a wchar sequence result; get_chara uses
					// CharSeqHelper for the narrow type. Both return char[].
					return WCharSeqHelper.read(_input);

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					if(_id.equals(UnableToGetDataExceptionHelper.id()))
						throw UnableToGetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("get_wchara",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.get_wchara(key, keys);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}

	/**
	 * <code>set</code> sets data in the server.<br>
	 * @param key -	An identifying key.<br>
	 * The syntax of this string depends upon the DA server.<br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA errors.<br>
	 * @exception UnableToSetDataException - DA Server could not set the data.<br>
	 * @param keys -An array of additional keys.<br>
	 * @param value -The value to set; holds the server's reply on return.<br>
	 */
	//--------------------------------------------------------------------------

	@Override
	public void set(final String key, final String[] keys, final AnyHolder value)
		throws UnableToSetDataException
	{
		// This follows the same retry pattern as init. The only difference is the inout value
		// argument, which is written after key and keys, matching IDL order.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("set",true);

					_output.write_string(key);
					StringSeqHelper.write(_output, keys);

					// value is an inout argument. Its current Any is sent to the server, and after
					// the reply it is replaced.
					_output.write_any(value.value);

					_input = this._invoke(_output);

					// The holder now holds the server's reply Any. The Any the caller passed in is
					// no longer reachable through value.
					value.value = _input.read_any();

					return;

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					// set declares UnableToSetDataException rather than the get exception, so only
					// that id is unmarshalled here.
					if(_id.equals(UnableToSetDataExceptionHelper.id()))
						throw UnableToSetDataExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("set",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try 
				{
					// The local path hands the same holder to the servant, so whatever the servant
					// leaves in value.value is what the caller sees. Nothing is marshalled or read
					// back on this path.
					_servant.set(key, keys, value);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}

			// Only the local path reaches this; the remote path returns after reading the reply.
			return;
		}
	}
	/**
	 * <code>startMonitor</code> starts a monitor.
	 * <br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA
	 * errors.
	 * <br>
	 * @param name -	Name of the monitor.
	 */
	//--------------------------------------------------------------------------
 
	@Override
	public void startMonitor(final String name)
		throws MonitorStartupException
	{
		// This is the same pattern as init, with the monitor name as the only argument.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("startMonitor",true);

					_output.write_string(name);

					_input = this._invoke(_output);

					return;

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					// Only MonitorStartupException is recognised for this operation. Any other id
					// becomes UNKNOWN.
					if(_id.equals(MonitorStartupExceptionHelper.id()))
						throw MonitorStartupExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("startMonitor",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					_servant.startMonitor(name);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}

			// Only the local path reaches this.
			return;

		}
	}
	/**
	 * <code>stopMonitor</code> stops a monitor.
	 * <br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA
	 * errors.
	 * <br>
	 * @param name -	Name of the monitor.
	 */
	//--------------------------------------------------------------------------
 
	@Override
	public void stopMonitor(final String name)
		throws MonitorShutdownException
	{
		// This is the same pattern as startMonitor. The declared exception is
		// MonitorShutdownException.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("stopMonitor",true);

					_output.write_string(name);

					_input = this._invoke(_output);

					return;

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					// Only MonitorShutdownException is recognised for this operation. Any other id
					// becomes UNKNOWN.
					if(_id.equals(MonitorShutdownExceptionHelper.id()))
						throw MonitorShutdownExceptionHelper.read(_input);
					else
						throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("stopMonitor",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					_servant.stopMonitor(name);

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}

			// Only the local path reaches this.
			return;

		}
	}
	/**
	 * <code>status</code> reports the status of the server.
	 * <br>
	 * @exception org.omg.CORBA.SystemException - Not accessable or other CORBA
	 * errors.
	 * <br>
	 * @return a status code.
	 */
	//--------------------------------------------------------------------------
 
	@Override
	public int status()
	{
		// This is the same pattern as get, but with no arguments. The status code is read as a
		// 32-bit IDL long.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("status",true);

					_input = this._invoke(_output);

					return _input.read_long();

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					// status declares no user exceptions, so every ApplicationException is
					// reported as UNKNOWN. Its stream is still assigned so the finally block
					// releases it.
					throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("status",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					return _servant.status();

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}
		}
	}
	/**
	 * <code>shutdown</code> shuts down the server.
	 */
	//--------------------------------------------------------------------------
 
	@Override
	public void shutdown()
	{
		// This is the same pattern as init, with no arguments and no result.
		while(true)
		{
			if(!_is_local())
			{
				OutputStream _output = null;
				InputStream _input = null;

				try
				{
					_output = this._request("shutdown",true);

					// The request asks for a reply, so this call returns only after the server has
					// answered.
					_input = this._invoke(_output);

					return;

				}
				catch(final RemarshalException _exception)
				{
					continue;
				}
				catch(final ApplicationException _exception)
				{
					String _id = _exception.getId();
					_input = _exception.getInputStream();

					// shutdown declares no user exceptions, so any ApplicationException is
					// reported as UNKNOWN.
					throw new UNKNOWN("Unexpected User Exception: " + _id); 
				}
				finally
				{
					this._releaseReply(_input);
				}
			}
			else
			{
				final ServantObject _servantObj =
					this._servant_preinvoke("shutdown",_ob_opsClass);

				if(_servantObj == null)
					continue;

				final DaServerIOperations _servant =
					(DaServerIOperations)_servantObj.servant;

				try
				{
					_servant.shutdown();

				}
				finally
				{
					this._servant_postinvoke(_servantObj);
				}
			}

			// Only the local path reaches this.
			return;

		}
	}
} // class _DaServerIStub
