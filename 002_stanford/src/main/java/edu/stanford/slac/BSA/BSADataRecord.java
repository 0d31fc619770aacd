/*
 * Holds one beam-synchronous data channel: the names of its process variables, its latest value
 * arrays with their timestamps, status and severity, and the channel monitors that feed them. One
 * copy constructor sizes and seeds the value arrays, after which copyArrays fills them. The other
 * copies only names, monitors and counts. As a connection listener, a dropped connection replaces
 * all three arrays with one-element placeholders and marks access offline. Channel monitors and
 * timestamps are shared by reference between a record and its copies.
 */
package edu.stanford.slac.BSA;

import edu.stanford.slac.ezJCA.ChannelMonitorWrapper;
import edu.stanford.slac.javainterfaces.EpicsAccess;

import gov.sns.ca.Channel;
import gov.sns.ca.ConnectionListener;
import gov.sns.ca.Timestamp;

public class BSADataRecord implements ConnectionListener {

    public static final int InitialArrayListSize = 1000;

    private String rootName = "";

    private String source;

    /**
     * physicsName and area start as "UDF " with a trailing space, and toString prints them that
     * way.
     */
    private String physicsName = "UDF ";

    private String area = "UDF ";

    private String attribute = "";

    private String unit = "";

    private double sCoord = 0.0;

    /**
     * connectionDropped swaps in new arrays instead of writing into these, so a reference taken
     * earlier keeps the old values.
     */
    public double[] hstValues;

    public double[] rmsValues;

    public int[] cntValues;

    /**
     * Holds an EpicsAccess integer value: unconnected at construction, offline after a dropped
     * connection, otherwise whatever was copied or set.
     */
    private int accessVal;

    private int fbckVal;

    public Timestamp hstTimestamp;

    public Timestamp rmsTimestamp;

    public Timestamp cntTimestamp;

    /**
     * The status and severity fields stay -1 until they are set or copied from another record.
     */
    public int hstStatus = -1;

    public int rmsStatus = -1;

    public int cntStatus = -1;

    public int hstSeverity = -1;

    public int rmsSeverity = -1;

    public int cntSeverity = -1;

    /**
     * Both copy constructors copy these process variable names.
     */
    private String hstName = "";

    // name of the oneShot PV
    private String  oneShotName = "";
    
    private String  rmsName = "";

    private String cntName = "";
    
    // Status PV names
    private String accessName = "";
    private String fbckName = "";
    
    /**
     * Monitors are copied by reference, so a record and all its copies share the same monitor
     * objects.
     */
    private ChannelMonitorWrapper hstChanMon = null;

    private ChannelMonitorWrapper cntChanMon = null;

    private ChannelMonitorWrapper rmsChanMon = null;
    
    private ChannelMonitorWrapper oneShotChanMon = null;
    
    private ChannelMonitorWrapper accessChanMon = null;
    private ChannelMonitorWrapper fbckChanMon = null;
    
    /**
     * Every constructor overwrites this default. The default constructor sets 1, the sizing copy
     * sets the largest array length, and the name-only copy takes the source's count.
     */
    private int nuse=Edef.MAX_HST_SIZE;

    /**
     * Placeholder record with one value per array: NaN history, zero rms and a count of one.
     */
    public BSADataRecord() {
        hstValues = new double[1];
        rmsValues = new double[1];
        cntValues = new int[1];
        hstValues[0] = Double.NaN;
        rmsValues[0] = 0.0;
        cntValues[0] = 1;
        nuse = 1;
        accessVal = EpicsAccess.EPICS_ACCESS_UNCONNECTED.getIntVal();
        fbckVal = 2;  // 2 denotes value not initialized
    }

    // Copies a record; with singleVal set the value arrays hold at most one element

    public BSADataRecord(BSADataRecord bsaDataRecord, boolean singleVal) {
        // Example: source arrays of lengths 5, 5 and 5 give new lengths 1, 1 and 1 and nuse 1. An
        // empty source history gives a zero-length history array while the others stay at length
        // 1, and nuse is still 1.
        if (singleVal) {
            hstValues = new double[Math.min(1, bsaDataRecord.hstValues.length)];
            // Index 0 is only seeded here; copyArrays overwrites it when the source array is not
            // empty.
            if (hstValues.length > 0)
                hstValues[0] = Double.NaN;

            rmsValues = new double[Math.min(1, bsaDataRecord.rmsValues.length)];
            if (rmsValues.length > 0)
                rmsValues[0] = 0.0;

            cntValues = new int[Math.min(1, bsaDataRecord.cntValues.length)];
            if (cntValues.length > 0)
                cntValues[0] = 1;

            nuse = Math.max(hstValues.length, Math.max(rmsValues.length, cntValues.length));
        } else {
            // Full-size arrays: only index 0 is seeded and the rest stay zero until copyArrays.
            // Source lengths 5, 5 and 5 give nuse 5.
            hstValues = new double[bsaDataRecord.hstValues.length];
             if (hstValues.length > 0)
                hstValues[0] = Double.NaN;

            rmsValues = new double[bsaDataRecord.rmsValues.length];
            if (rmsValues.length > 0)
                rmsValues[0] = 0.0;
            cntValues = new int[bsaDataRecord.cntValues.length];
            if (cntValues.length > 0)
                cntValues[0] = 1;

            nuse = Math.max(hstValues.length, Math.max(rmsValues.length, cntValues.length));
        }

        rootName = bsaDataRecord.rootName;
        source = bsaDataRecord.source;
        area = bsaDataRecord.area;
        physicsName = bsaDataRecord.physicsName;
        attribute = bsaDataRecord.attribute;
        hstName = bsaDataRecord.hstName;

        accessName = bsaDataRecord.accessName;
        fbckName = bsaDataRecord.fbckName;
        
        rmsName = bsaDataRecord.rmsName;

        cntName = bsaDataRecord.cntName;

        oneShotName = bsaDataRecord.oneShotName;
        
        hstSeverity = bsaDataRecord.hstSeverity;
        rmsSeverity = bsaDataRecord.rmsSeverity;
        cntSeverity = bsaDataRecord.cntSeverity;
        hstStatus = bsaDataRecord.hstStatus;
        rmsStatus = bsaDataRecord.rmsStatus;
        cntStatus = bsaDataRecord.cntStatus;

        // The timestamp objects are shared, not cloned.
        setHstTimestamp(bsaDataRecord.getHstTimestamp());
        setRmsTimestamp(bsaDataRecord.getRmsTimestamp());
        setCntTimestamp(bsaDataRecord.getCntTimestamp());

        hstChanMon = bsaDataRecord.hstChanMon;
        rmsChanMon = bsaDataRecord.rmsChanMon;
        cntChanMon = bsaDataRecord.cntChanMon;
        oneShotChanMon = bsaDataRecord.oneShotChanMon;
        accessChanMon = bsaDataRecord.accessChanMon;
        fbckChanMon    = bsaDataRecord.fbckChanMon;
        accessVal = bsaDataRecord.getAccessVal();
        fbckVal =   bsaDataRecord.getFbckVal();
    }

    /**
     * Copies names, monitors, nuse and the access and feedback values only. The value arrays and
     * timestamps stay null and the status and severity fields stay -1, so the arrays must be
     * assigned before copyArrays or toString is used.
     */
    public BSADataRecord(BSADataRecord bsaDataRecord) {
        rootName = bsaDataRecord.rootName;
        source = bsaDataRecord.source;
        area = bsaDataRecord.area;
        physicsName = bsaDataRecord.physicsName;
        attribute = bsaDataRecord.attribute;

        hstName = bsaDataRecord.hstName;

        accessName = bsaDataRecord.accessName;
        fbckName = bsaDataRecord.fbckName;
        
        rmsName = bsaDataRecord.rmsName;

        cntName = bsaDataRecord.cntName;

        oneShotName = bsaDataRecord.oneShotName;

        hstChanMon = bsaDataRecord.hstChanMon;
        rmsChanMon = bsaDataRecord.rmsChanMon;
        cntChanMon = bsaDataRecord.cntChanMon;
        oneShotChanMon = bsaDataRecord.oneShotChanMon;
        accessChanMon = bsaDataRecord.accessChanMon;
        fbckChanMon    = bsaDataRecord.fbckChanMon;
        nuse = bsaDataRecord.nuse;
        accessVal = bsaDataRecord.getAccessVal();
        fbckVal =   bsaDataRecord.getFbckVal();
    }

    /**
     * Copies as many leading elements as both arrays hold. A destination of length 1 and a source
     * of length 5 take element 0, and a longer destination keeps its own tail values. The
     * destination arrays must be non-null.
     */
    public void copyArrays(BSADataRecord bsaDataRecord) {
        // a single-value copy takes the first value only
        if (bsaDataRecord.hstValues.length > 0)
            System.arraycopy(bsaDataRecord.hstValues, 0, hstValues, 0, Math.min(hstValues.length, bsaDataRecord.hstValues.length));
        if (bsaDataRecord.rmsValues.length > 0)
            System.arraycopy(bsaDataRecord.rmsValues, 0, rmsValues, 0, Math.min(rmsValues.length, bsaDataRecord.rmsValues.length));
        if (bsaDataRecord.cntValues.length > 0)
            System.arraycopy(bsaDataRecord.cntValues, 0, cntValues, 0, Math.min(cntValues.length, bsaDataRecord.cntValues.length));
        
        // The access and feedback values are copied even when all three source arrays are empty.
        accessVal = bsaDataRecord.getAccessVal();
        fbckVal =   bsaDataRecord.getFbckVal();
        
    }
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public String getPhysicsName() {
        return physicsName;
    }

    public void setPhysicsName(String physicsName) {
        this.physicsName = physicsName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getCntSeverity() {
        return cntSeverity;
    }

    public void setCntSeverity(int cntSeverity) {
        this.cntSeverity = cntSeverity;
    }

    public Timestamp getHstTimestamp() {
        return hstTimestamp;
    }

    public void setHstTimestamp(Timestamp hstTimestamp) {
        this.hstTimestamp = hstTimestamp;
    }
    
    public Timestamp getRmsTimestamp() {
        return rmsTimestamp;
    }

    public void setRmsTimestamp(Timestamp rmsTimestamp) {
        this.rmsTimestamp = rmsTimestamp;
    }

    public Timestamp getCntTimestamp() {
        return cntTimestamp;
    }

    public void setCntTimestamp(Timestamp cntTimestamp) {
        this.cntTimestamp = cntTimestamp;
    }
    
    public int getHstStatus() {
        return hstStatus;
    }

    public void setHstStatus(int hstStatus) {
        this.hstStatus = hstStatus;
    }

    public int getRmsStatus() {
        return rmsStatus;
    }

    public void setRmsStatus(int rmsStatus) {
        this.rmsStatus = rmsStatus;
    }

    public int getHstSeverity() {
        return hstSeverity;
    }

    public void setHstSeverity(int hstSeverity) {
        this.hstSeverity = hstSeverity;
    }

    public int getRmsSeverity() {
        return rmsSeverity;
    }

    public void setRmsSeverity(int rmsSeverity) {
        this.rmsSeverity = rmsSeverity;
    }

    /**
     * Ignores which channel dropped: whichever channel is passed, all three arrays are reset.
     * Unlike the default constructor, rms becomes NaN rather than 0.0 and count becomes -1 rather
     * than 1. nuse is left unchanged.
     */
    public void connectionDropped(Channel channel) {

        hstValues = new double[1];
        hstValues[0] = Double.NaN;
        rmsValues = new double[1];
        rmsValues[0] = Double.NaN;
        cntValues = new int[1];
        cntValues[0] = -1;
        accessVal = EpicsAccess.EPICS_ACCESS_OFFLINE.getIntVal();
        fbckVal = 2;  // 2 denotes value not initialized
    }

    /**
     * Nothing changes on connect, so values stay as the last drop left them until new data is
     * written.
     */
    public void connectionMade(Channel channel) {

        return;
    }

    public String getHstName() {
        return hstName;
    }

    public void setHstName(String hstName) {
        this.hstName = hstName;
    }

    public String getRmsName() {
        return rmsName;
    }

    public void setRmsName(String rmsName) {
        this.rmsName = rmsName;
    }

    public String getCntName() {
        return cntName;
    }

    public void setCntName(String cntName) {
        this.cntName = cntName;
    }

    public int getCntStatus() {
        return cntStatus;
    }

    public void setCntStatus(int cntStatus) {
        this.cntStatus = cntStatus;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * Reads hstValues[0], so it needs a history array with at least one element. Unit and z
     * position are printed even when never set, as an empty string and 0.0.
     */
    public String toString() {
        String bsaRec = "BSADataRecord";
        bsaRec += ":  Rootname=" + rootName;
        bsaRec += " \thstValues[0]=" + hstValues[0];
        bsaRec += "\tphysicsName=" + physicsName;
        bsaRec += "\tArea=" + area;
        bsaRec += "\tattribute=" + attribute;
        bsaRec += "\tUnit=" + unit;
        bsaRec += "\tZ=" + sCoord;
        return bsaRec;
    }

    public ChannelMonitorWrapper getHstChanMon() {
        return hstChanMon;
    }

    public void setHstChanMon(ChannelMonitorWrapper hstChanMon) {
        this.hstChanMon = hstChanMon;
    }

    public ChannelMonitorWrapper getCntChanMon() {
        return cntChanMon;
    }

    public void setCntChanMon(ChannelMonitorWrapper cntChanMon) {
        this.cntChanMon = cntChanMon;
    }

   
    public ChannelMonitorWrapper getRmsChanMon() {
        return rmsChanMon;
    }

    public void setRmsChanMon(ChannelMonitorWrapper rmsChanMon) {
        this.rmsChanMon = rmsChanMon;
    }
    

    public String getOneShotName() {
        return oneShotName;
    }

    public void setOneShotName(String oneShotName) {
        this.oneShotName = oneShotName;
    }
    
    public ChannelMonitorWrapper getOneShotChanMon() {
        return oneShotChanMon;
    }

    public void setOneShotChanMon(ChannelMonitorWrapper oneShotChanMon) {
        this.oneShotChanMon = oneShotChanMon;
    }

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * The z position that BSADataRecordComparator uses as its primary sort key.
	 */
	public double getSCoord() {
		return this.sCoord;
	}

	public void setSCoord(double coord) {
		this.sCoord = coord;
	}

    /**
     * Set independently of the array lengths, so after setNuse it may differ from them.
     */
    public int getNuse() {
        return nuse;
    }

    public void setNuse(int num) {
        this.nuse = num;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public String getFbckName() {
        return fbckName;
    }

    public void setFbckName(String fbckName) {
        this.fbckName = fbckName;
    }

    public ChannelMonitorWrapper getAccessChanMon() {
        return accessChanMon;
    }

    public void setAccessChanMon(ChannelMonitorWrapper accessChanMon) {
        this.accessChanMon = accessChanMon;
    }

    public ChannelMonitorWrapper getFbckChanMon() {
        return fbckChanMon;
    }

    public void setFbckChanMon(ChannelMonitorWrapper fbckChanMon) {
        this.fbckChanMon = fbckChanMon;
    }

    public int getAccessVal() {
        return accessVal;
    }

    public void setAccessVal(int accessVal) {
        this.accessVal = accessVal;
    }

    public int getFbckVal() {
        return fbckVal;
    }

    public void setFbckVal(int fbckVal) {
        this.fbckVal = fbckVal;
    }

}
