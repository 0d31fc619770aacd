/*
 * Client-side proxy for the remote AidaObjectI interface: each operation either marshals its
 * arguments into a CORBA request, or hands the call straight to a servant in the same process.
 * Every method runs the same loop. If the object is not local, it writes the operation name and
 * arguments, invokes, and reads the typed reply; it retries on a remarshal request and turns
 * declared user exceptions back into Java exceptions. If the object is local, it brackets a direct
 * call on the AidaObjectIOperations servant with _servant_preinvoke and _servant_postinvoke.
 * Argument write order and reply read order must match the server's IDL signature exactly.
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
 * Holds no per-call state of its own; the ORB delegate inherited from ObjectImpl supplies the
 * connection, and each method runs independently, so several calls can run at once as far as this
 * class is concerned.
 */
public class _AidaObjectIStub extends ObjectImpl implements AidaObjectI {
    /**
     * Repository id returned by _ids(); the ORB uses it for type checks such as _is_a and
     * narrowing, so it must match the id the server registers for this interface.
     */
    private static final String[] ids = {"IDL:lib.aida.slac.stanford.edu/dp/AidaObjectI:1.0"};
    // Operations interface used for collocated (local) servant invocation
    public static final Class _ob_opsClass = AidaObjectIOperations.class;

    /**
     * Returns the shared array itself, not a copy, so callers must not modify it or the type
     * checks based on it change for every instance.
     */
    public String[] _ids() {
        return ids;
    }

    /**
     * Asks the server to initialise; there is no reply value, and the only user exception
     * recognised is ServerInitialisationException, read from the reply stream.
     */
    public void init() throws ServerInitialisationException {
        // The loop exists only to retry: a remarshal request, or a preinvoke that finds the
        // servant unavailable, goes back to the top so the call is re-routed; every successful
        // path returns and every failure path throws.
        while (true) {
            // Re-evaluated on each pass, so a call that starts out local but whose servant turns
            // out unavailable drops into the remote branch on the next pass.
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    // The true flag marks this as a two-way call, so _invoke blocks until a reply
                    // or exception comes back; with no arguments the request carries only the
                    // operation name.
                    outputStream = _request("init", true);
                    // The reply carries no return value for a void operation, so the stream is
                    // only kept for _releaseReply.
                    inputStream = _invoke(outputStream);
                    return;
                } catch (RemarshalException remarshalException) {
                    // The ORB throws RemarshalException when the request must be sent again, for
                    // example after a location forward; continuing rebuilds the request from
                    // scratch because the old output stream cannot be reused.
                    continue;
                } catch (ApplicationException applicationException) {
                    // A server-side user exception arrives as an ApplicationException whose id
                    // names the exception type and whose stream is positioned at its marshalled
                    // body.
                    String id = applicationException.getId();
                    // Stored in inputStream so that the finally block releases the exception's
                    // reply stream too, not just a normal reply.
                    inputStream = applicationException.getInputStream();
                    if (id.equals(ServerInitialisationExceptionHelper.id())) {
                        // The helper unmarshals the exception's fields from the stream and the
                        // result is thrown to the caller, so it surfaces as if raised locally.
                        throw ServerInitialisationExceptionHelper.read(inputStream);
                    }
                    // Any user exception id this operation does not declare becomes a CORBA
                    // UNKNOWN system exception carrying the id in its message, because Java cannot
                    // throw an undeclared checked exception here.
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    // Runs on return, on continue and on throw; inputStream is still null when
                    // _request or _invoke failed before a reply existed, and the ORB is given that
                    // null.
                    _releaseReply(inputStream);
                }
            }
            // Asks the ORB for the collocated servant for operation "init"; the returned
            // ServantObject must later be passed to _servant_postinvoke.
            ServantObject so = _servant_preinvoke("init", _ob_opsClass);
            // A null result means no usable local servant, for example one that has been
            // deactivated, so the loop retries, where _is_local() may now send the call over the
            // wire.
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                // Exceptions thrown by the local servant, including ServerInitialisationException,
                // propagate unchanged and are not retried.
                delegate.init();
            } finally {
                // Must pair with the preinvoke above even when the servant throws, otherwise the
                // ORB's per-call bookkeeping for the collocated invocation is never closed.
                _servant_postinvoke(so);
            }
            // Needed because the local branch sits inside the loop; without it a successful local
            // init would run again.
            return;
        }
    }

    /**
     * Fetches a value of any type for objectId, tuned by the options strings, and returns it as a
     * CORBA Any whose TypeCode tells the caller what it holds.
     */
    public Any get(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get", true);
                    // Arguments are written in IDL order: first objectId as a string, then the
                    // options sequence; the server reads them back in the same order, so swapping
                    // these two lines would corrupt the request.
                    outputStream.write_string(objectId);
                    // Writes options as a CDR sequence: a length prefix and then each string, so
                    // options of {"A","B"} become a count of 2 followed by the two strings; an
                    // empty array writes just a zero count.
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // The Any carries its own TypeCode ahead of the value, so the reply can hold
                    // any IDL type without a separate operation per type.
                    return inputStream.read_any();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            // The local branch returns the servant's Any as-is, without marshalling, so the caller
            // shares that object with the servant.
            ServantObject so = _servant_preinvoke("get", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same request layout as get, but the reply is one IDL octet, mapped to a Java byte; values
     * above 127 therefore appear negative, e.g. 200 reads as -56.
     */
    public byte get_byte(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_byte", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Reads exactly one octet; a reply of a different IDL type would be misread,
                    // since no TypeCode accompanies it.
                    return inputStream.read_octet();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_byte", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_byte(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL short, a signed 16-bit value, read directly from the reply after the same
     * objectId-plus-options request.
     */
    public short get_short(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_short", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Two bytes, read in the byte order recorded in the reply's CDR encoding.
                    return inputStream.read_short();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_short", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_short(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * IDL long is 32 bits, so it maps to Java int, not long; a value of 70000 comes back
     * unchanged, but anything beyond the int range cannot be sent through this operation.
     */
    public int get_long(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_long", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Reads a single 4-byte value; compare status, which reads the same IDL type
                    // without any arguments.
                    return inputStream.read_long();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_long", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_long(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL boolean, carried as one octet on the wire and read back as true or false.
     */
    public boolean get_boolean(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_boolean", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // The reply holds nothing but the flag, so no helper class is needed.
                    return inputStream.read_boolean();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_boolean", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_boolean(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL double, an IEEE 64-bit value, read after the usual objectId-plus-options
     * request.
     */
    public double get_double(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_double", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Eight bytes, read in the reply's recorded byte order.
                    return inputStream.read_double();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_double", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_double(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL float, an IEEE 32-bit value; it widens to double only if the caller converts
     * it.
     */
    public float get_float(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_float", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Four bytes, read in the reply's recorded byte order.
                    return inputStream.read_float();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_float", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_float(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL string, which uses the narrow character set; for wide text the server must be
     * asked through get_wstring instead.
     */
    public String get_string(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_string", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // CDR strings carry a length prefix that counts the terminating null, which
                    // read_string drops.
                    return inputStream.read_string();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_string", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_string(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns a single IDL char, a narrow one-byte character widened to a Java char.
     */
    public char get_char(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_char", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Reads one narrow character; a character outside the narrow code set has to
                    // be fetched with get_wchar.
                    return inputStream.read_char();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_char", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_char(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same Java return type as get_string, but the reply is an IDL wstring encoded with the
     * negotiated wide code set, so the server must answer with the matching type.
     */
    public String get_wstring(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_wstring", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // The length and encoding rules of wstring differ from string, so the reader
                    // must match the server's declared return type.
                    return inputStream.read_wstring();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_wstring", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_wstring(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns one IDL wchar; Java char is the mapping for both char and wchar, and only the wire
     * encoding differs from get_char.
     */
    public char get_wchar(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_wchar", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Reads one wide character in the negotiated wide code set.
                    return inputStream.read_wchar();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_wchar", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_wchar(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL sequence of octets as a byte[]; the array length comes from the sequence
     * count in the reply.
     */
    public byte[] get_bytea(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_bytea", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // OctetSeqHelper reads a count n, then n octets, so a reply with count 3
                    // yields a byte[3]; a count of zero yields an empty array.
                    return OctetSeqHelper.read(inputStream);
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_bytea", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_bytea(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL sequence of short as short[], decoded element by element from the reply.
     */
    public short[] get_shorta(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_shorta", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // A reply with count 2 yields a short[2] holding two 16-bit values.
                    return ShortSeqHelper.read(inputStream);
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_shorta", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_shorta(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL sequence of long, which maps to int[] because IDL long is 32 bits.
     */
    public int[] get_longa(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_longa", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // A reply whose count is 3 followed by three 32-bit values produces an int[3];
                    // nothing here limits the length beyond what the reply carries.
                    return LongSeqHelper.read(inputStream);
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_longa", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_longa(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL sequence of boolean, one octet per element on the wire, as boolean[].
     */
    public boolean[] get_booleana(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_booleana", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // The element count prefix fixes the array length, exactly as for the other
                    // sequence readers.
                    return BooleanSeqHelper.read(inputStream);
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_booleana", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_booleana(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL sequence of double as double[], each element an IEEE 64-bit value.
     */
    public double[] get_doublea(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_doublea", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Reads the count and then that many 8-byte values; CDR alignment padding
                    // before the elements is handled by the helper.
                    return DoubleSeqHelper.read(inputStream);
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_doublea", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_doublea(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL sequence of float as float[], each element an IEEE 32-bit value.
     */
    public float[] get_floata(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_floata", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Reads the count and then that many 4-byte values.
                    return FloatSeqHelper.read(inputStream);
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_floata", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_floata(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL sequence of string as String[]; the same helper also writes the options
     * argument, so the request and reply use one encoding.
     */
    public String[] get_stringa(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_stringa", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Each element carries its own length prefix, so strings of differing length
                    // in one array decode correctly.
                    return StringSeqHelper.read(inputStream);
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_stringa", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_stringa(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL sequence of narrow char; get_wchara has the same Java type but a different
     * wire encoding.
     */
    public char[] get_chara(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_chara", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // CharSeqHelper decodes narrow characters; it must not be swapped with
                    // WCharSeqHelper unless the server's return type changes too.
                    return CharSeqHelper.read(inputStream);
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_chara", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_chara(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns an IDL sequence of wchar as char[], decoded with the wide code set.
     */
    public char[] get_wchara(String objectId, String[] options) throws UnableToGetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("get_wchara", true);
                    outputStream.write_string(objectId);
                    StringSeqHelper.write(outputStream, options);
                    inputStream = _invoke(outputStream);
                    // Reads the count and then that many wide characters, matching a wchar
                    // sequence declared on the server.
                    return WCharSeqHelper.read(inputStream);
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(UnableToGetDataExceptionHelper.id())) {
                        throw UnableToGetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("get_wchara", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                return delegate.get_wchara(objectId, options);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Writes a value to objectId's fields; anyHolder is an in-out parameter, so its Any is sent to
     * the server and replaced by the Any the server sends back.
     */
    public void set(String objectId, String[] fields, AnyHolder anyHolder) throws UnableToSetDataException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("set", true);
                    outputStream.write_string(objectId);
                    // The field names go out as a string sequence after objectId and before the
                    // value, in the order the server reads them.
                    StringSeqHelper.write(outputStream, fields);
                    // Dereferences anyHolder, so a null holder fails with NullPointerException
                    // before any request is sent; the holder's current Any is what goes over the
                    // wire.
                    outputStream.write_any(anyHolder.value);
                    inputStream = _invoke(outputStream);
                    // Overwrites the caller's holder only after the reply arrives; if an exception
                    // is thrown instead, the holder keeps the value that was sent.
                    anyHolder.value = inputStream.read_any();
                    return;
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    // set declares UnableToSetDataException, not the get exception, so only that
                    // id is turned back into a checked exception.
                    if (id.equals(UnableToSetDataExceptionHelper.id())) {
                        throw UnableToSetDataExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("set", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                // Locally the servant receives the caller's own holder object and may change its
                // value in place, which gives the same in-out effect without marshalling.
                delegate.set(objectId, fields, anyHolder);
            } finally {
                _servant_postinvoke(so);
            }
            return;
        }
    }

    /**
     * Asks the server to start monitoring objectId; the request carries only that string, and the
     * reply has no value.
     */
    public void startMonitor(String objectId) throws MonitorStartupException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("startMonitor", true);
                    // The single argument is the only request body, so the server reads nothing
                    // after this string.
                    outputStream.write_string(objectId);
                    inputStream = _invoke(outputStream);
                    // Returns as soon as the reply arrives; the void reply is only released.
                    return;
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    // Only MonitorStartupException is recognised for this operation; any other
                    // user exception id becomes UNKNOWN.
                    if (id.equals(MonitorStartupExceptionHelper.id())) {
                        throw MonitorStartupExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("startMonitor", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                // The local servant gets the same objectId, and its MonitorStartupException
                // propagates directly.
                delegate.startMonitor(objectId);
            } finally {
                _servant_postinvoke(so);
            }
            return;
        }
    }

    /**
     * Counterpart of startMonitor: sends objectId, and maps only MonitorShutdownException back to
     * a checked exception.
     */
    public void stopMonitor(String objectId) throws MonitorShutdownException {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("stopMonitor", true);
                    outputStream.write_string(objectId);
                    inputStream = _invoke(outputStream);
                    return;
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    if (id.equals(MonitorShutdownExceptionHelper.id())) {
                        // Unmarshals the shutdown failure from the reply and throws it to the
                        // caller.
                        throw MonitorShutdownExceptionHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("stopMonitor", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                // Exceptions from the local servant are not retried and reach the caller after
                // postinvoke runs.
                delegate.stopMonitor(objectId);
            } finally {
                _servant_postinvoke(so);
            }
            return;
        }
    }

    /**
     * Returns an integer status from the server; the call has no arguments and declares no user
     * exceptions.
     */
    public int status() {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("status", true);
                    inputStream = _invoke(outputStream);
                    // The status arrives as an IDL long and is read as a Java int.
                    return inputStream.read_long();
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    // With no declared user exceptions, any ApplicationException here can only be
                    // reported as UNKNOWN; the id is kept in the message for diagnosis.
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("status", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                // The local path returns the servant's value directly; the finally block still
                // runs postinvoke before the value reaches the caller.
                return delegate.status();
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Asks the server to shut down; like status it takes no arguments and declares no user
     * exceptions.
     */
    public void shutdown() {
        while (true) {
            if (!_is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = _request("shutdown", true);
                    // Being a two-way call, this blocks until the server replies.
                    inputStream = _invoke(outputStream);
                    return;
                } catch (RemarshalException remarshalException) {
                    continue;
                } catch (ApplicationException applicationException) {
                    String id = applicationException.getId();
                    inputStream = applicationException.getInputStream();
                    // Any user exception id from shutdown is reported as UNKNOWN, since none is
                    // declared.
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(inputStream);
                }
            }
            ServantObject so = _servant_preinvoke("shutdown", _ob_opsClass);
            if (so == null) continue;
            AidaObjectIOperations delegate = (AidaObjectIOperations) so.servant;
            try {
                // Locally this runs the servant's shutdown directly; postinvoke runs afterwards
                // even if it throws.
                delegate.shutdown();
            } finally {
                _servant_postinvoke(so);
            }
            // Ends the loop after a successful local call so shutdown is not requested twice.
            return;
        }
    }
}
