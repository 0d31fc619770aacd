package edu.stanford.slac.BSA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.aida.lib.da.DaObject;
import edu.stanford.slac.aida.lib.da.DaReference;
import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.err.Err;

import java.util.ArrayList;
import java.util.Vector;

/**
 * This Class gets all bsa device names and information from aida
 * @see edu.stanford.slac.Message
 * @see edu.stanford.slac.aida.lib.util.common.DaValue
 * @see edu.stanford.slac.err.Err
 * @see edu.stanford.slac.aida.lib.da.DaObject
 * @see edu.stanford.slac.aida.lib.da.DaReference
 *
 */
public class BSADevices {

    /**
     * Singleton instance of the <code>BSADevices</code> 
     */

    private static BSADevices instance = null;

    /**
     * Default AIDA query for the BSA elements ordered by z
     */
    public static final String LCLS_BSA_ELEMENTS_BYZ = "LCLS//BSA.elements.byZ";

    /**
     * DAobject to make the aida queries
     */
    public static DaObject theDa;
    public Err theErr;

    /**
     * DaReference is an object used to interact with AIDA. It possesses a
     * name of a node in the AIDA tree and states of data sampling for
     * asynchronus updates
     * <p>
     * When instantiating a DaReference object, a string name must be provided
     * to represent the node in the AIDA tree to dereference (i.e. LCLS/spec/spec:mtr2)
     */
    private DaReference ref;

    /**
     * String representing the AIDA query in the AIDA tree
     * whether local or using nameserver lookup
     * Example:  "LCLS//PV.ca.native"
     * @see #BSADevices(String)
     */
    private String aidaQuery = LCLS_BSA_ELEMENTS_BYZ;
    /**
     * This <code>ArrayList</code> object is used to keep a list of
     * all data records
     */
    private ArrayList<BSADataRecord> bsaDeviceList;

    /**
     * This holds bsa names in a String array
     * Prevents having to go to aida.
     */
    protected String[] elementNames = null;

    /**
     * This holds BSA rootnames in a String array
     * Prevents having to go to aida.
     */
    protected String[] rootNames = null;

    /**
     * This holds BSA sources e.g. SLC, EPICS
     * in a String array
     * Prevents having to go to aida.
     */
    protected String[] sources = null;

    /**
     * This holds BSA areas e.g. INJECTOR
     * in a String array
     * Prevents having to go to aida.
     */
    protected String[] area = null;

    /**
     * This holds BSA z coordinates in a String array
     * Prevents having to go to aida.
     */
    protected String[] z = null;

    /**
     * List of distinct bsa areas
     */
    protected ArrayList<String> myAreas = new ArrayList<String>();

    /**
     * Method for accessing the current instance of <code>BSADevices</code>
     * @return The current instance of BSADevices singleton
     */
    public static synchronized BSADevices getInstance() {
        if (instance == null) {
            instance = new BSADevices();
        }
        return instance;
    }

    /**
     * Constructor of <code>BSADevices</code> this is where the
     * DAobject is instantiated and
     * { @link #readBSANamesAndElements() readBSANamesAndElements()}
     * is called.
     *
     */
    private BSADevices() {
        try {
            Message.debug("get err instance ");
            theErr = Err.getInstance();
            Message.debug("getting the da...");
            this.theDa = new DaObject();
            Message.debug("got the da...");
        } catch (Exception e) {
            Message.error("error getting the da ");
            Message.error(e.getMessage());
            e.printStackTrace();
        }
        Message.debug("About to readBSANamesAndElements()");

        readBSANamesAndElements();
        Message.debug("readBSANamesAndElements() done.");
    }

    /**
     * Constructor of <code>BSADevices</code> same as
     * { @link #BSADevices() 1st Constructor} but allows for
     * a specified aida query string
     * @param query The String representing the AIDA query to aida
     * @see #readBSANamesAndElements()
     */
    private BSADevices(String query) {
        aidaQuery = query;
        try {
            Message.debug("get err instance ");
            theErr = Err.getInstance();
            Message.debug("getting the da...");
            this.theDa = new DaObject();
        } catch (Exception e) {
            Message.error("error getting the da ");
            Message.error(e.getMessage());
            e.printStackTrace();
        }
        readBSANamesAndElements();
    }

    /**
     * Connects to AIDA using aidaQuery and builds the
     * list of BSA data records from the result
     *
     * @see #BSADevices(String)
     * @see #bsaDeviceList
     */
    public void readBSANamesAndElements() {
         /**
         * DaValue is an object used to store the data value returned from
         * the ref variable when we blip on the AIDA bus
         *
         * @see #aidaQuery
         */

        bsaDeviceList = new ArrayList<BSADataRecord>();

        DaValue v = null;

        // get all the bsa elements
        try {
            DaReference r = new DaReference(aidaQuery, theDa);
            r.setType(0);
            v = r.getDaValue();
        } catch (Exception e) {
            Message.error(e.toString());
        }
        if (v != null) {
            int columnsN = ((Vector) v).size();
            if (columnsN >= 1) {
                Vector elementNamesvec = (Vector) v.get(0);
                int bsaM = elementNamesvec.size();
                elementNames = new String[bsaM];
                elementNamesvec.toArray(elementNames);

                Vector rootNamesvec = (Vector) v.get(4);
                rootNames = new String[bsaM];
                rootNamesvec.toArray(rootNames);

                Vector sourcesvec = (Vector) v.get(5);
                sources = new String[bsaM];
                sourcesvec.toArray(sources);

                Vector areavec = (Vector) v.get(2);
                area = new String[bsaM];
                areavec.toArray(area);

                Vector zvec = (Vector) v.get(3);
                z = new String[bsaM];
                zvec.toArray(z);

                for (int i = 0; i < bsaM; i++) {
                    String attribute = "";
                    String unit = "";
                    int secondColon = rootNames[i].indexOf(":", 5);
                    int thirdColon = rootNames[i].indexOf(":", secondColon + 1);
                    if ((secondColon > 0) && (thirdColon > 0)) {
                        unit = rootNames[i].substring(secondColon + 1, thirdColon);
                    }
                    int lastColon = rootNames[i].lastIndexOf(":");
                    if (lastColon > 0) {
                        attribute = rootNames[i].substring(lastColon + 1);
                    }
                    BSADataRecord bsarec = new BSADataRecord();
                    bsarec.setRootName(rootNames[i]);
                    bsarec.setAttribute(attribute);
                    if (columnsN > 1) {
                        bsarec.setSource(sources[i]);
                        bsarec.setPhysicsName(elementNames[i]);
                        bsarec.setArea(area[i]);
                        if (z[i].length() > 1 ) bsarec.setSCoord(Double.parseDouble(z[i]));
                        bsarec.setUnit(unit);
                        if (elementNames[i].length() < 2) { // for some reason Element name is blank
                            int colon = rootNames[i].indexOf(":");
                            String temp = rootNames[i].substring(0, colon);
                            temp = temp.concat(rootNames[i].substring(colon + 1, colon + 5));
                            int lastInd = rootNames[i].lastIndexOf(":");
                            temp = temp.concat(rootNames[i].substring(colon + 6, lastInd));

                            bsarec.setPhysicsName(temp);
                        }
                    }
                    if (attribute.contains("LCLSBEAMRATE")) {
                        Message.debug("LCLSBEAMRATE:" + bsarec);

                        bsarec.setSource("SLC");
                        bsarec.setPhysicsName("LCLSBEAMRATE");
                    } else if (attribute.contains("QANN")) {
                        Message.debug("QANN:" + bsarec);
                        bsarec.setSource("SLC");
                        bsarec.setPhysicsName("Announced Beam Charge");
                    }
                    bsaDeviceList.add(bsarec);
                }
            }
        }
    }

    /**
     * Returns the DaObject created in the
     * { @link #BSADevices() constructor}
     * @return The DaObject used for the aida queries
     */
    public DaObject getTheDa() {
        return theDa;
    }

    /**
     * Sets the DaObject used for the aida queries
     * @param theDa The DaObject to use
     */
    public void setTheDa(DaObject theDa) {
        this.theDa = theDa;
    }

    /**
     * Returns the current instance of the Err
     * @return The error object that is currently in use
     */
    public Err getTheErr() {
        return theErr;
    }

    /**
     * Sets the current instance of the Err
     * @param theErr The error object that will be acted upon
     */
    public void setTheErr(Err theErr) {
        this.theErr = theErr;
    }

    /**
     * Returns a copy of the <code>ArrayList</code> containing all objects of the
     * <code>BSADataRecord</code> class created in the
     * { @link #readBSANamesAndElements() readBSANamesAndElements()}
     * @return The ArrayList containing only bsaDevice objects of the BSADataRecord type
     */
    public ArrayList<BSADataRecord> getBsaDeviceList() {
        ArrayList<BSADataRecord> bsaList = new ArrayList<BSADataRecord>();

        for (BSADataRecord element : bsaDeviceList) {
            BSADataRecord bsarec = new BSADataRecord();
            bsarec.setRootName(element.getRootName());
            bsarec.setSource(element.getSource());
            bsarec.setPhysicsName(element.getPhysicsName());
            bsarec.setAttribute(element.getAttribute());
            bsarec.setArea(element.getArea());
            bsarec.setUnit(element.getUnit());
            bsarec.setSCoord(element.getSCoord());
            bsaList.add(bsarec);
        }
        return bsaList;
    }

    /**
     * Returns all rootNames
     * @return An array containing all rootNames,
     * i.e. PATT:SYS0:1:PULSEID
     */
    public String[] getrootNames() {
        return rootNames;
    }

    /**
     * Sets the object that will be returned as rootNames
     * @param rootNames A list of rootNames
     */
    public void setrootNames(String[] rootNames) {
        this.rootNames = rootNames;
    }

    /**
     * Returns all bsa sources
     * @return An array containing all sources,
     * i.e. SLC, EPICS
     */
    public String[] getSources() {
        return sources;
    }

    /**
     * Sets the object that will be returned as sources
     * @param sources A list of bsa sources
     */
    public void setSources(String[] sources) {
        this.sources = sources;
    }

    /**
     * Sets up a set of hard coded test PV's to provide when requested
     * @return The test list of PVs to find on EPICS IOC
     */
    public ArrayList<BSADataRecord> getBsaTestList() {

        ArrayList<BSADataRecord> bsaTestList = new ArrayList<BSADataRecord>();

        BSADataRecord bsarec = new BSADataRecord();
        bsarec.setRootName("PATT:SYS0:1:PULSEID");
        bsarec.setPhysicsName("PATTSYS0");
        bsarec.setAttribute("PULSEID");
        bsarec.setSource("EPICS");
        bsaTestList.add(bsarec);

        bsarec = new BSADataRecord();
        bsarec.setRootName("PATT:SYS0:1:SEC");
        bsarec.setPhysicsName("PATTSYS0");
        bsarec.setAttribute("SEC");
        bsarec.setSource("EPICS");
        bsaTestList.add(bsarec);

        bsarec = new BSADataRecord();
        bsarec.setRootName("PATT:SYS0:1:NSEC");
        bsarec.setPhysicsName("PATTSYS0");
        bsarec.setAttribute("NSEC");
        bsarec.setSource("EPICS");
        bsaTestList.add(bsarec);

        return bsaTestList;
    }
}
