/*
 * Keeps two orbit snapshots as lists of BSADataRecord: an absolute orbit read from an event
 * definition (Edef) obtained through EdefManager, and a reference orbit loaded from SCORE or
 * copied from live data. Each record carries parallel hstValues, rmsValues and cntValues arrays,
 * and the code treats their last index as the newest sample, while reference and difference
 * records built here hold their value at index 0. Construction picks a system Edef and loads the
 * gold reference, an acquire call then fills AbsoluteOrbit, and only then can getDifferenceOrbit
 * or Save2Matlab combine the two. The reference can also be replaced at run time from live data.
 * Most accessors are synchronized on the instance because AbsoluteOrbit, ReferenceOrbit and edef
 * are replaced whole by the acquire, load and set methods.
 */
package edu.stanford.slac.OrbitData;

import com.jmatio.types.MLStructure;

import edu.stanford.slac.BSA.BSADataRecord;
import edu.stanford.slac.BSA.BSAParams;
import edu.stanford.slac.BSA.Edef;
import edu.stanford.slac.BSA.EdefManager;
import edu.stanford.slac.BSADataRecordColorAPI;
import edu.stanford.slac.Message.Message;
import edu.stanford.slac.Save2Matlab.Save2Matlab;
import edu.stanford.slac.UniqueFileName.UniqueFileName;
import edu.stanford.slac.err.Err;
import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;
import edu.stanford.slac.javainterfaces.Observer;

import gov.sns.ca.Timestamp;
import gov.sns.jca.DbrTimeAdaptor;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JFrame;

public class OrbitData {
	/**
	 * Only read by getVersion.
	 */
	private String	Version = "OrbitData-R0-0-22";
	
	/**
	 * edefMgr is the EdefManager singleton. edef is the event definition that every acquire,
	 * setEdef* and getEdef* call works on; it stays null if the manager is null or getSystemEdef
	 * throws, and those calls need it non-null.
	 */
	private EdefManager		edefMgr = null;
	private Edef			edef = null;

	/**
	 * One record per signal, each holding sample arrays whose last element is the newest; null
	 * until an acquire, load or setAbsoluteOrbit call succeeds.
	 */
	private ArrayList<BSADataRecord> AbsoluteOrbit = null;
	
	/**
	 * Records here carry their value at index 0, which is the only sample getDifferenceOrbit
	 * compares against.
	 */
	private ArrayList<BSADataRecord> ReferenceOrbit = null;
	/**
	 * Set from SCORE on load; cleared to null whenever the reference is replaced from live data or
	 * by setReferenceOrbit.
	 */
	private String ReferenceOrbitComment = null;
	
    /**
     * Handed to reserveEdef when a CUSTOM event definition is reserved.
     */
    private Observer eDefCtrlOFFObserver = null;
	public static String	scoreRegion = "BSA";

	/**
	 * System event definition number that init requests; Edef.OH unless a constructor passes
	 * another.
	 */
	private int defaultEDef = Edef.OH;
	
    public OrbitData() {
    	init();
    }
    
	public OrbitData(int eDef) {
		// Must be assigned before init runs, because init passes defaultEDef to getSystemEdef.
		defaultEDef = eDef;
		init();
	}

	public OrbitData(final Observer observer) {
    	// Stored before init so a later setOrbitDataEdef(CUSTOM, ...) can register it.
    	eDefCtrlOFFObserver = observer;
    	init();
	}

	public OrbitData(final Observer observer, int eDef) {
    	eDefCtrlOFFObserver = observer;
    	defaultEDef = eDef;
    	init();
	}

	/**
	 * Connects to the default system event definition, then loads the gold reference orbit and its
	 * comment from SCORE with no parent window. A getSystemEdef failure is reported through
	 * Message.fatal and edef stays null.
	 */
	private void init() {
		edefMgr = EdefManager.getInstance();
		if ( edefMgr != null) {
			try {
				edef = edefMgr.getSystemEdef(defaultEDef);
			} catch (Exception e) {
				Message.fatal("Sorry, Error while trying to connect to event definition.");
			}
		}
		// loadGold selects the gold orbit as the initial reference; loadReferenceOrbit later uses
		// loadOrbit instead.
		LoadBSAListFromSCORE fromSCORE = new LoadBSAListFromSCORE( LoadBSAListFromSCORE.loadGold, null);
		if ( fromSCORE != null) {
			ReferenceOrbit = fromSCORE.getBSAList();
			ReferenceOrbitComment = fromSCORE.getComment();
		}
	}

	public String getVersion() {	return Version;	}

	/**
	 * Replaces AbsoluteOrbit with the history buffers of the current edef. When isHistoryAcq is
	 * false it first waits one second. Any exception, including an interrupted sleep or a null
	 * edef, is dropped and AbsoluteOrbit keeps its previous value.
	 */
	public synchronized void acquireEdefBuffers() {
		try {
			if ( ! edef.isHistoryAcq() ) Thread.sleep(1000);
			Message.debug("About to get History Data from event definition.");
			AbsoluteOrbit = edef.getHistoryData();
		} catch (Exception e) { }
	}
	
	/**
	 * Replaces AbsoluteOrbit with the latest scalar values. When scalar acquisition is not running
	 * yet, monitors are started and the thread waits three seconds so first values can arrive.
	 * Exceptions are dropped and leave AbsoluteOrbit unchanged.
	 */
	public synchronized void acquireLatestEdefValue() {
		try {
			if ( ! edef.isScalarAcq() ) {
				Message.debug("OrbitDisplayDataAcq about to startScalarMonitors");
				edefMgr.startEdefScalarMonitors(edef);
				// give it a chance to be available
				Thread.sleep(3000);
			}
			Message.debug("About to get Scalar Data from event definition.");
			AbsoluteOrbit = edef.getScalarData();
		} catch (Exception e) { }
	}

	/**
	 * Reports whether the current edef is a client one; with no edef it throws a bare
	 * RuntimeException instead of returning.
	 */
	public boolean isClientEdef() {
		if ( null != edef ) {
			return edef.isClient();
		} else {
			throw new RuntimeException();
		}
	}
	/**
	 * This setter and the following three setEdef* calls act only on client event definitions; for
	 * a system edef they do nothing.
	 */
	public void setEdefMeasCnt( double value ) { 
		if ( edef.isClient() ) BSAParams.setEdefMeasCnt(edef.getEdefNum(), value);
	}
	public void setEdefAvgCnt( double value ) { 
		if ( edef.isClient() ) BSAParams.setEdefAvgCnt(edef.getEdefNum(), value);
	}
	public void setEdefCtrlOn() { 
		if ( edef.isClient() ) BSAParams.setEdefCtrlOn(edef.getEdefNum());
	}
	public void setEdefCtrlOff() { 
		if ( edef.isClient() ) BSAParams.setEdefCtrlOff(edef.getEdefNum());
	}
	public void setEdefFree() { 
		if ( edef.isClient() ) BSAParams.setEdefFree(edef.getEdefNum());
	}
	/**
	 * Reads the control value for any edef, client or system, since it has no isClient check.
	 */
	public double getEdefCtrl() { 
		return BSAParams.getEdefCtrl(edef.getEdefNum());
	}

	/**
	 * Returns the live list, so callers share the same records that later acquire calls replace.
	 */
	public synchronized ArrayList<BSADataRecord> getAbsoluteOrbit() {
		return AbsoluteOrbit;
	}

	// return the last maxOrbits orbits
	public synchronized ArrayList<BSADataRecord> getAbsoluteOrbit(final int maxOrbits) {
		// do we have anything?
		if ( AbsoluteOrbit == null) return AbsoluteOrbit;
		// do we have enough buffers? return them all
		if ( AbsoluteOrbit.get(0).hstValues.length <= maxOrbits) return AbsoluteOrbit;	
		// need to create a new array with only the last maxOrbits buffers
		ArrayList<BSADataRecord> orbit = new ArrayList<BSADataRecord>(BSADataRecord.InitialArrayListSize);
		// Each output record gets fresh arrays of length maxOrbits filled with the tail of the
		// source. Example: 10 samples and maxOrbits 3 give source indices 7, 8 and 9.
		for (final BSADataRecord absElement : AbsoluteOrbit) {
			// The copied record's own arrays are replaced right below, so only its metadata
			// carries over.
			final BSADataRecord element = new BSADataRecord(absElement, Boolean.FALSE);
			element.hstValues = new double[maxOrbits];
			element.rmsValues = new double[maxOrbits];
			element.cntValues = new int[maxOrbits];
			for (int i=0; i<maxOrbits; ++i) {
				// Only the first record's length was checked above, so a shorter record can get a
				// negative index here. Example: 2 samples and maxOrbits 3 give min(-1,1) = -1 for
				// i = 0, then 0 and 1.
				int index = Math.min(absElement.hstValues.length - maxOrbits + i, absElement.hstValues.length - 1);
				// A negative index is redirected to the newest sample, so in the example above the
				// output becomes source indices 1, 0, 1. A record with no samples keeps -1 and its
				// output arrays stay zero.
				if (index < 0) index = absElement.hstValues.length - 1;
				// not obvious under what circumstances index < 0 can occur but check for it at a low overhead cost
				if (index >= 0) {	
					element.hstValues[i] = absElement.hstValues[index];
					element.rmsValues[i] = absElement.rmsValues[index];
					element.cntValues[i] = absElement.cntValues[index];
				}
			}
			orbit.add(element);
		}
		return orbit;
	}	

	/**
	 * Timestamps for the current absolute orbit, built by the static helper below.
	 */
	public synchronized ArrayList<Timestamp> getAbsOrbitTimestamps() {
		return getOrbitTimestamps(AbsoluteOrbit);
	}
	
	/**
	 * Builds one Timestamp per sample from the PATTSYS0 SEC and NSEC records. If either is missing
	 * or rejected, it returns a single timestamp taken from the first record that has samples. It
	 * returns an empty list for a null Orbit or when no record has samples. Being static
	 * synchronized, it locks the class, not an OrbitData instance.
	 */
	public static synchronized ArrayList<Timestamp> getOrbitTimestamps( final ArrayList<BSADataRecord> Orbit) {
		BSADataRecord secBSADataRecord = null;
		BSADataRecord nsecBSADataRecord = null;
		ArrayList<Timestamp> OrbitTimestamps = new ArrayList<Timestamp> (Edef.MAX_HST_SIZE);
		if (Orbit != null) {
			//search through BSADataRecord list to obtain the timestamp
			// store separate seconds and nanoseconds time references
			for (final BSADataRecord element : Orbit) {
				// If several records match, the last one in the list wins.
				if (element.getPhysicsName().equals("PATTSYS0") &&
					element.getAttribute().equals("SEC")) {
					secBSADataRecord = element;
					// IEEEremainder is 0 when the first sample is an exact multiple of 10000 (for
					// example 0 or 20000). Such a record is discarded, which forces the
					// single-timestamp fallback. Each record needs at least one sample for this
					// check.
					if (0.0 == Math.IEEEremainder(element.hstValues[0],10000)) {
						Message.debug("Unreasonable timestamp, SEC="+String.format("%.0f",element.hstValues[0]));
						secBSADataRecord = null;
					}			
				}
				if (element.getPhysicsName().equals("PATTSYS0") &&
					element.getAttribute().equals("NSEC")) {
					nsecBSADataRecord = element;
					if (0.0 == Math.IEEEremainder(element.hstValues[0],10000)) {
						Message.debug("Unreasonable timestamp, NSEC="+String.format("%.0f",element.hstValues[0]));
						nsecBSADataRecord = null;
					}			
				}
			}// for Orbit
			if (secBSADataRecord!=null && nsecBSADataRecord!=null) {
				final BigDecimal epics_second_offset = 
					DbrTimeAdaptor.EPOCH_SECONDS_OFFSET;
				// Walks the seconds record's length, so the nanoseconds record must have at least
				// as many samples.
				for ( int i=0 ; i < secBSADataRecord.hstValues.length ; i++ ) {
					BigDecimal bd_sec = new BigDecimal((long)secBSADataRecord.hstValues[i]);
					BigDecimal bd_nsec = new BigDecimal(0);
					// Scale 9 turns the integer count into seconds. Example: SEC 100 and NSEC
					// 500000000 give 100.500000000, to which the EPICS epoch offset is then added.
					bd_nsec = BigDecimal.valueOf((long)nsecBSADataRecord.hstValues[i],9);
					BigDecimal bd_fullsec = new BigDecimal(0);
					bd_fullsec = bd_sec.add(bd_nsec);
					BigDecimal bd_ts = new BigDecimal(0);
					bd_ts = bd_fullsec.add(epics_second_offset);
					OrbitTimestamps.add(new Timestamp(bd_ts));
				}
			} // if data from seconds and nanoseconds PVs 
			// Reached when no SEC/NSEC pair was usable or the SEC record had no samples.
			if (OrbitTimestamps.size() == 0) {
				//no timestamp monitoring of data
				// use the timestamp of the first element holding data
				for (final BSADataRecord element : Orbit) {
					if (element.hstValues.length > 0) {
						OrbitTimestamps.add(element.getHstTimestamp());
						return OrbitTimestamps;
					}
				}
			} else {
				return OrbitTimestamps;
			}
		}
		return OrbitTimestamps;
	}

	/**
	 * Writes twelve fields for one record into mls, each suffixed with name: values, status,
	 * severity and time for the hst, rms and cnt series. A timestamp whose toString throws,
	 * including a null timestamp, is stored as the text Unknown.
	 */
	private static void ConvertOneBSA2Matlab(final MLStructure mls, final String name, final BSADataRecord bsa) {
		String timeString = null;
		mls.setField(name,Save2Matlab.convert2Matlab(bsa.hstValues));
		mls.setField("status"+name,Save2Matlab.convert2Matlab(bsa.getHstStatus()));
		mls.setField("severity"+name,Save2Matlab.convert2Matlab(bsa.getHstSeverity()));
		try  { timeString = bsa.getHstTimestamp().toString(); } catch(Exception e) { timeString = new String("Unknown"); }
		mls.setField("time"+name,Save2Matlab.convert2Matlab(timeString));
		mls.setField("rms"+name,Save2Matlab.convert2Matlab(bsa.rmsValues));
		mls.setField("rmsStatus"+name,Save2Matlab.convert2Matlab(bsa.getRmsStatus()));
		mls.setField("rmsSeverity"+name,Save2Matlab.convert2Matlab(bsa.getRmsSeverity()));
		try  { timeString = bsa.getRmsTimestamp().toString(); } catch(Exception e) { timeString = new String("Unknown"); }
		mls.setField("rmsTime"+name,Save2Matlab.convert2Matlab(timeString));
		mls.setField("cnt"+name,Save2Matlab.convert2Matlab(bsa.cntValues));
		mls.setField("cntStatus"+name,Save2Matlab.convert2Matlab(bsa.cntStatus));
		mls.setField("cntSeverity"+name,Save2Matlab.convert2Matlab(bsa.getCntSeverity()));
		try  { timeString = bsa.getCntTimestamp().toString(); } catch(Exception e) { timeString = new String("Unknown"); }
		mls.setField("cntTime"+name,Save2Matlab.convert2Matlab(timeString));
	}
	
	/**
	 * Writes the EDEF name and one MATLAB structure per absolute record to a new uniquely named
	 * .mat file. When a reference exists, it adds Reference and Difference fields for records with
	 * the same root name. AbsoluteOrbit must be non-null, and non-empty when a reference exists.
	 */
	public synchronized void Save2Matlab() {
		String				matlabStructureName;
		ArrayList<BSADataRecord> diffOrbit = null;
		// The difference uses the newest absolute sample in TMIT-ratio mode; diffOrbit stays null
		// only when there is no reference, and then it is never read.
		if (ReferenceOrbit != null) diffOrbit = getDifferenceOrbit(diffTMITOrbit);
		UniqueFileName myFileName = new UniqueFileName("OrbitData","mat");
		Save2Matlab save2Matlab = new Save2Matlab(myFileName.get());
		final int dims[] = { 1, 1 };
		save2Matlab.add("EDEF_NAME",edef.getName());
		
		for (final BSADataRecord element : AbsoluteOrbit) {
			matlabStructureName = new String(element.getPhysicsName());
			// The name is the physics name, or, for a physics name starting with UDF, the root
			// name up to its last colon. Either way the last colon segment of the root name is
			// appended.
			if (matlabStructureName.indexOf("UDF") == 0) {
				// if no physics name use the first 2 fields in standard area
				matlabStructureName = new String(element.getRootName());
				matlabStructureName = matlabStructureName.substring(0,matlabStructureName.lastIndexOf(":"));
			}
			// Example: root name BPMS:IN20:221:X with physics name UDF... gives BPMS:IN20:221:X,
			// stored as BPMS_IN20_221_X. The root name must contain a colon, or substring throws.
			matlabStructureName = matlabStructureName.concat(element.getRootName().substring(element.getRootName().lastIndexOf(":")));
			final MLStructure mls = new MLStructure(matlabStructureName.replace(":","_"),dims);
			ConvertOneBSA2Matlab(mls,"Value",element);
			if (ReferenceOrbit != null) {
				// Every reference record with the same root name is written under the same field
				// names.
				for (final BSADataRecord refElement : ReferenceOrbit) {
					if (element.getRootName().equals(refElement.getRootName())) {
						ConvertOneBSA2Matlab(mls,"Reference",refElement);
					}									
				}
				for (final BSADataRecord diffElement : diffOrbit) {
					if (element.getRootName().equals(diffElement.getRootName())) {
						ConvertOneBSA2Matlab(mls,"Difference",diffElement);
					}									
				}
			}
			// Save other data fields as char
			mls.setField("area",Save2Matlab.convert2Matlab(element.getArea()));
			// Device state computed by BSADataRecordColorAPI from the record, stored as text.
			mls.setField("access",Save2Matlab.convert2Matlab(BSADataRecordColorAPI.getDeviceState(element)));
			mls.setField("pv",Save2Matlab.convert2Matlab(element.getOneShotName()));
			save2Matlab.add(mls);
		}
		save2Matlab.write();
	}

	/**
	 * Sends a one-sample snapshot of the newest absolute values to SCORE. Records with no samples
	 * are left out, and nothing is sent when AbsoluteOrbit is null.
	 */
	public synchronized void saveAbsoluteOrbit() {
		if (AbsoluteOrbit != null) {
			final ArrayList<edu.stanford.slac.BSA.BSADataRecord> Orbit2Save = new ArrayList<edu.stanford.slac.BSA.BSADataRecord>(BSADataRecord.InitialArrayListSize);
			for (final edu.stanford.slac.BSA.BSADataRecord element : AbsoluteOrbit) {
				final int index  = element.hstValues.length - 1;
				if (index >= 0) {
					// The TRUE copy is written only at index 0, the same layout reference records
					// use.
					final edu.stanford.slac.BSA.BSADataRecord saveElement = new edu.stanford.slac.BSA.BSADataRecord(element, Boolean.TRUE);
					saveElement.hstValues[0]=element.hstValues[index];
					saveElement.rmsValues[0]=element.rmsValues[index];
					saveElement.cntValues[0]=element.cntValues[index];
					Orbit2Save.add(saveElement);
				}
			}
			final SaveBSAList2SCORE toSCORE = new SaveBSAList2SCORE(Orbit2Save);
			toSCORE.isSuccess();
		}		
	}

	/**
	 * Replaces AbsoluteOrbit with whatever SCORE returns, parenting any dialog on parentFrame;
	 * unlike the set methods, it is not synchronized.
	 */
	public void loadAbsoluteOrbit(final JFrame parentFrame) {
		final LoadBSAListFromSCORE fromSCORE = new LoadBSAListFromSCORE( LoadBSAListFromSCORE.loadOrbit, parentFrame);
		AbsoluteOrbit = fromSCORE.getBSAList();
	}
	
	/**
	 * Uses the same loadOrbit mode as loadAbsoluteOrbit and leaves ReferenceOrbitComment as it
	 * was.
	 */
	public void loadReferenceOrbit(final JFrame parentFrame) {
		final LoadBSAListFromSCORE fromSCORE = new LoadBSAListFromSCORE( LoadBSAListFromSCORE.loadOrbit, parentFrame);
		ReferenceOrbit = fromSCORE.getBSAList();
	}
	
	public void saveReferenceOrbit() {
		// Saves the reference list as stored, with values at index 0.
		final SaveBSAList2SCORE toSCORE = new SaveBSAList2SCORE( ReferenceOrbit);
		toSCORE.isSuccess();
	}
	
	/**
	 * Uses the scalar list returned by edef directly as the reference, without copying it.
	 */
	public synchronized void collectInstantReference() {
		ReferenceOrbit = edef.getScalarData();
		ReferenceOrbitComment = null;
	}
	
	/**
	 * Makes the newest absolute sample of each record the reference. With a null AbsoluteOrbit the
	 * reference is unchanged, but the comment is still cleared.
	 */
	public synchronized void saveInstantReferenceOrbit() {
		setReferenceOrbit(AbsoluteOrbit);
		ReferenceOrbitComment = null;
	}
	
	public synchronized void setReferenceOrbit( final ArrayList<BSADataRecord> Orbit) {
		// Edef.MAX_HST_SIZE is clamped per record to its last index below, so this selects the
		// newest sample.
		if (Orbit != null) setReferenceOrbit(Orbit, Edef.MAX_HST_SIZE);
		ReferenceOrbitComment = null;
	}
	
	/**
	 * Rebuilds the reference from sample index of each record of Orbit, clamped to that record's
	 * last index. Example: index 5 on a 3-sample record reads index 2.
	 */
	public synchronized void setReferenceOrbit( final ArrayList<BSADataRecord> Orbit, int index) {
		if (Orbit == null) return;
		ReferenceOrbit = new ArrayList<BSADataRecord>(BSADataRecord.InitialArrayListSize);
		ReferenceOrbitComment = null;
		for (BSADataRecord element : Orbit) {
			final int myIndex = Math.min(index, element.hstValues.length - 1);
			final BSADataRecord refElement = new BSADataRecord(element, Boolean.TRUE);
			// A record with no samples gives -1 and is still added, keeping whatever values the
			// copy constructor set.
			if (myIndex >= 0) {
				refElement.hstValues[0]=element.hstValues[myIndex];
				refElement.rmsValues[0]=element.rmsValues[myIndex];
				refElement.cntValues[0]=element.cntValues[myIndex];
			}
			ReferenceOrbit.add(refElement);
		}
	}

	/**
	 * Same as the two-argument form, but it also sets the hst, rms and cnt timestamps of every
	 * reference record to ts.
	 */
	public synchronized void setReferenceOrbit( final ArrayList<BSADataRecord> Orbit, int index, Timestamp ts) {
		if (Orbit == null) return;
		ReferenceOrbit = new ArrayList<BSADataRecord>(BSADataRecord.InitialArrayListSize);
		ReferenceOrbitComment = null;
		for (BSADataRecord element : Orbit) {
			final int myIndex = Math.min(index, element.hstValues.length - 1);
			final BSADataRecord refElement = new BSADataRecord(element, Boolean.TRUE);
			if (myIndex >= 0) {
				refElement.hstValues[0]=element.hstValues[myIndex];
				refElement.rmsValues[0]=element.rmsValues[myIndex];
				refElement.cntValues[0]=element.cntValues[myIndex];
			}
			refElement.setHstTimestamp(ts);
			refElement.setRmsTimestamp(ts);
			refElement.setCntTimestamp(ts);
			ReferenceOrbit.add(refElement);
		}
	}

	public synchronized void setReferenceOrbitComment( final String s) {
		// A null s throws NullPointerException here.
		ReferenceOrbitComment = new String(s);
	}
	
	/**
	 * Deep-copies Orbit sample by sample, so later changes to the caller's records do not reach
	 * AbsoluteOrbit. It relies on the FALSE copy having arrays at least as long as the source.
	 */
	public synchronized void setAbsoluteOrbit( final ArrayList<BSADataRecord> Orbit) {
		if (Orbit == null) return;
		AbsoluteOrbit = new ArrayList<BSADataRecord>(BSADataRecord.InitialArrayListSize);
		for (BSADataRecord element : Orbit) {
			final BSADataRecord absElement = new BSADataRecord(element, Boolean.FALSE);
			for (int i=0; i < element.hstValues.length; ++i) {
				absElement.hstValues[i]=element.hstValues[i];
				absElement.rmsValues[i]=element.rmsValues[i];
				absElement.cntValues[i]=element.cntValues[i];
			}
			AbsoluteOrbit.add(absElement);
		}
	}

	public synchronized ArrayList<BSADataRecord> getReferenceOrbit() {
		return ReferenceOrbit;
	}
	
	public synchronized String getReferenceOrbitComment() {
		return ReferenceOrbitComment;
	}
	
	/**
	 * diffType values for getDifferenceOrbit. differenceOrbit keeps raw values except for X/Y
	 * subtraction. diffTMITOrbit also divides TMIT by its reference and zeroes other matched
	 * non-X/Y values.
	 */
	public static final int	differenceOrbit		= 1;
	public static final int	diffTMITOrbit		= 2;

	/**
	 * Uses the newest sample index of the first absolute record; AbsoluteOrbit must be non-null
	 * and non-empty.
	 */
	public synchronized ArrayList getDifferenceOrbit(final int diffType) {
		return getDifferenceOrbit(AbsoluteOrbit.get(0).hstValues.length - 1, diffType); 
	}

	public synchronized ArrayList getDifferenceOrbit(final int whichOrbit, final int diffType) {
		return getDifferenceOrbit(AbsoluteOrbit, whichOrbit, diffType); 
	}

	/**
	 * Same default index, but taken from the given Orbit's first record.
	 */
	public synchronized ArrayList getDifferenceOrbit(final ArrayList<BSADataRecord> Orbit, final int diffType) { 
		return getDifferenceOrbit(Orbit, Orbit.get(0).hstValues.length - 1, diffType); 
	}
	
	/**
	 * Builds one record per eligible input record with the result at index 0, or returns null if
	 * either orbit is null. Input records with no samples are skipped. Records that match no
	 * reference record keep INVALID severity.
	 */
	public synchronized ArrayList getDifferenceOrbit(final ArrayList<BSADataRecord> Orbit, final int whichOrbitArg, final int diffType) {
		BSADataRecord diffElement;
		int whichOrbit;

		if (ReferenceOrbit == null) return null;
		if (Orbit == null) return null;
		ArrayList<BSADataRecord> diffOrbit = new ArrayList<BSADataRecord>(BSADataRecord.InitialArrayListSize);
		for (final BSADataRecord element : Orbit) {
			// Clamped per record, so shorter records use their own newest sample.
			whichOrbit = Math.min(whichOrbitArg, element.hstValues.length - 1);
			if (whichOrbit >= 0) {
				// timestamps are not involved in the subtraction
				// they are passed on
				if (element.getPhysicsName().equals("PATTSYS0") || 
					element.getPhysicsName().equals("LCLSBEAMRATE")) {
					// PATTSYS0 and LCLSBEAMRATE records are copied unchanged with their status and
					// severity so timestamps and rate stay available.
					diffElement = new BSADataRecord(element, Boolean.TRUE);
					diffElement.hstValues[0]=element.hstValues[whichOrbit];
					diffElement.rmsValues[0]=element.rmsValues[whichOrbit];
					diffElement.cntValues[0]=element.cntValues[whichOrbit];
					diffElement.hstSeverity = element.hstSeverity;
					diffElement.rmsSeverity = element.rmsSeverity;
					diffElement.cntSeverity = element.cntSeverity;
					diffElement.hstStatus = element.hstStatus;
					diffElement.rmsStatus = element.rmsStatus;
					diffElement.cntStatus = element.cntStatus;
					diffOrbit.add(diffElement);
				}
				// only RFB, toroid and BPM readbacks are compared with the reference
				if ( element.getPhysicsName().startsWith("RFB") ||
					element.getRootName().indexOf("TORO") >= 0 ||
					element.getRootName().indexOf("BPMS") >= 0
				) {
					// Starts at zero with INVALID severity; only a matching reference record below
					// can make it valid.
					diffElement = new BSADataRecord(element, Boolean.TRUE);
					diffElement.rmsValues[0]=0;
					diffElement.hstValues[0] = 0;
					diffElement.cntValues[0] = 0;
					// In differenceOrbit mode the raw value and count are kept; in diffTMITOrbit
					// mode they stay zero unless the rules below replace them.
					if ( differenceOrbit == diffType) {
						diffElement.hstValues[0]=element.hstValues[whichOrbit];
						diffElement.cntValues[0]=element.cntValues[whichOrbit];
					}
					diffElement.hstSeverity = EpicsAlarmSeverity.EPICS_ALARM_SEVR_INVALID.getIntVal();
					// The first reference record with samples and the same physics name and
					// attribute is used; the break stops the search there.
					for (final BSADataRecord refElement : ReferenceOrbit) {
						if (refElement.hstValues.length > 0 &&
							diffElement.getPhysicsName().equals(refElement.getPhysicsName()) &&
							diffElement.getAttribute().equals(refElement.getAttribute())) {
							// The smaller count of the two decides below whether a real difference
							// is taken.
							diffElement.cntValues[0]=Math.min(element.cntValues[whichOrbit], refElement.cntValues[0]);
							if ( diffElement.getAttribute().equals("X") ||	
								 diffElement.getAttribute().equals("Y") ) {
								// Example: current X 1.25 with count 10 against reference 1.00
								// with count 8 gives count 8 and value 0.25. With a zero count the
								// larger of the two raw values is kept instead.
								if ( diffElement.cntValues[0] > 0 ) {
									try { diffElement.hstValues[0]=element.hstValues[whichOrbit] - refElement.hstValues[0]; }  
									catch(Exception e) { diffElement.hstValues[0] = 0; }
								} else {
									try { diffElement.hstValues[0]=Math.max(element.hstValues[whichOrbit],refElement.hstValues[0]); } 
									catch(Exception e) { diffElement.hstValues[0] = 0; }
								}
							}
							// a ratio has no meaning when Ref == 0
							if ( diffTMITOrbit   == diffType &&	diffElement.getAttribute().equals("TMIT")) {
								// A zero reference also marks the stored reference record's hst
								// severity INVALID; this persists in ReferenceOrbit and feeds the
								// severity maximum below.
								if ( 0.0 == refElement.hstValues[0] ) {
									refElement.setHstSeverity(EpicsAlarmSeverity.EPICS_ALARM_SEVR_INVALID.getIntVal());
									try { diffElement.hstValues[0]=Math.max(element.hstValues[whichOrbit],refElement.hstValues[0]); } 
									catch(Exception e) { Message.error("Error in diff Orbit calculation for "+diffElement.getPhysicsName()+" "+diffElement.getRootName()+":"+diffElement.getAttribute()); diffElement.hstValues[0] = 0; }
								} else {
									// Example: current TMIT 2.0e9 over reference 1.0e9 gives 2.0.
									try { diffElement.hstValues[0]=element.hstValues[whichOrbit]/refElement.hstValues[0]; } 
									catch(Exception e) { Message.error("Error in diffTMIT calculation for "+diffElement.getPhysicsName()+" "+diffElement.getRootName()+":"+diffElement.getAttribute()); diffElement.hstValues[0] = 0; }
								}
							}
							// These maxima replace the INVALID set earlier, so the result takes
							// the worse status and severity of the two.
							diffElement.hstSeverity = Math.max(element.hstSeverity,refElement.hstSeverity);
							diffElement.rmsSeverity = Math.max(element.rmsSeverity,refElement.rmsSeverity);
							diffElement.cntSeverity = Math.max(element.cntSeverity,refElement.cntSeverity);
							diffElement.hstStatus   = Math.max(element.hstStatus,refElement.hstStatus);
							diffElement.rmsStatus   = Math.max(element.rmsStatus,refElement.rmsStatus);
							diffElement.cntStatus   = Math.max(element.cntStatus,refElement.cntStatus);
							break;	// did what we came here to do
						}
					}
					diffOrbit.add(diffElement);
				}
			}
		}
		return diffOrbit;
	}
	
	/**
	 * Releases the current edef, then either reserves a CUSTOM client edef under clientEdefName
	 * and opens its edm screen, or takes the system edef numbered edefType. If reservation returns
	 * null or getSystemEdef throws after a release, edef is not a usable definition afterward.
	 */
	public synchronized void setOrbitDataEdef(final int edefType, final String clientEdefName, final boolean useMonitors) {
		// release existing edef if it is defined
		if (edef != null) {
	 		Message.debug("setOrbitDataEdef about to edefMgr.releaseEdef");
			edefMgr.releaseEdef(edef,null);
			Message.debug("OrbitData.setOrbitDataEdef edefMgr.releaseEdef done");
		}
		if (edefType == Edef.CUSTOM) {	
			Message.debug("OrbitData.setOrbitDataEdef about to edefMgr.reserveEdef");
			// The observer stored by the constructor is registered with the reservation.
			edef = edefMgr.reserveEdef(clientEdefName,true,eDefCtrlOFFObserver);		
			if (edef == null) { 
				Message.fatal("Sorry, eDef reservation failed.");
			} else {
				Message.debug("OrbitData.setOrbitDataEdef about to edef.getEdefNum");
				final int edefNum = edef.getEdefNum();
				Message.debug("OrbitData.setOrbitDataEdef edef.getEdefNum done");
	 			// The reserved number is passed as both MD and MDID macros; Runtime.exec splits
	 			// this string on whitespace into the command and its arguments.
	 			final String edefEDMScreen = "edm -eolc -x -m MD="+edefNum+",MDID="+edefNum+
	 				",LOCA=SYS0,IOCUNIT=EV01,IOCLOCA=IN20 bsaEdefOrbit";
	 			try {
	 				Runtime rtime = Runtime.getRuntime();
					Message.info("OrbitData.setOrbitDataEdef about to open EDM screen for edefNum="+edefNum);
	 				// The process is started and not waited for; a launch failure only prints a
	 				// stack trace.
	 				rtime.exec( edefEDMScreen );
					Message.info("OrbitData.setOrbitDataEdef open EDM screen for edefNum="+edefNum+" done.");
	 			} catch( Exception e )  {
	 				e.printStackTrace();
	 			}
			}
		} else {
			try {
				Message.debug("OrbitData.setOrbitDataEdef about to edefMgr.getSystemEdef");
				edef = edefMgr.getSystemEdef(edefType);
				Message.debug("OrbitData.setOrbitDataEdef edefMgr.getSystemEdef done.");
			} catch (Exception e) {
				Message.fatal("edefMgr.getSystemEdef FAILED!");
			}
		}
	}

	public Edef getEdef() {
		return edef;
	}
	
	/**
	 * Replaces edef without releasing the previous one, unlike setOrbitDataEdef, and without
	 * synchronization.
	 */
	public void setEdef(Edef edef) {
		this.edef = edef;
	}

	/**
	 * Timing harness on the default system edef. It takes history buffers, makes them the
	 * reference, then times 20 history acquisitions and difference computations. It then stops
	 * history monitors and times 20 scalar acquisitions, logging values for the record whose root
	 * name equals BPM2Check.
	 */
	public static void main(String[] args) {
		final String BPM2Check = "BPMS:UND1:790:X";
		OrbitData myOrbitData;
	    ArrayList<BSADataRecord> absOrbit;
	    ArrayList<BSADataRecord> refOrbit;
	    ArrayList<BSADataRecord> diffOrbit;
	    
		Err.getInstance("Orbit Data");
		
	    int nOrbits;
	    long msstart,msend,msdiff,min,max,sum;
	    long[] tOrbit;
		
	    Message.info("About to collect first BSA buffer.");
		msstart = System.currentTimeMillis();
		myOrbitData = new OrbitData();
		myOrbitData.acquireEdefBuffers();
		msend  = System.currentTimeMillis();
		msdiff = msend-msstart;
		Message.info("Took "+msdiff+" ms to collect first BSA buffer.");
		
		absOrbit = myOrbitData.getAbsoluteOrbit();
		try {
		// A null list or an empty sample array throws inside this try and is reported as no data.
		for (BSADataRecord abs : absOrbit) {
			if ( abs.getRootName().equals(BPM2Check) ) {
				Message.info(BPM2Check+
					" absolute["+(abs.hstValues.length - 1)+"]="+abs.hstValues[abs.hstValues.length - 1]+
					" cnt["+(abs.cntValues.length - 1)+"]="+abs.cntValues[abs.cntValues.length - 1]);
			}
		}
		} catch ( Exception e ) {  Message.error("No data for "+BPM2Check); }

		Message.info("About to set the just collected data as the reference orbit.");
		msstart = System.currentTimeMillis();
		// The reference is taken from the first history buffer, so later differences compare
		// against it.
		myOrbitData.saveInstantReferenceOrbit();
		msend = System.currentTimeMillis();
		msdiff = msend - msstart;
		Message.info(" ... took "+msdiff+" ms");
		
		refOrbit = myOrbitData.getReferenceOrbit();
		try  {
		for (BSADataRecord abs : absOrbit) {
			if ( abs.getRootName().equals(BPM2Check) ) {
				Message.info(BPM2Check+
					" absolute["+(abs.hstValues.length - 1)+"]="+abs.hstValues[abs.hstValues.length - 1]+
					" cnt["+(abs.cntValues.length - 1)+"]="+abs.cntValues[abs.cntValues.length - 1]);
			}
		}
		for (BSADataRecord ref : refOrbit) {
			if ( ref.getRootName().equals(BPM2Check) ) { Message.info(BPM2Check+
				" reference="+ref.hstValues[0]); }
		} 
		} catch ( Exception e ) {  Message.error("No data for "+BPM2Check); }
		
		Message.info("About to get another BSA buffer.");
		msstart = System.currentTimeMillis();
		myOrbitData.acquireEdefBuffers();
		msend = System.currentTimeMillis();
		msdiff = msend - msstart;
		Message.info(" ... took "+msdiff+" ms");
		
		Message.info("About to get the Absolute orbit.");
		msstart = System.currentTimeMillis();
		absOrbit = myOrbitData.getAbsoluteOrbit();
		msend = System.currentTimeMillis();
		msdiff = msend - msstart;
		Message.info(" ... took "+msdiff+" ms");

		try {
		for (BSADataRecord abs : absOrbit) {
			if ( abs.getRootName().equals(BPM2Check) ) {
				Message.info(BPM2Check+
					" absolute["+(abs.hstValues.length - 1)+"]="+abs.hstValues[abs.hstValues.length - 1]+
					" cnt["+(abs.cntValues.length - 1)+"]="+abs.cntValues[abs.cntValues.length - 1]);
			}
		}
		} catch ( Exception e ) { Message.error("No data for "+BPM2Check); }
		
		Message.info("About to get the Reference orbit.");
		msstart = System.currentTimeMillis();
		refOrbit = myOrbitData.getReferenceOrbit();
		msend = System.currentTimeMillis();
		msdiff = msend - msstart;
		Message.info(" ... took "+msdiff+" ms");
		
		try  {
		for (BSADataRecord ref : refOrbit) {
			if ( ref.getRootName().equals(BPM2Check) ) { Message.info(BPM2Check+
				" reference="+ref.hstValues[0]); }
		} 
		} catch ( Exception e ) {  Message.error("No data for "+BPM2Check); }
		
		Message.info("About to get the diff orbit.");
		msstart = System.currentTimeMillis();
		diffOrbit = myOrbitData.getDifferenceOrbit(differenceOrbit);
		msend = System.currentTimeMillis();
		msdiff = msend - msstart;
		Message.info(" ... took "+msdiff+" ms");

		try {
		for (BSADataRecord abs : absOrbit) {
			if ( abs.getRootName().equals(BPM2Check) ) {
				Message.info(BPM2Check+
					" absolute["+(abs.hstValues.length - 1)+"]="+abs.hstValues[abs.hstValues.length - 1]+
					" cnt["+(abs.cntValues.length - 1)+"]="+abs.cntValues[abs.cntValues.length - 1]);
			}
		}
		for (BSADataRecord ref : refOrbit) {
			if ( ref.getRootName().equals(BPM2Check) ) { Message.info(BPM2Check+
				" reference="+ref.hstValues[0]); }
		} 
		for (BSADataRecord orbit : diffOrbit) {
			if ( orbit.getRootName().equals(BPM2Check) ) { Message.info(BPM2Check+
				" difference="+orbit.hstValues[0]); }
		} 
		} catch ( Exception e ) {  Message.error("No data for "+BPM2Check); }

		// Number of timed iterations for each of the two loops.
		nOrbits = 20;
		tOrbit = new long[nOrbits];
		for (int i=0; i < nOrbits; ++i) {
			Message.info((1+i)+"/"+nOrbits+": About to get another BSA buffer.");
			msstart = System.currentTimeMillis();
			myOrbitData.acquireEdefBuffers();
			msend = System.currentTimeMillis();
			msdiff = msend - msstart;
			tOrbit[i] = msdiff;
			Message.info( " ... took "+msdiff+" ms");
			
			Message.info("About to get the Absolute orbit.");
			msstart = System.currentTimeMillis();
			absOrbit = myOrbitData.getAbsoluteOrbit();
			msend  = System.currentTimeMillis();
			msdiff = msend - msstart;
			Message.info(" ... took "+msdiff+" ms");
			
			Message.info("About to get the Reference orbit.");
			msstart = System.currentTimeMillis();
			refOrbit = myOrbitData.getReferenceOrbit();
			msend  = System.currentTimeMillis();
			msdiff = msend - msstart;
			Message.info(" ... took "+msdiff+" ms");
			
			Message.info("About to get the diffTMIT orbit.");
			msstart = System.currentTimeMillis();
			diffOrbit = myOrbitData.getDifferenceOrbit(diffTMITOrbit);
			msend = System.currentTimeMillis();
			msdiff = msend - msstart;
			Message.info(" ... took "+msdiff+" ms");
			
			try {
			for (BSADataRecord abs : absOrbit) {
				if ( abs.getRootName().equals(BPM2Check) ) {
					Message.info(BPM2Check+
						" absolute["+(abs.hstValues.length - 1)+"]="+abs.hstValues[abs.hstValues.length - 1]+
						" cnt["+(abs.cntValues.length - 1)+"]="+abs.cntValues[abs.cntValues.length - 1]);
					}
			}
			for (BSADataRecord ref : refOrbit) {
				if ( ref.getRootName().equals(BPM2Check) ) { Message.info(BPM2Check+
					" reference="+ref.hstValues[0]); }
			} 
			for (BSADataRecord orbit : diffOrbit) {
				if ( orbit.getRootName().equals(BPM2Check) ) { Message.info(BPM2Check+
					" difference="+orbit.hstValues[0]); }
			} 
			} catch ( Exception e ) {  Message.error("No data for "+BPM2Check); }
			
			Message.info("wait a second...");
			// The one-second pause comes after msdiff was taken, so it is not part of the recorded
			// times.
			try { Thread.sleep(1000); }
			catch (InterruptedException e) { e.printStackTrace(); }
		}

		// The guard keeps tOrbit[0] and the division valid when nOrbits is 0.
		if ( nOrbits > 0 ) {
			min = tOrbit[0];
			max = tOrbit[0];
			sum = 0;	
			for (int i=0; i < nOrbits; ++i) {
				min = Math.min(min, tOrbit[i]);
				max = Math.max(max, tOrbit[i]);
				sum += tOrbit[i];
			}
			// Integer division truncates the average. Example: sum 1005 over 20 runs prints 50.
			Message.info("BSA buffer min="+min+"ms max="+max+"ms avg="+(sum/nOrbits)+"ms");
		}
		
		Message.info("About to stop BSA history monitors.");
		msstart = System.currentTimeMillis();
		// Reads the private edef field directly, which main can do as a member of the class.
		myOrbitData.edef.stopHistoryMonitors();
		msend  = System.currentTimeMillis();
		msdiff = msend - msstart;
		Message.info("Took "+msdiff+" ms to stop history monitors.");
		
		Message.info("About to collect first BSA scalars.");
		msstart = System.currentTimeMillis();
		myOrbitData.acquireLatestEdefValue();
		msend  = System.currentTimeMillis();
		msdiff = msend - msstart;
		Message.info("Took "+msdiff+" ms to collect first BSA scalars.");
		
		absOrbit = myOrbitData.getAbsoluteOrbit();
		try {
		for (BSADataRecord abs : absOrbit) {
			if ( abs.getRootName().equals(BPM2Check) ) {
				Message.info(BPM2Check+
					" absolute["+(abs.hstValues.length - 1)+"]="+abs.hstValues[abs.hstValues.length - 1]+
					" cnt["+(abs.cntValues.length - 1)+"]="+abs.cntValues[abs.cntValues.length - 1]);
				}
		}
		} catch ( Exception e ) { Message.error("No data for "+BPM2Check); }

		// A fresh array so the second statistics cover only scalar acquisitions.
		tOrbit = new long[nOrbits];
		for (int i=0; i < nOrbits; ++i) {
			Message.info((1+i)+"/"+nOrbits+": About to get another BSA scalar orbit.");
			msstart = System.currentTimeMillis();
			// The first of these calls may include the three-second start-up wait if scalar
			// monitors were not running.
			myOrbitData.acquireLatestEdefValue();
			msend = System.currentTimeMillis();
			msdiff = msend - msstart;
			tOrbit[i] = msdiff;
			Message.info( " ... took "+msdiff+" ms");
			
			Message.info("About to get the Absolute orbit.");
			msstart = System.currentTimeMillis();
			absOrbit = myOrbitData.getAbsoluteOrbit();
			msend  = System.currentTimeMillis();
			msdiff = msend - msstart;
			Message.info(" ... took "+msdiff+" ms");
			
			Message.info("About to get the Reference orbit.");
			msstart = System.currentTimeMillis();
			refOrbit = myOrbitData.getReferenceOrbit();
			msend  = System.currentTimeMillis();
			msdiff = msend - msstart;
			Message.info(" ... took "+msdiff+" ms");

			Message.info("About to get the diffTMIT orbit.");
			msstart = System.currentTimeMillis();
			diffOrbit = myOrbitData.getDifferenceOrbit(diffTMITOrbit);
			msend = System.currentTimeMillis();
			msdiff = msend - msstart;
			Message.info(" ... took "+msdiff+" ms");

			try {
			for (BSADataRecord abs : absOrbit) {
				if ( abs.getRootName().equals(BPM2Check) ) {
					Message.info(BPM2Check+
						" absolute["+(abs.hstValues.length - 1)+"]="+abs.hstValues[abs.hstValues.length - 1]+
						" cnt["+(abs.cntValues.length - 1)+"]="+abs.cntValues[abs.cntValues.length - 1]);
					}
			}
			for (BSADataRecord ref : refOrbit) {
				if ( ref.getRootName().equals(BPM2Check) ) { Message.info(BPM2Check+
					" reference="+ref.hstValues[0]); }
			} 
			for (BSADataRecord orbit : diffOrbit) {
				if ( orbit.getRootName().equals(BPM2Check) ) { Message.info(BPM2Check+
					" difference="+orbit.hstValues[0]); }
			} 
			} catch ( Exception e ) {  Message.error("No data for "+BPM2Check); }
			
			Message.info("wait a second...");
			try { Thread.sleep(1000); }
			catch (InterruptedException e) { e.printStackTrace(); }
		}
		if ( nOrbits > 0 ) {
			min = tOrbit[0];
			max = tOrbit[0];
			sum = 0;	
			for (int i=0; i < nOrbits; ++i) {
				min = Math.min(min, tOrbit[i]);
				max = Math.max(max, tOrbit[i]);
				sum += tOrbit[i];
			}
			// Same min, max and truncated average as above, now for single scalar orbits.
			Message.info("BSA single orbit min="+min+"ms max="+max+"ms avg="+(sum/nOrbits)+"ms");
		}

		Message.info("Done.");
		// Ends the JVM whether or not other threads are still running.
		System.exit(0);
	}   
}
