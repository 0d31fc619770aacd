/*
 * Builds, once per process, two lists of derived process variable names from the element list
 * returned by a data-access query. The constructor runs the query, so the static name lists stay
 * empty until getInstance is first called. Later calls return the same instance without querying
 * again. If the query throws, the error is logged and both lists stay empty.
 */
package edu.stanford.slac.BSA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.aida.lib.da.DaReference;
import edu.stanford.slac.aida.lib.util.common.DaValue;

import java.util.ArrayList;
import java.util.Vector;

public class BSAAccessDevices {
    private static BSAAccessDevices instance = null;
    public static final String LCLS_ELEMENTS_BYZ =
        "LCLS//elementInfo.byZ";
    private String aidaQuery = LCLS_ELEMENTS_BYZ;
    /**
     * Static and shared by all callers, with one entry per element name in the order the query
     * returned them.
     */
    protected static ArrayList<String> accessNames = new ArrayList<String>();
    /**
     * Gets an entry only for element names containing "BPM", so it never holds more entries than
     * accessNames.
     */
    protected static ArrayList<String> fbckNames = new ArrayList<String>();
    protected String[] elementNames = null;
    private BSAAccessDevices()   
    {
        Message.debug("BSAAcessDevices: About to readElements()");
        readElements();

    }

    /**
     * Synchronized so that concurrent first calls create the instance and fill the lists only
     * once.
     */
    public static synchronized BSAAccessDevices getInstance() {
        if(instance == null) {
            instance = new BSAAccessDevices();
        }
        return instance;
    }

    
    private void readElements()
    {
            Vector elementNamesvec;
            
            int  columnsN, bsaM;
            DaValue value = null;
            
            DaReference reference;
            
            try {
                reference = new DaReference(aidaQuery, BSADevices.theDa);
                reference.setType(0);
    
                // Any exception here leaves value null, which skips all list filling below.
                value = reference.getDaValue();

            } catch (Exception e) {
                Message.error(e.toString());
            }
            
            if (value != null) {
                columnsN = ((Vector) value).size();
                if(columnsN  >= 1) {
                    // Element names are taken from column index 2 of the result.
                    elementNamesvec = (Vector) value.get(2);
                    bsaM = elementNamesvec.size();
                    elementNames = new String[bsaM];
                    elementNamesvec.toArray(elementNames);
                    for(int i = 0; i < bsaM; i++) {
                        // For example, a name "X:BPM1" yields "X:BPM1:ACCESS" here and
                        // "X:BPM1:FBCK" below. A name starting with "LI" gets ":STAT" instead of
                        // ":ACCESS".
                        String accessName = new String(elementNames[i] + ":ACCESS");
                    
                        if(elementNames[i].startsWith("LI")) {
                            accessName = new String(elementNames[i] + ":STAT");
                        }
                        accessNames.add(accessName);
                        
                        if(elementNames[i].contains("BPM")) {
                            String fbckName = new String(elementNames[i] + ":FBCK");
                            fbckNames.add(fbckName);
                        }
                    }
                }
            }
    }
    
    /**
     * Returns the shared static list itself, so any change a caller makes is seen by every other
     * caller.
     */
    public static ArrayList<String> getAccessNames() {
        return accessNames;
    }

    public static ArrayList<String> getFbckNames() {
        return fbckNames;
    }
}
