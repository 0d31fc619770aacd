/*
 * Pairs a target name with a DaObject and an AIDA type code, and forwards reads to that DaObject.
 * The type is 0 until setType is called, and get and geta throw UnableToGetDataException for any
 * code DaObject does not accept. compile can swap in another DaObject and asks the name server
 * whether the name is known.
 */
package edu.stanford.slac.aida.lib.da;

import org.omg.CORBA.SystemException;

import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.except.UndefinedNameException;

/** A named AIDA target with its type, read through a DaObject. */
public class DaReference {
    private final String target;
    private DaObject da;
    private int type;

    public DaReference(String target, DaObject da) {
        if (da == null) {
            throw new IllegalArgumentException("DaReference " + target + " needs a DaObject");
        }
        this.target = target;
        this.da = da;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Checks the name with the name server. */
    public void compile(DaObject da) throws UndefinedNameException, UnableToGetDataException {
        // The new DaObject is kept even when the lookup below fails.
        this.da = da;
        try {
            da.getNameServer().getTargetRef(target);
        } catch (SystemException e) {
            throw new UnableToGetDataException(target + ": " + e);
        }
    }

    public Object get() throws UnableToGetDataException {
        return da.get(target, type);
    }

    public Object[] geta() throws UnableToGetDataException {
        return da.geta(target, type);
    }

    public DaValue getDaValue() throws UnableToGetDataException {
        return da.getDaValue(target);
    }
}
