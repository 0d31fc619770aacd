/*
 * Maps a BSA data record's state to a display Color and a matching state label by testing
 * conditions in a fixed priority order. Each private check returns a result when its condition
 * holds and otherwise throws UnknownError. The public getSLAColor and getDeviceState overloads
 * chain these checks in nested try/catch blocks, so each failure falls through to the next test.
 * The order is special access state, stale timestamp, unconnected, count mismatch and then alarm
 * severity, with RED or UNKNOWN if nothing matches. The shorter overloads pass count and
 * numRequested as 1, so the count check never fires for them.
 */
package edu.stanford.slac;

import edu.stanford.slac.BSA.BSADataRecord;
import edu.stanford.slac.javainterfaces.EpicsAccess;
import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;

import gov.sns.ca.Timestamp;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utilities that map a BSADataRecord's access value, timestamp age, count and
 * EPICS alarm severity to a display Color and a state name.
 */

public class BSADataRecordColorAPI {

	/**
	 * Color used for devices under feedback control.
	 * @return Color
	 */
	public static Color getFeedbackColor() {		
		// Builds a new Color from one packed RGB integer on every call.
		return new Color(13934615);
	}
	/**
	 * Matches the four special access values; ONLINE, UNCONNECTED and any other value throw so the
	 * caller keeps checking. Checkout and maintenance share yellow, which a minor alarm also uses,
	 * so only the state label tells these apart.
	 */
	private static Color checkAccess(int accessVal) throws UnknownError {
		if(accessVal == EpicsAccess.EPICS_ACCESS_FEEDBACK.getIntVal()) {
			return getFeedbackColor();
		}
		if(accessVal == EpicsAccess.EPICS_ACCESS_OFFLINE.getIntVal()) {
			// #00FFFF 	Cyan Aqua
			return Color.CYAN;
		}
		if(accessVal == EpicsAccess.EPICS_ACCESS_CHECKOUT.getIntVal()) {
			return Color.YELLOW;
		}
		if(accessVal == EpicsAccess.EPICS_ACCESS_MAINT.getIntVal()) {
			return Color.YELLOW;
		}
		throw new java.lang.UnknownError();
	}
	/**
	 * Label counterpart of checkAccess; both must test the same access values so that the color
	 * and the label agree.
	 */
	private static String checkAccessState(int accessVal) throws UnknownError {
		if(accessVal == EpicsAccess.EPICS_ACCESS_FEEDBACK.getIntVal()) {
			return new String("FEEDBACK");
		}
		if(accessVal == EpicsAccess.EPICS_ACCESS_OFFLINE.getIntVal()) {
			
			return new String("OFFLINE");
		}
		if(accessVal == EpicsAccess.EPICS_ACCESS_CHECKOUT.getIntVal()) {
			return new String("CHECKOUT");
		}
		if(accessVal == EpicsAccess.EPICS_ACCESS_MAINT.getIntVal()) {
			return new String("MAINTENANCE");
		}
		throw new java.lang.UnknownError();
	}

	// Age in milliseconds beyond which a timestamp counts as OLD
	public static int msTolerance = 6000;

	/**
	 * Age is the current time minus the timestamp, in ms, and only an age strictly above
	 * msTolerance counts. With the default 6000, a timestamp 7000 ms old gives GRAY, while one
	 * exactly 6000 ms old, or one in the future, throws and the chain continues.
	 */
	private static Color checkOLD(Timestamp t) throws UnknownError {
		long msnow = System.currentTimeMillis();

		long msdiff = msnow - t.getTime();
		if (msdiff > msTolerance) {
			// Grey
			return Color.GRAY;

		} else {
			throw new java.lang.UnknownError();
		}
	}
	/**
	 * Takes its own clock reading, so a record near the threshold can be OLD for the color call
	 * but not for the label call, or the reverse.
	 */
	private static String checkOLDState(Timestamp t) throws UnknownError {
		long msnow = System.currentTimeMillis();

		long msdiff = msnow - t.getTime();
		if (msdiff > msTolerance) {
			return new String("OLD");

		} else {
			throw new java.lang.UnknownError();
		}
	}
	/**
	 * Reached only after the access and age checks, so an unconnected record with a stale
	 * timestamp reports OLD and GRAY, not NOT CONNECTED.
	 */
	private static Color checkConnected(int accessVal) throws UnknownError {
		if (accessVal == EpicsAccess.EPICS_ACCESS_UNCONNECTED.getIntVal()) {
			// White
			return Color.WHITE;
		}
		throw new java.lang.UnknownError();
	}
	private static String checkConnectedState(int accessVal) throws UnknownError {
		if (accessVal == EpicsAccess.EPICS_ACCESS_UNCONNECTED.getIntVal()) {
			return new String("NOT CONNECTED");
		}
		throw new java.lang.UnknownError();
	}

	/**
	 * Any mismatch, larger or smaller, counts; for example, 3 points received out of 5 requested
	 * gives MAGENTA.
	 */
	private static Color checkCount(int count, int numRequested)
	throws UnknownError {
		if (count != numRequested)
			return Color.MAGENTA;
		throw new java.lang.UnknownError();
	}
	private static String checkCountState(int count, int numRequested)
	throws UnknownError {	
		if (count != numRequested)
			return new String("INVALID");
		throw new java.lang.UnknownError();
	}

	/**
	 * Last check in the chain: it maps the four EPICS severities, and any other value throws so
	 * that getSLAColor falls back to RED.
	 */
	private static Color checkEPICSSeverity(int Severity)
	throws UnknownError {
		if (Severity == EpicsAlarmSeverity.EPICS_ALARM_SEVR_NO_ALARM
				.getIntVal()) {
			return Color.GREEN;
		}
		if (Severity == EpicsAlarmSeverity.EPICS_ALARM_SEVR_MINOR
				.getIntVal()) {
			return Color.YELLOW;
		}
		if (Severity == EpicsAlarmSeverity.EPICS_ALARM_SEVR_MAJOR
				.getIntVal()) {
			return Color.RED;
		}
		if (Severity == EpicsAlarmSeverity.EPICS_ALARM_SEVR_INVALID
				.getIntVal()) {
			return Color.MAGENTA;

		}
		throw new java.lang.UnknownError();
	}
	private static String checkEPICSState(int Severity)
	throws UnknownError {
		if (Severity == EpicsAlarmSeverity.EPICS_ALARM_SEVR_NO_ALARM
				.getIntVal()) {
			return new String("NO ALARM");
		}
		if (Severity == EpicsAlarmSeverity.EPICS_ALARM_SEVR_MINOR
				.getIntVal()) {
			return new String("MINOR ALARM");
		}
		if (Severity == EpicsAlarmSeverity.EPICS_ALARM_SEVR_MAJOR
				.getIntVal()) {
			return new String("MAJOR ALARM");
		}
		if (Severity == EpicsAlarmSeverity.EPICS_ALARM_SEVR_INVALID
				.getIntVal()) {
			return new String("INVALID ALARM");

		}
		throw new java.lang.UnknownError();
	}
	
	/**
	 * Takes the history timestamp and severity from the record and skips the count check.
	 */
	public static Color getSLAColor(BSADataRecord bdr) {
		return getSLAColor(bdr.getAccessVal(), bdr.getHstTimestamp(), bdr.getHstSeverity());
	}
	
	public static Color getSLAColor(int accessVal, Timestamp ts, int EPICSSevr) {
		return (getSLAColor(accessVal,ts, EPICSSevr, 1, 1));	
	}

	/**
	 * Exceptions serve as the no-match signal, and each catch moves one step down the priority
	 * list. Example: ONLINE access, a fresh timestamp, counts of 1 and 1 and MINOR severity fall
	 * through four checks and return YELLOW.
	 */
	public static Color getSLAColor(int accessVal, Timestamp ts, int EPICSSevr, int count,
			int numRequested) {

		try {
			return(checkAccess(accessVal) );
		} catch (java.lang.UnknownError ex) {
			// not a special access state, keep checking
			try {
				return(checkOLD(ts));
			} catch (java.lang.UnknownError ex1) {
				// not OLD, keep checking
				try {
					return(checkConnected(accessVal) );
				} catch (java.lang.UnknownError ex2) {
					// not UnConnected, keep checking
					try {
						return(checkCount(count, numRequested) );

					} catch (java.lang.UnknownError ex3) {
						// count matches, keep checking
						try {
							return(checkEPICSSeverity(EPICSSevr) );

						} catch (java.lang.UnknownError ex4) {
							// unrecognized severity
							return Color.RED;
						}
					} // ex3
				} // ex2
			} // ex1
		} // ex

	}
	
	public static String getDeviceState(BSADataRecord bdr) {
		return getDeviceState(bdr.getAccessVal(), bdr.getHstTimestamp(), bdr.getHstSeverity());
	}
	
	public static String getDeviceState(int accessVal, Timestamp ts, int EPICSSevr) {
		return (getDeviceState(accessVal,ts, EPICSSevr, 1, 1));	
	}
	/**
	 * Uses the same order as getSLAColor so the label matches the color; an unmatched severity
	 * yields UNKNOWN where the color is RED.
	 */
	public static String getDeviceState(int accessVal, Timestamp ts, int EPICSSevr, int count,
			int numRequested) {

		try {
			return(checkAccessState(accessVal) );
		} catch (java.lang.UnknownError ex) {
			// not a special access state, keep checking
			try {
				return(checkOLDState(ts));
			} catch (java.lang.UnknownError ex1) {
				// not OLD, keep checking
				try {
					return(checkConnectedState(accessVal) );
				} catch (java.lang.UnknownError ex2) {
					// not UnConnected, keep checking
					try {
						return(checkCountState(count, numRequested) );

					} catch (java.lang.UnknownError ex3) {
						// count matches, keep checking
						try {
							return(checkEPICSState(EPICSSevr) );

						} catch (java.lang.UnknownError ex4) {
							// unrecognized severity
							return new String("UNKNOWN");
						}
					} // ex3
				} // ex2
			} // ex1
		} // ex

	}
	
	/**
	 * Manual check that prints the color and label for one record as its access value and severity
	 * change, then samples it while its timestamp ages.
	 */
	public static void main(String[] args) {
		BSADataRecord bdr;
		
		bdr = new BSADataRecord();
		// Component Testing:
		java.util.Date today = new java.util.Date();
		java.sql.Timestamp sql_ts = new java.sql.Timestamp(today.getTime());
		Timestamp t = new Timestamp(sql_ts);
		// The timestamp is set to now so that the early prints are not caught by the OLD test.
		bdr.setHstTimestamp(t);

		System.out.println("ACCESS OFFLINE is "+getSLAColor(bdr)+" "+getDeviceState(bdr));
		bdr.setAccessVal(EpicsAccess.EPICS_ACCESS_MAINT.getIntVal() );
		System.out.println("ACCESS MAINT is "+getSLAColor(bdr)+" "+getDeviceState(bdr));
		
		bdr.setAccessVal(EpicsAccess.EPICS_ACCESS_ONLINE.getIntVal() );

		System.out.println("ACCESS ONLINE is "+getSLAColor(bdr)+" "+getDeviceState(bdr));
		
		bdr.setAccessVal(EpicsAccess.EPICS_ACCESS_CHECKOUT.getIntVal() );

		System.out.println("ACCESS CHECKOUT is "+getSLAColor(bdr)+" "+getDeviceState(bdr));
		
		bdr.setAccessVal(EpicsAccess.EPICS_ACCESS_UNCONNECTED.getIntVal() );
		System.out.println("ACCESS UNCONNECTED is "+getSLAColor(bdr)+" "+getDeviceState(bdr));
		
		bdr.setAccessVal(EpicsAccess.EPICS_ACCESS_UNKNOWN.getIntVal() );
		System.out.println("ACCESS UNKNOWN is "+getSLAColor(bdr)+" "+getDeviceState(bdr));
	
		bdr.setAccessVal(EpicsAccess.EPICS_ACCESS_FEEDBACK.getIntVal() );
		System.out.println("ACCESS FEEDBACK is "+getSLAColor(bdr)+" "+getDeviceState(bdr));
		// The severity prints need a non-special, connected access value, otherwise an earlier
		// check would answer first.
		bdr.setAccessVal(EpicsAccess.EPICS_ACCESS_ONLINE.getIntVal() );
		bdr.setHstSeverity(EpicsAlarmSeverity.EPICS_ALARM_SEVR_MAJOR.getIntVal());
		System.out.println("ACCESS RUNNING EPICS SEVR MAJOR is "+getSLAColor(bdr)+" "+getDeviceState(bdr));

		bdr.setHstSeverity(EpicsAlarmSeverity.EPICS_ALARM_SEVR_MINOR.getIntVal());
		System.out.println("ACCESS RUNNING EPICS SEVR MINOR is "+getSLAColor(bdr)+" "+getDeviceState(bdr));

		bdr.setHstSeverity(EpicsAlarmSeverity.EPICS_ALARM_SEVR_INVALID.getIntVal());
		System.out.println("ACCESS RUNNING EPICS SEVR INVALID is "+getSLAColor(bdr)+" "+getDeviceState(bdr));
		
		bdr.setHstSeverity(EpicsAlarmSeverity.EPICS_ALARM_SEVR_NO_ALARM.getIntVal());
		System.out.println("ACCESS RUNNING EPICS SEVR NO ALARM is "+getSLAColor(bdr)+" "+getDeviceState(bdr));
		
		System.out.println("waiting 5 seconds for Hst timestamp to go old...");
		
		 SimpleDateFormat formatter;    
	        
	        formatter = new SimpleDateFormat( "HH:mm:ss.SSSSS" );
	        
	        int i = 0;
	        // Ten samples taken 500 ms apart span about 5 seconds of ageing.
	        while ( i < 10 ){
	        	Calendar cal = Calendar.getInstance();
	        	Date now = cal.getTime();
	        	
	        
	        	String now_s = formatter.format(now.getTime());
	        	System.out.println("Now: "+now_s+" Hst ts: "+bdr.getHstTimestamp()+" Color is "+getSLAColor(bdr)+" "+getDeviceState(bdr));
			        	
	                try {
                     Thread.sleep( 500 );
	                } catch ( InterruptedException e ) {
                     e.printStackTrace();
	                }
	            i++;
	        }
		
		
	}
	
}
