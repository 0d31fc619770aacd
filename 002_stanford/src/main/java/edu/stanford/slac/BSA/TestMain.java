/*
 * Manual test driver: main sets up error reporting and console logging, then fetches a system edef
 * three times in a row. No queue is set here, so EdefManager creates the edef directly on the
 * first round and returns the same cached object on rounds two and three. Every round still waits
 * and reads scalar data again. The Observer callback and getAnotherEdef cover the client-edef path
 * of reserving, monitoring and releasing.
 */
package edu.stanford.slac.BSA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.err.Err;
import edu.stanford.slac.javainterfaces.Observer;
import edu.stanford.slac.javainterfaces.Subject;

import gov.sns.ca.Timestamp;

import java.util.ArrayList;

public class TestMain implements Observer {
	
	private Edef edefClient = null;
	
	public void testCreateCAControl() {}	

	public static void main(String[] args) throws InterruptedException {


        Err.getInstance( "BSA" );
	Message.getPackage().setDebug2Console( true );
	
        Message.info( "hello world" );

    	String author = System.getenv("HOSTNAME");
    	Message.info("ToLogBook Author:"+author);

        TestMain test = new TestMain();
        Edef edef = test.getSystemEdef();
        Message.info("round 2: getSystemEdef..............");
        edef = test.getSystemEdef();
        Message.info("round 3: getSystemEdef..............");
        edef = test.getSystemEdef();

    }
	
	
	/**
	 * Each call sleeps ten times for 1000 ms, about ten seconds in all, before it starts scalar
	 * monitors and logs each record's access name and value.
	 */
	private Edef getSystemEdef() {

		EdefManager edefMgr = EdefManager.getInstance();
		// The manager returns null for a value it has no case for, which would make the calls
		// below fail.
		Edef edef1H = edefMgr.getSystemEdef(0x10);

		Timestamp timerec = null;
		int count = 10;
		for( int i=0; i < count; i++ ) {
			try { Thread.sleep( 1000 ); } catch( Exception e ) {};
		}

        Message.info( "get Scalar Data ... " );

		edef1H.startScalarMonitors();
		ArrayList<BSADataRecord> bsaDataAll = edef1H.getScalarData();
		for(BSADataRecord element : bsaDataAll) {
			Message.info(element.getAccessName()+" mon val = "+element.getAccessVal());
		}

		return edef1H;
	}
	

	/**
	 * Observer callback handed to reserveEdef. It only logs.
	 */
	public void update(Subject subject) {
		Message.info("Received update for CTRL PV");
      	Message.info("done world");
 	}


	/**
	 * Releases the old edef through the manager first. For the value 0x0f it reserves a client
	 * edef; any other value asks for the matching system edef.
	 */
	private Edef getAnotherEdef(int edefType, String clientEdefName, boolean useMonitors, Edef oldEdef) {
		Edef edef = null;
		if (oldEdef != null) {
			Message.info("Releasing system edef "+oldEdef);
			EdefManager.getInstance().releaseEdef(oldEdef, null);
		}
		if (edefType == 0x0f) {
			edef = EdefManager.getInstance().reserveEdef(clientEdefName, true, this);
			if (edef == null)
				Message.fatal("Sorry, eDef reservation failed.");
			else {
				// A successfully reserved client edef gets history monitors, and its number fills
				// both macros of the external display command.
				edef.startHistoryMonitors();
				int edefNum = edef.getEdefNum();
				String edefEDMScreen = "edm -x -m MD="+edefNum+",MDID="+edefNum+",LOCA=SYS0,IOCUNIT=EV01,IOCLOCA=IN20 bsaEdef";
				try {
					Runtime rtime = Runtime.getRuntime();
					rtime.exec(edefEDMScreen);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			edef = EdefManager.getInstance().getSystemEdef(edefType);
		}
		return edef;
	}

}
