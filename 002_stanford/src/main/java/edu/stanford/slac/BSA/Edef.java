package edu.stanford.slac.BSA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.ezJCA.ChannelMonitorWrapper;
import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.ezJCA.threadQueue.model.EdefRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.JcaCommandRepository;
import edu.stanford.slac.javainterfaces.EpicsAccess;
import edu.stanford.slac.javainterfaces.Observer;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelTimeRecord;
import gov.sns.ca.ConnectionChecker;

import java.util.ArrayList;

/*
 * This class defines each event definition that BSA will collect data for.
 * An instance of this class will
 * 		1) determine which PVs it needs to monitor
 * 		2) check the connections of those PVs
 * 		3) hold the data and history data
 * 		4) add and clear the monitors on its channels
 * 		5) disconnect from its PVs when destroyChannels() is called
 */
public class Edef {
	// System edef numbers
	public static final int CUSTOM = 15;
	public static final int OH = 16;
	public static final int TH = 17;
	public static final int BR = 18;
	public static final int F1 = 19;
	public static final int F2 = 20;

	public static final int MAX_CLIENT_EDEF_NUM = 15;
	
	public static final String ONEHERTZ = "System Event Definition - One Hertz";  
	public static final String TENHERTZ = "System Event Definition - Ten Hertz";  
	public static final String BEAMRATE = "System Event Definition - Beam Rate";
	public static final String FEEDBACK1 = "System Event Definition - Feedback 1";
	public static final String FEEDBACK2 = "System Event Definition - Feedback 2";
		
//	Max size of the history arrays for BSA
	public static final int MAX_HST_SIZE = 2800;
  private int edefNum = 0;			// event definition number
 	private String name = "Client App";
  
  private boolean isClient = true;	// displays options: Client App vs name
  								// of SYS0 event definition
  private String suffix = "";
 
  private EdefDataAvail edefDataAvail ;			// object that tracks when an
  										// edef has new data available
  
  private ArrayList<BSADataRecord> bsaDataList = null; // list of PV's, names, etc.
                                              		// that this edef is interested in
  private ArrayList <String> hstNameList = new ArrayList<String>();
  private ArrayList <String> rmsNameList = new ArrayList<String>();
  private ArrayList <String> cntNameList = new ArrayList<String>();
  private ArrayList <String> oneShotNameList = new ArrayList<String>();
  private ArrayList<String> hstBadPVs;
  private ArrayList<String> hstGoodPVs;
  private ArrayList<String> cntBadPVs;
  private ArrayList<String> cntGoodPVs;
  private ArrayList<String> rmsBadPVs;
  private ArrayList<String> rmsGoodPVs;
  private ArrayList<String> oneShotBadPVs;
  private ArrayList<String> oneShotGoodPVs;
  
  
  private double[] tempvalues = new double[MAX_HST_SIZE];    
  										// scratch buffer for monitored history arrays
  private boolean scalarAcq = false;		// true when there are live (mon) scalar data
  											// that are collected
  private boolean historyAcq = false;			// true when there are live (mon) history data
  										// that are collected
  private BSADataList jcaThreadDataList = null;	// holds  array list of data for jcaThread response
  public ArrayList <BSADataRecord> bsaLatest = new ArrayList <BSADataRecord>(BSADataRecord.InitialArrayListSize);
  									// holds array list of most recent records
  private boolean useMonitors = false;
  private Observer observer = null;
  
  private String actualCntChanMonName; // name of Number of records actually in history read back
  private String avgCntChanMonName;
  private ChannelMonitorWrapper actualCntChanMon = null;
  private ChannelMonitorWrapper avgCntChanMon = null;

  
  public Edef(int edefnum) {
  	this.edefNum = edefnum;
  	
  	if (edefnum >= OH) {
  		isClient = false;
  		switch (edefnum) {
  		case OH:
  			this.name = ONEHERTZ;
  			break;
  		case TH:
  			this.name = TENHERTZ;
  			break;
  		case BR:
  			this.name = BEAMRATE;
  			break;
  		case F1:
  			this.name = FEEDBACK1;
  			break;
  		case F2:
  			this.name = FEEDBACK2;
  			break; 
			default:
				break;
  		}
  	}
  	
  	this.init();
	} // end of specific constructor
  
  public Edef(String name, int edefNum, boolean useMonitors, Observer observer) {
  	this.isClient = true;
    this.observer = observer;
    this.name = name;
    this.useMonitors = useMonitors;
		
		this.edefNum = edefNum;
 		// only client edef numbers are set up here
 		if ((edefNum > 0) && (edefNum <= MAX_CLIENT_EDEF_NUM)){
 			this.init();
  	}
}
 
  private void init() {
  	jcaThreadDataList = new BSADataList(this); 
  	BSADevices bsaDevices = BSADevices.getInstance();
  	bsaDataList = bsaDevices.getBsaDeviceList();	// get the list of all BSA devices
  	bsaDataList = setupBsaNames(bsaDataList);       // set up history, rms, cnt names etc
  	setupBsaChannels();

  	checkConnections(true);  	
  	if (isClient) {
    	setupEvents();
    }
  	
  	Message.debug("Edef: set up ACCESS names for all BSA devices");
  	
  	EdefManager edefManager = EdefManager.getInstance();
  	edefManager.createBSAAccessChannels();
  	setupAccessChannels();
  	
  	
  }

	private ArrayList<BSADataRecord> setupBsaNames(ArrayList<BSADataRecord> 
    bsaDeviceListOfInterest ) {
  	// this method is for determining the specific HST, RMS and CNT names
  	this.actualCntChanMonName = BSAParams.EDEF_LCLS_SYS + ":" + edefNum + ":" + BSAParams.EDEF_CNT;
  	this.avgCntChanMonName =    BSAParams.EDEF_LCLS_SYS + ":" + edefNum + ":" + BSAParams.EDEF_AVGCNT;
  	
  	
  	if (isClient) {
  		this.suffix = Integer.toString(edefNum);
  	} else {
  		switch (edefNum) {
  		case OH:
  			this.suffix = "1H";
  			break;
  		case TH:
  			this.suffix = "TH";
  			break;
  		case BR:
  			this.suffix = "BR";
  			break;
  		case F1:
  			this.suffix = "F1";
  			break;
  		case F2:
  			this.suffix = "F2";
  			break;
  		default:
  			break;
  		}
  		
  	}
  	
  	for (BSADataRecord element : bsaDeviceListOfInterest) {
      if ( (element.getSource().equalsIgnoreCase("EPICS")) ){
        element.setHstName(element.getRootName() + "HST" + this.suffix);
        element.setOneShotName(element.getRootName() + this.suffix);
        if ((!element.getRootName().contains("PATT")) &&
            (!element.getRootName().contains("QANN"))) {
          element.setRmsName(element.getRootName() + "RMSHST" + this.suffix);
          element.setCntName(element.getRootName() + "CNTHST" + this.suffix);
        }
      } else {
      	element.setOneShotName(element.getRootName());
      }
    } // end of one-shot name specification
    return bsaDeviceListOfInterest;
  } // end of setupBsaNames

	private void setupBsaChannels() {
		hstNameList.clear();
		rmsNameList.clear();
		cntNameList.clear();
		oneShotNameList.clear();
		this.actualCntChanMon = new ChannelMonitorWrapper(this.actualCntChanMonName, true, null);
		this.avgCntChanMon = new ChannelMonitorWrapper(this.avgCntChanMonName, true, null);
  	for (BSADataRecord element : bsaDataList){
      element.setOneShotChanMon(new ChannelMonitorWrapper(element.getOneShotName(), 
      							this.useMonitors, null));
      oneShotNameList.add(element.getOneShotName());
  		if( (element.getSource().equalsIgnoreCase("EPICS")) ){
        if ((!element.getRootName().contains("PATT")) &&
            (!element.getRootName().contains("QANN"))) {
          element.setRmsChanMon(new ChannelMonitorWrapper(element.getRmsName(), 
  						this.useMonitors, null));
        	rmsNameList.add(element.getRmsName());
          element.setCntChanMon(new ChannelMonitorWrapper(element.getCntName(), 
  						this.useMonitors, null));
        	cntNameList.add(element.getCntName());
        }
        element.setHstChanMon(new ChannelMonitorWrapper(element.getHstName(), 
						this.useMonitors, null));
        hstNameList.add(element.getHstName());
  		}
  	}
  	Message.debug("Edef " + edefNum + " has " + bsaDataList.size () + 
        " PVs to Connect!");	
	}

	private void checkConnections(boolean all) {
		ConnectionChecker hstCheck = null;		
		ConnectionChecker rmsCheck = null;		
		ConnectionChecker cntCheck = null;		
		ConnectionChecker oneShotCheck = null;		
		if (all) {
	  	hstCheck = new ConnectionChecker(this.hstNameList);
	  	rmsCheck = new ConnectionChecker(this.rmsNameList);
	  	cntCheck = new ConnectionChecker(this.cntNameList);
	  	oneShotCheck = new ConnectionChecker(this.oneShotNameList);
		} else {
	  	hstCheck = new ConnectionChecker(this.hstNameList);			
		}
  	hstCheck.checkThem();
  	
  	hstBadPVs = hstCheck.getBadPVs();
  	Message.debug("Edef " + edefNum + " has " + hstBadPVs.size() + " unconnected HST PVs");
  	for (String element : hstBadPVs){
  		Message.debug(element +" is unconnected");
  	}
  	hstGoodPVs = hstCheck.getGoodPVs();
  	Message.debug("Edef " + edefNum + " has " + hstGoodPVs.size() + " connected HST PVs");
  	
  	if (all) {
  		// RMS, CNT and one-shot PVs are only checked when all are requested
	  	rmsCheck.checkThem();
	  	rmsBadPVs = rmsCheck.getBadPVs();
	  	Message.debug("Edef " + edefNum + " has " + rmsBadPVs.size() + " unconnected RMSHST PVs");
	  	rmsGoodPVs = rmsCheck.getGoodPVs();
	  	Message.debug("Edef " + edefNum + " has " + rmsGoodPVs.size() + " connected RMSHST PVs");
	  	
	  	cntCheck.checkThem();
	  	cntBadPVs = cntCheck.getBadPVs();
	  	Message.debug("Edef " + edefNum + " has " + cntBadPVs.size() + " unconnected CNTHST PVs");
	  	cntGoodPVs = cntCheck.getGoodPVs();
	  	Message.debug("Edef " + edefNum + " has " + cntGoodPVs.size() + " connected CNTHST PVs");
	  	
	  	oneShotCheck.checkThem();
	  	oneShotBadPVs = oneShotCheck.getBadPVs();
	  	Message.debug("Edef " + edefNum + " has " + oneShotBadPVs.size() + " unconnected one-shot PVs");
	  	oneShotGoodPVs = oneShotCheck.getGoodPVs();
	  	Message.debug("Edef " + edefNum + " has " + oneShotGoodPVs.size() + " connected one-shot PVs");
  	}
	} // end of checkConnections


	private void setupAccessChannels() {
		for (BSADataRecord element : bsaDataList){
     String root = element.getRootName().substring(0,element.getRootName().indexOf(":",10));
     if (element.getSource().equalsIgnoreCase("SLC") ){
    	 element.setAccessName(root + ":STAT");
     } else {
    	 element.setAccessName(root + ":ACCESS");
     }
     EdefManager edefManager = EdefManager.getInstance();
     element.setAccessChanMon(edefManager.bsaAccessMap.get(element.getAccessName()));
     
    }
		for (BSADataRecord element : bsaDataList) {
     String root = element.getRootName().substring(0,element.getRootName().indexOf(":",10));
     root = root + ":FBCK";
     element.setFbckName(root);	
     Message.debug( "Edef: Fbck name = " + element.getFbckName() );
     
     EdefManager edefManager = EdefManager.getInstance();
     element.setFbckChanMon(edefManager.bsaFbckMap.get(element.getFbckName()));
   }
  	
	}

	public ArrayList <BSADataRecord> getScalarData() {
  	// return the latest one-shot data read over channel access
		bsaLatest.clear();
		if (scalarAcq) {
			Message.debug("Edef " + this.toString() + " reading getScalarData() - getLatestMonValue...");
    	bsaLatest = getLatestMonValue(bsaLatest);
  	} else {
			Message.debug("Edef " + this.toString() + " reading etScalarData() - getLatestExtantValue...");
    	bsaLatest = getLatestExtantValue(bsaLatest);
  	}
			
  	return bsaLatest;
  }

	public ArrayList <BSADataRecord> getHistoryData() {
  	// return the latest history data read over channel access
		
		bsaLatest.clear();
		if (historyAcq) {
			Message.debug("Edef " + this.toString() + " reading getHistoryData(), monitored data ...");
			bsaLatest = getMonData(bsaLatest);
		} else {
			EdefManager edefManager = EdefManager.getInstance();
	  	JcaThreadQueue jcaQueue = edefManager.getJcaQueue();
	  	if (jcaQueue != null) {
	  		EdefRequest edefReq = new EdefRequest(this,null);
	  		Message.debug("Edef " + this + " about to send JCA_GET_DATA_REQ");
	  		jcaQueue.setRequest(JcaCommandRepository.JCA_GET_BSA_DATA_REQ, edefReq);
	  		Message.debug("edef.getHistoryData() got jcaThreadDataList, size =" 
	  										+ bsaLatest.size());
	  	} else {
	  		Message.debug("historyAcq = false, getting extant data..." );
	  		bsaLatest = getExtantData(bsaLatest);
	  	}
	  }
  	return bsaLatest;
  }
  
	/**
	 * Reads the current history, rms, cnt, access and feedback values of all
	 * BSA devices and appends a record for each to the given list.
	 *
	 * @param bsaLatest list the records are added to
	 * @return the given list
	 */
  public ArrayList<BSADataRecord> getExtantData(
  		                   ArrayList <BSADataRecord> bsaLatest) {
  	int nuse=0;
  	int avgcnt;
  	ChannelTimeRecord timerec = null;
  	ChannelMonitorWrapper chanMon = null;
  	ChannelMonitorWrapper nuseChan = this.actualCntChanMon;
  	
  	nuse = MAX_HST_SIZE;
  	if (isClient()) {
  			if ((nuseChan != null) && nuseChan.isConnected() ) {
        	timerec = nuseChan.getTimeRecord();
        	nuse = timerec.intValue();
        	if ( (nuse > MAX_HST_SIZE) || (nuse < 0) ) {
        		nuse = MAX_HST_SIZE;
        	}
  			} // end of nuseChan != null && nuseChan.isConnected
        	avgcnt = 1;
        	if (avgCntChanMon != null) {
        		avgcnt = avgCntChanMon.getIntValue() ;
        		if (avgcnt <= 0) {
        			avgcnt = 1;	// this sets avgcnt to a min of 1
        		}
      		}
        nuse = nuse/avgcnt; //How many values in BSA history array!!!
  	}
  	
    ArrayList<String> problems = new ArrayList<String>();

  	for(BSADataRecord element : bsaDataList) {
      BSADataRecord bsarec = new BSADataRecord(element, true) ; // must be true
      												// to ensure arrays are filled
  		bsaLatest.add(bsarec);
      bsarec.setNuse(nuse);
  	  	
  		if( element.getSource().equalsIgnoreCase("EPICS") ) {
  	  	bsarec.hstValues = new double[nuse];
  	  	bsarec.rmsValues = new double[nuse];
  	  	bsarec.cntValues = new int[nuse];
  	  	
  	  	if (bsarec.hstValues.length > 0) {
  	  		bsarec.hstValues[0] = Double.NaN;	// first point is NaN
  	  	}
        bsarec.setNuse(nuse);
      }else {
  		  if( element.getSource().equalsIgnoreCase("SLC") ) {
        	chanMon = bsarec.getOneShotChanMon();
      		bsarec.setNuse(1);
          if(chanMon != null && chanMon.isConnected()){
            try {
              timerec = chanMon.getChannel().getTimeRecord();
            } catch (Exception ex) {
            	timerec = null;
            	problems.add( element.getRootName() );
            	// add not connected so no further processing occurs
            } // end of try/catch for timerec = chanMon.getChannel().getTimeRecord();
            if (timerec != null) {
            	bsarec.hstValues[0] = timerec.doubleValue();
            }
          }
        }
  		}
      	
  		if (problems.contains(element.getRootName())) {
      	Message.warning("Edef: TimeRecord getException encounterd for " 
      																			+ chanMon.getChannel().channelName() + ", skipping");
      	continue;
      } else {
      	chanMon = bsarec.getHstChanMon();
      }
      
      if(chanMon != null && chanMon.isConnected()) {
    		// read the history PV time record
  			try {
          timerec = chanMon.getChannel().getTimeRecord();
    		} catch (Exception ex) {
          timerec = null;
          Message.warning("Edef: adding problem channel " + element.getRootName());	
          problems.add(element.getRootName());	
   		} // end of try/catch 
   		if (timerec != null) {
     		//copy history into array table
      	System.arraycopy( timerec.doubleArray(), 0, bsarec.hstValues, 0, nuse) ;
      	bsarec.hstTimestamp = timerec.getTimestamp();
      	bsarec.hstStatus = timerec.status();
      	bsarec.hstSeverity =timerec.severity();
   		
      	// for now, set timestamp to hst attrs
      	bsarec.rmsTimestamp = timerec.getTimestamp();
      	bsarec.cntTimestamp = timerec.getTimestamp();
      	bsarec.rmsStatus = timerec.status();
      	bsarec.cntStatus = timerec.status();
      	bsarec.rmsSeverity = timerec.severity();
      	bsarec.cntSeverity = timerec.severity();
      	} // end of if (timerec !=null)
      	
  
    	} // end of if HstChanMon exists and is connected
  		
  		if (problems.contains(element.getRootName())) {
  			Message.error("Edef: TimeRecord getException encounterd for " 
  					+ chanMon.getChannel().channelName() + ", skipping rest of " + element.getRootName() + " attributes");
  			continue;
  		}
  		
    	chanMon = bsarec.getRmsChanMon();
      if(chanMon != null && chanMon.isConnected()){
    		// read the rms history PV time record
  			try {
         timerec = chanMon.getChannel().getTimeRecord();
    		} catch (Exception ex) {
          timerec = null;
          Message.warning("Edef: adding problem channel " + element.getRootName());	
          problems.add(element.getRootName());	
   		} // end of try/catch 
  		
   		if (timerec != null) {
      	System.arraycopy( timerec.doubleArray(), 0, bsarec.rmsValues, 0, nuse) ;
      	bsarec.rmsTimestamp = timerec.getTimestamp();
      	bsarec.rmsStatus = timerec.status();
      	bsarec.rmsSeverity =timerec.severity();
   		}
    	} // end of if RmsChanMon exists and is connected
  		
  		if (problems.contains(element.getRootName())) {
  			Message.error("Edef: TimeRecord getException encounterd for " 
  					+ chanMon.getChannel().channelName() + ", skipping");
  			continue;
  		}
  		
    	chanMon = bsarec.getCntChanMon();
      if(chanMon != null && chanMon.isConnected()){
    		// read the cnt history PV time record
  			try {
         timerec = chanMon.getChannel().getTimeRecord();
    		} catch (Exception ex) {
          timerec = null;
          Message.warning("Edef: adding problem channel " + element.getRootName());	
          problems.add(element.getRootName());	
   		} // end of try/catch 
    		
   		if (timerec != null) {
      	System.arraycopy( timerec.intArray(), 0, bsarec.cntValues, 0, nuse) ;
      	bsarec.cntTimestamp = timerec.getTimestamp();
      	bsarec.cntStatus = timerec.status();
      	bsarec.cntSeverity =timerec.severity();
   		}
    	} // end of if CntChanMon exists and is connected
    	
    	chanMon = bsarec.getAccessChanMon();
    	if (chanMon != null) {
    		if (chanMon.isConnected())	// Get ACCESS of device
    			bsarec.setAccessVal(chanMon.getIntValue());
    		else
    			bsarec.setAccessVal(EpicsAccess.EPICS_ACCESS_UNCONNECTED.getIntVal());
    		
    	} else {
    		bsarec.setAccessVal(EpicsAccess.EPICS_ACCESS_UNKNOWN.getIntVal());
    	}

      chanMon = bsarec.getFbckChanMon();
    	if (chanMon != null) {
    		if (chanMon.isConnected()) {	// If feedback enabled, then overwrite ACCESS
    			bsarec.setFbckVal(chanMon.getIntValue()) ;
    			if (bsarec.getFbckVal() == 1) {
    				bsarec.setAccessVal(EpicsAccess.EPICS_ACCESS_FEEDBACK.getIntVal());
    			}
    			
    		}
    		else {
    			bsarec.setFbckVal(2);
    		} //if feedback connected
    	 
    	} else {
    		bsarec.setFbckVal(EpicsAccess.EPICS_ACCESS_UNKNOWN.getIntVal());    	 
    	}

  	} // end of for element: bsaDataList
  	
  	
  	return bsaLatest;
  }
  
	private ArrayList<BSADataRecord> getMonData(ArrayList<BSADataRecord> bsaLatest) {
  	int nuse = MAX_HST_SIZE;
  	int avgcnt=1;
  	if (actualCntChanMon != null) {
  		nuse = actualCntChanMon.getIntValue();	// number of values used for each array of values	
  		if ( (nuse > MAX_HST_SIZE) || (nuse < 0) ) {
  			nuse = MAX_HST_SIZE;	// default maximum value
  		}
  		if (isClient()) {
  			avgcnt = 1;
  			if (avgCntChanMon != null) {
  				avgcnt = avgCntChanMon.getIntValue() ;
  	  		if (avgcnt <= 0) {
  	  			avgcnt = 1;	// this sets avgcnt to a min of 1
  	  		}
  			}
    	  nuse = nuse/avgcnt;
  		}
  	}
  	
  	for(BSADataRecord element : bsaDataList) {
    	BSADataRecord bsarec = new BSADataRecord(element, true) ; // must be true
    				// to ensure arrays are filled

      bsarec.setNuse(nuse);
    	bsaLatest.add(bsarec);
    	ChannelMonitorWrapper chanMon = null;
    	if( element.getSource().equalsIgnoreCase("EPICS") ) {
    		bsarec.hstValues = new double[nuse];
    		bsarec.rmsValues = new double[nuse];
    		bsarec.cntValues = new int[nuse];
    		if (bsarec.hstValues.length > 0) {
    			bsarec.hstValues[0] = Double.NaN;
    		}
    	} else {
    		if( element.getSource().equalsIgnoreCase("SLC") ) {
          	chanMon = bsarec.getOneShotChanMon();
        		bsarec.setNuse(1);	// for SLC history data
            if(chanMon != null && chanMon.isConnected()){
            	bsarec.hstValues[0] = chanMon.getValue();
            }
    		}
    	}

    	
    	chanMon = bsarec.getHstChanMon();
    
    	if(chanMon != null && chanMon.isConnected()) {
       	tempvalues = chanMon.getDoubleArray();   // monitored history array
        System.arraycopy( tempvalues, 0, bsarec.hstValues, 0, nuse) ;
      	bsarec.hstTimestamp = chanMon.getTimestamp();
      	bsarec.hstStatus = chanMon.getStatus();
      	bsarec.hstSeverity = chanMon.getSeverity();
   		
      	// for now, set timestamp to hst attrs
      	bsarec.rmsTimestamp = bsarec.hstTimestamp;
      	bsarec.cntTimestamp = bsarec.hstTimestamp;
      	bsarec.rmsStatus = chanMon.getStatus();
      	bsarec.cntStatus = chanMon.getStatus();
      	bsarec.rmsSeverity = chanMon.getSeverity();
      	bsarec.cntSeverity = chanMon.getSeverity();
      	
    	} // end of if HstChanMon exists and is connected

    	chanMon = bsarec.getRmsChanMon();
      if (chanMon != null && chanMon.isConnected() && !element.getSource().equalsIgnoreCase("SLC")){
      	// load rms values array - this only occurs for non-SLC data
       	tempvalues = chanMon.getDoubleArray();   // monitored rms array
        System.arraycopy( tempvalues, 0, bsarec.rmsValues, 0, nuse) ;
      	bsarec.rmsTimestamp = chanMon.getTimestamp();
      	bsarec.rmsStatus = chanMon.getStatus();
      	bsarec.rmsSeverity = chanMon.getSeverity();
    	} // end of if RmsChanMon exists and is connected

      chanMon = bsarec.getCntChanMon();
    	
    	if(chanMon != null && chanMon.isConnected() && !element.getSource().equalsIgnoreCase("SLC")) {
        int[] tempints = new int[MAX_HST_SIZE];    
        
       	tempints = chanMon.getIntArray();   // monitored cnt array
        System.arraycopy( tempints, 0, bsarec.cntValues, 0, nuse) ;
      	bsarec.cntTimestamp = chanMon.getTimestamp();
      	bsarec.cntStatus = chanMon.getStatus();
      	bsarec.cntSeverity =chanMon.getSeverity();
    	} // end of if CntChanMon exists and is connected

    	chanMon = bsarec.getAccessChanMon();
    	if (chanMon != null) {
    		if (chanMon.isConnected())	// Get ACCESS of device
    			bsarec.setAccessVal(chanMon.getIntValue() );
    		else
    			bsarec.setAccessVal(EpicsAccess.EPICS_ACCESS_UNCONNECTED.getIntVal());
    		
    	} else {
    		bsarec.setAccessVal(EpicsAccess.EPICS_ACCESS_UNKNOWN.getIntVal()); 		
    	}
    	
      chanMon = bsarec.getFbckChanMon();	//Get FBCK value
    	if (chanMon != null) {
    		if (chanMon.isConnected()) {	// If feedback enabled, then overwrite ACCESS
    			bsarec.setFbckVal(chanMon.getIntValue() );
    			if (bsarec.getFbckVal() == 1 ) {
    				bsarec.setAccessVal(EpicsAccess.EPICS_ACCESS_FEEDBACK.getIntVal());
    			}	//Lock access to feedback	
    		    	
    		} else {
    			bsarec.setFbckVal(2);
    		}
    		
    	} else {
    		bsarec.setFbckVal(EpicsAccess.EPICS_ACCESS_UNKNOWN.getIntVal());    	 
    	}
  	}
  	
  	
  	return bsaLatest;
  }

	private ArrayList<BSADataRecord> getLatestExtantValue(ArrayList<BSADataRecord> bsaLatest) {
    
    ChannelTimeRecord timerec = null;
   	for(BSADataRecord element : bsaDataList) {
    	BSADataRecord bsarec = new BSADataRecord(element, true) ; // must be true
    			// to ensure arrays are filled
    	bsaLatest.add(bsarec);

    	timerec = bsarec.getOneShotChanMon().getTimeRecord();
    	if (timerec != null) {
    		bsarec.hstValues[0] = timerec.doubleValue();
      	bsarec.hstTimestamp = timerec.getTimestamp();
      	bsarec.hstStatus = timerec.status();
      	bsarec.hstSeverity =timerec.severity();
    	}
  	}
  	
  	return bsaLatest;
	}
	
	private ArrayList<BSADataRecord> getLatestMonValue(ArrayList<BSADataRecord> bsaLatest) {

  	for(BSADataRecord element : bsaDataList) {
    	BSADataRecord bsarec = new BSADataRecord(element, true) ; // must be true
    			// to ensure arrays are filled
    	bsaLatest.add(bsarec);

    	ChannelMonitorWrapper chanMon = bsarec.getOneShotChanMon();
    	if ((chanMon != null) &&
      (chanMon.getChannel() != null) && (chanMon.getChannel().isConnected())) {
    		bsarec.hstValues[0] = chanMon.doubleValue();
      	bsarec.hstTimestamp = chanMon.getTimestamp();
      	bsarec.hstStatus = chanMon.getStatus();
      	bsarec.hstSeverity =chanMon.getSeverity();
    	}

    	
      chanMon = bsarec.getAccessChanMon();
    	if (chanMon != null) {
    		if (chanMon.isConnected())	// Get ACCESS of device
    			bsarec.setAccessVal(chanMon.getIntValue());
    		else
    			bsarec.setAccessVal(EpicsAccess.EPICS_ACCESS_UNCONNECTED.getIntVal());
    		
    	} else {
    		bsarec.setAccessVal(EpicsAccess.EPICS_ACCESS_UNKNOWN.getIntVal());
    	}

      chanMon = bsarec.getFbckChanMon();
    	if (chanMon != null) {
    		if (chanMon.isConnected()) {	// If feedback enabled, then overwrite ACCESS
    			bsarec.setFbckVal(chanMon.getIntValue()) ;
    			if (bsarec.getFbckVal() == 1)
    				bsarec.setAccessVal(EpicsAccess.EPICS_ACCESS_FEEDBACK.getIntVal());
    		}
    		else {
    			bsarec.setFbckVal(2);
    		}
    		
    	} else {
    		bsarec.setFbckVal(EpicsAccess.EPICS_ACCESS_UNKNOWN.getIntVal());    	 
    	}

  	}
  	
  	return bsaLatest;
	}

	/**
	 * Starts all the BSA history monitor channels
	 *   -- some channels are for total BSA history array
	 *   -- some channels are for the most current history value
	 */
  public void startHistoryMonitors() {
    // Start RMS,CNT,HST mons
  	historyAcq = true;
  	if (actualCntChanMon != null) {
  		if (!actualCntChanMon.isMonitored()) {	// if not already mon'd
  			actualCntChanMon.addMonitor();
  		}
  	}
  	
  	for (BSADataRecord element : bsaDataList) {
    	if (element.getHstChanMon() != null) {
    		element.getHstChanMon().addMonitor();
    	}
    	if (element.getRmsChanMon() != null) {
        element.getRmsChanMon().addMonitor();
    	}
    	if (element.getCntChanMon() != null) {
        element.getCntChanMon().addMonitor();
    	}
  		if ((element.getSource().equalsIgnoreCase("SLC")) && 
  			  (element.getOneShotChanMon() != null)) {
  			element.getOneShotChanMon().addMonitor();
  		}
  	} // end of for
	  Message.debug("HstChanMon, actualCntChanMon, RmsChanMon and CntChanMon monitors are added; OneShot for slc");
  } //end startHistoryMonitors

	/**
	 * Starts all the BSA most current history monitor channels (OneShot Cm's)
	 */	
  public void startScalarMonitors() {
  	scalarAcq = true;
  	for (BSADataRecord element : bsaDataList) {
    	if (element.getOneShotChanMon() != null) {
    		element.getOneShotChanMon().addMonitor();
    	}
  	} // end of for
	  Message.debug("Edef: OneShotChanMon monitors are added");
	  Channel.flushIO();
  }  

 	/**
  * Method to end the ChannelMonitors for all edef attributes. These include
  * the  Hst,Rms and Cnt monitors (for the entire history arrays), the
  * actual Cnt monitor and, if no scalar acquisition runs, the SLC OneShot monitors.
  */
  public void stopHistoryMonitors() {
  	historyAcq = false;
  	if (this.actualCntChanMon != null) {
  		if (this.actualCntChanMon.isMonitored()) {	// if mon'd
  			this.actualCntChanMon.clearMonitor();
  		}
  	}
  	
  	for (BSADataRecord element : bsaDataList) {
    	if ( (element.getHstChanMon() != null) && (element.getHstChanMon().isMonitored())) {
    		element.getHstChanMon().clearMonitor();
    	}
    	if ( (element.getRmsChanMon() != null) && (element.getRmsChanMon().isMonitored())) {
        element.getRmsChanMon().clearMonitor();
    	}
    	if ( (element.getCntChanMon() != null) && (element.getCntChanMon().isMonitored())) {
        element.getCntChanMon().clearMonitor();
    	}
  		if ( (!scalarAcq) && 
  				(element.getSource().equalsIgnoreCase("SLC")) && (element.getOneShotChanMon() != null)
  				      && element.getOneShotChanMon().isMonitored()) {
  			element.getOneShotChanMon().clearMonitor();
  		}
  	} // end of for
	  Message.debug("HstChanMon, actualCntChanMon, RmsChanMon and CntChanMon monitors are cleared; historyAcq = false");
	} // end of stopHistoryMonitors
	
	/**
	 * Method to end the Channel Monitors for just the most current history
	 * value; they stay while history monitors are running
	 */
  public void stopScalarMonitors(){
  	scalarAcq = false;
 	if (!historyAcq) { 
 		for (BSADataRecord element : bsaDataList) {
 		if ( (element.getOneShotChanMon() != null) && (element.getOneShotChanMon().isMonitored())) {
 				element.getOneShotChanMon().clearMonitor();
 			}
 		} // end of for
 		Message.debug("OneshotChanMon monitors are cleared; scalarAcq = false" );
 	}
  }  
  
  
  
  
  
  public int getEdefNum() {
    return edefNum;
  }

  public void setEdefNum(int edefNum) {
    this.edefNum = edefNum;
  }

  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }

  
  public boolean isClient() {
    return isClient;
  }

  	private void setupEvents() {
    edefDataAvail = new EdefDataAvail(edefNum, observer);
 	} // end of setupEvents
  
  /**
   * disconnect Channel Access connections
   */
  public void destroyChannels () {
   	if (this.actualCntChanMon != null) {
   		this.actualCntChanMon.dispose();
   		actualCntChanMon = null;
   	}
   	
   	if (this.bsaDataList != null) {
			for (BSADataRecord element : bsaDataList) {
				if (element.getOneShotChanMon() != null) {
					element.getOneShotChanMon().dispose();
					element.setOneShotChanMon(null);
				}	
				if (element.getSource().equalsIgnoreCase("EPICS")) {
					if (element.getRmsChanMon() != null) {
						element.getRmsChanMon().dispose();
						element.setRmsChanMon(null);
					}	
					if (element.getCntChanMon() != null) {
						element.getCntChanMon().dispose();
						element.setCntChanMon(null);
					}	
					if (element.getHstChanMon() != null) {
						element.getHstChanMon().dispose();
						element.setHstChanMon(null);
					}	
				}	
 			}
		} // end of if bsaDataList is not null
		Message.debug("Disconnect of channels for edef " + this.edefNum + " complete.");
		
		this.bsaDataList = null;
		this.hstNameList = null;
		this.rmsNameList = null;
		this.cntNameList = null;
		this.oneShotNameList = null;
	  this.hstBadPVs = null;		// arraylist
	  this.hstGoodPVs = null;
	  this.cntBadPVs = null;
	  this.cntGoodPVs = null;
	  this.rmsBadPVs = null;
	  this.rmsGoodPVs = null;
	  this.oneShotBadPVs = null;
	  this.oneShotGoodPVs = null;
			
  }

	public boolean isScalarAcq() {
		return scalarAcq;
	}

	public boolean isHistoryAcq() {
		return historyAcq;
	}

	@Override
	public String toString() {
		return ("Edef " + edefNum + " isScalarAcq =" + scalarAcq + " isHistoryAcq =" + historyAcq +
				                        " isClient =" + isClient );
	}

  public BSADataList getJcaThreadDataList() {
    return jcaThreadDataList;
  }

  public void setJcaThreadDataList(BSADataList jcaThreadDataList) {
    this.jcaThreadDataList = jcaThreadDataList;
 	}

  public ArrayList<BSADataRecord> getBSADataList() {
    return bsaDataList;
  }

	public ArrayList<String> getHstNameList() {
		return hstNameList;
	}

	public ArrayList<String> getRmsNameList() {
		return rmsNameList;
	}

	public ArrayList<String> getCntNameList() {
		return cntNameList;
	}

	public ArrayList<String> getOneShotNameList() {
		return oneShotNameList;
	}
	
	
} // end of Edef Class
