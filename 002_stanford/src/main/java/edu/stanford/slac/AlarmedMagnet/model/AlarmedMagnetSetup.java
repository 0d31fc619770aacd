/*
 * Builds and serves the list of monitored magnets from an accelerator model, then reports those in
 * alarm as plot widgets. setAlarmedMagnetListFromModel selects magnet nodes from named sequences
 * and hands them to setAlarmedMagnetList, which stores them in a static array. setAlarmedMagnets
 * then turns each node into an AlarmedMagnet and waits briefly for readback channels to connect.
 * When a JcaThreadQueue has been set, list building, monitor start and stop, and alarm queries are
 * posted to it as requests instead of running on the calling thread. All state except showMadNames
 * is static and shared through the single instance.
 */
package edu.stanford.slac.AlarmedMagnet.model;

import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.ezJCA.threadQueue.model.JcaCommandRepository;
import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;
import edu.stanford.slac.util.zplot.model.Device;
import edu.stanford.slac.util.zplot.model.WidgetsRepository;

import gov.sns.xal.smf.Accelerator;
import gov.sns.xal.smf.AcceleratorNode;
import gov.sns.xal.smf.AcceleratorSeq;
import gov.sns.xal.smf.AcceleratorSeqCombo;
import gov.sns.xal.smf.data.XMLDataManager;
import gov.sns.xal.smf.impl.Magnet;
import gov.sns.xal.smf.impl.qualify.OrTypeQualifier;

import java.util.ArrayList;

public class AlarmedMagnetSetup {
	private static AlarmedMagnetSetup instance = null;
	private static JcaThreadQueue jcaQueue = null;

	private static AcceleratorNode[] magnetsInModel;
	
	private static ArrayList<AlarmedMagnet> magnetList = null;
	
	private static ArrayList<Device> outOfTolMagnets = null;
	/**
	 * Selects which name labels the plot widgets: true uses the physics name, false the device
	 * name.
	 */
	private boolean showMadNames = true;
	
	public boolean isShowMadNames() {
		return showMadNames;
	}
	public void setShowMadNames(boolean showMadNames) {
		this.showMadNames = showMadNames;
	}
	private AlarmedMagnetSetup() {
        super();
    }

	public static synchronized AlarmedMagnetSetup getInstance(){
        if (instance == null){
            instance = new AlarmedMagnetSetup();
        }
        return instance;
}
		
	/**
	 * Searches for the first colon at or after position 10; for a name with colons at positions 4
	 * and 12 the result is its first 12 characters. With no such colon indexOf gives -1 and null
	 * is returned, which makes setAlarmedMagnets skip the node.
	 */
	private String determineDeviceName(String rbName){
		int index = rbName.indexOf(":",10);
		if (index > 0){
			String temp = rbName.substring(0,index);
			return temp;
		}
		else
			return null;
	}
	/**
	 * Names starting with "LI" or "CA" count as "SLC" and all others as "EPICS"; this string
	 * decides whether the status channel uses the STATMSG or the STRG suffix.
	 */
	private String determineProvider(String bactName){
		if (!bactName.startsWith("LI") && !bactName.startsWith("CA")) 
			return "EPICS";
		else
			return "SLC";
	}
	/**
	 * copy an alarm list to a new list
	 * 
	 */
	public ArrayList<AlarmedMagnet> copy(ArrayList<AlarmedMagnet> magnets){
		// Each element goes through the copy constructor, so the copies share their channel
		// records with the originals.
		ArrayList<AlarmedMagnet> newList = new ArrayList<AlarmedMagnet>();
		for (AlarmedMagnet element : magnets) {
			newList.add(new AlarmedMagnet(element));
		}
			
		return newList;
	}

	
	public synchronized void setAlarmedMagnetList(ArrayList<AcceleratorNode> magnetsInModelList) {
		magnetsInModel = magnetsInModelList.toArray(new AcceleratorNode[magnetsInModelList.size()]);
		// With a queue the build is only requested on it and this call returns before magnetList
		// changes; without one the build runs here.
		if (jcaQueue != null){
			jcaQueue.setRequest(JcaCommandRepository.JCA_SET_ALARMED_MAG_REQ, null);
		}
		else
			setAlarmedMagnets();	
		
	}
	
	/**
	 * Needs magnetsInModel set first by setAlarmedMagnetList, and treats every node as a Magnet
	 * with a "fieldRB" channel. magnetList is replaced rather than appended to, so magnets from an
	 * earlier build drop out.
	 */
	public void setAlarmedMagnets(){
		String deviceName = null;
		String bactName = null;
		magnetList = new ArrayList<AlarmedMagnet>(1000);
		AlarmedMagnet magnet = null;
		for (AcceleratorNode element : magnetsInModel) {
			bactName = element.findChannel("fieldRB").channelName();
			deviceName = determineDeviceName(bactName);
			if (deviceName != null){
				//a negative default field marks a defocusing magnet
				if (((Magnet)element).getDfltField() >= 0){
					// A default field of exactly zero counts as focusing.
					magnet = new AlarmedMagnet(element.getId(),
							element.getZOffset(),
							deviceName,
							determineProvider(bactName),true, true);
		
				}
				else {
					magnet = new AlarmedMagnet(element.getId(),
							element.getZOffset(), 
							deviceName,
							determineProvider(bactName),true, false);
				}
				magnetList.add(magnet);
			}
		}
		// The count printed covers all model nodes, including any skipped for lacking a device
		// name.
		System.out.println("There are " + magnetsInModel.length + " magnets to connect...");
		checkConnections();

	}
	
	
	
	//waits up to nTrys seconds for the BACT channels of all magnets to connect
	private void checkConnections(){
		final int nTrys = 3;
		ArrayList<String> badPVs = new ArrayList<String>(1000);
	
		
		// After each pass that finds unconnected channels it sleeps one second, including after
		// the last pass, and it returns as soon as a pass finds none; an interrupt just ends that
		// sleep early.
		for (int i = 0; i < nTrys; i++){
			for (AlarmedMagnet element : magnetList) {
				if (element.getBactRec().getBactCh() == null || 
				    element.getBactRec().getBactCh().isConnected() == false){
					badPVs.add(element.getBactRec().getBactName());
				}
			}
			if (badPVs.size() == 0){
				return;
			}
			System.out.println("AlarmedMagnetSetup has " + badPVs.size() + "unconnected PVs" );
			badPVs.clear();
			
			System.out.println("AlarmedMagnetSetup is waiting another second for all magnets to connect...");
			try {
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {
			}	
		}

	}

	/**
	 * Without a queue the monitors are cleared directly on this thread; clearStatMsgMonitors does
	 * nothing until magnetList exists.
	 */
	public void clearMonitors(){
		System.out.println("AlarmedMagnetSetup about to call JcaCommandRepository.JCA_STOP_MAG_MONITORS_REQ "); 
		if (jcaQueue != null){
			//stop magnet monitors request
			jcaQueue.setRequest(JcaCommandRepository.JCA_STOP_MAG_MONITORS_REQ, null );
		}
		else
			clearStatMsgMonitors();
	}
	
	public void clearStatMsgMonitors(){
		if (magnetList != null){
			for (AlarmedMagnet element : magnetList) {
				element.clearStatMsgMonitor();
			}
		}
	}
	public void addMonitors(){
		if (jcaQueue != null){
			System.out.println("AlarmedMagnetSetup about to call JcaCommandRepository.JCA_START_MAG_MONITORS_REQ "); 
			//start magnet monitors request
			jcaQueue.setRequest(JcaCommandRepository.JCA_START_MAG_MONITORS_REQ, null );
		}
		else
			addStatMsgMonitors();
	}
	
	public void addStatMsgMonitors(){
		if (magnetList != null){
			for (AlarmedMagnet element : magnetList) {
				element.addStatMsgMonitor();
			}
		}	
	}
	
	/**
	 * With a queue this only posts a request and returns the list from the previous build, which
	 * is null until getOutOfTolMagnets has run once.
	 */
	public synchronized ArrayList<Device> getOutOfTolMagnetsToPlot() {
		if (jcaQueue != null){
			jcaQueue.setRequest(JcaCommandRepository.JCA_GET_ALARMED_MAG_REQ, null );
			return outOfTolMagnets;
		}
		else
			return getOutOfTolMagnets();
	}
	
	/**
	 * Rebuilds outOfTolMagnets on every call, keeping only magnets whose severity is set and out
	 * of tolerance.
	 */
	public  ArrayList<Device> getOutOfTolMagnets() {
		outOfTolMagnets = new ArrayList<Device>(1000);
		AlarmMagnetZPlotWidget device = null;
		if (magnetList != null){
			for (AlarmedMagnet element : magnetList) {
				EpicsAlarmSeverity epicsAS = element.getAlarmSevr();
				
				if (epicsAS != null && element.getAlarmSevr().isOutOfTol()){
					MagnetBactRecord bact = element.getBactRec();
					String deviceName = "Unknown";
					if (showMadNames){
						deviceName = element.getPhysicsName();
					}
					else
						deviceName = element.getDeviceName();
	

					// Device-name substrings are tested in the order XCOR, YCOR, SOL, QUAD, BEND,
					// and the first match picks the widget, drawn for the severity's integer
					// value; a name matching none is left out.
					if (element.getDeviceName().contains("XCOR")) 
						device = new AlarmMagnetZPlotWidget(deviceName, 
								element.getZPos(), 
								WidgetsRepository.getAlarmedXCORWidget(epicsAS.getIntVal()),
							    bact,
							    element.getStatMessage());
					else if (element.getDeviceName().contains("YCOR")) 
						device = new AlarmMagnetZPlotWidget(deviceName,
								element.getZPos(), 
								WidgetsRepository.getAlarmedYCORWidget(epicsAS.getIntVal()),
								bact,
								element.getStatMessage());
					else if (element.getDeviceName().contains("SOL")) 
						device = new AlarmMagnetZPlotWidget(deviceName,
								element.getZPos(), 
								WidgetsRepository.getAlarmedSolnWidget(epicsAS.getIntVal()),
								bact,
								element.getStatMessage());
					else if (element.getDeviceName().contains("QUAD")) {
							// Quads split on the focusing flag, which setAlarmedMagnets set from
							// the sign of the default field.
							if (element.isFocusing())
								device = new AlarmMagnetZPlotWidget(deviceName,
										element.getZPos(), 
										WidgetsRepository.getAlarmedFQuadWidget(epicsAS.getIntVal()),
										bact,
										element.getStatMessage());
							else
								device = new AlarmMagnetZPlotWidget(deviceName, 
										element.getZPos(), 
									WidgetsRepository.getAlarmedDQuadWidget(epicsAS.getIntVal()),
										bact,
										element.getStatMessage());
					}
					else if (element.getDeviceName().contains("BEND")) 
						device = new AlarmMagnetZPlotWidget(deviceName,
								element.getZPos(), 
								WidgetsRepository.getAlarmedDipoleWidget(epicsAS.getIntVal()),
								bact,
								element.getStatMessage());
					else
						continue;
					outOfTolMagnets.add(device);
				}
			}
		}	
		return outOfTolMagnets;
	}

	
	public ArrayList<AlarmedMagnet> getMagnetData() {
		return magnetList;
	}
	public JcaThreadQueue getJcaQueue() {
		return jcaQueue;
	}
	public void setJcaQueue(JcaThreadQueue jcaQueue) {
		AlarmedMagnetSetup.jcaQueue = jcaQueue;
	}
	/**
	 * Each argument's toString is used as a sequence ID in the default accelerator, and the
	 * sequences are joined in argument order into one combo sequence named "newLine".
	 */
	public void setAlarmedMagnetListFromModel(ArrayList seqListArg) {

		System.out.println(" About to load default accelerator");
		Accelerator accelerator = XMLDataManager.loadDefaultAccelerator();
		System.out.println("About to create s6/30 14:03:33 INFO:equence list");
		ArrayList seqList = new ArrayList();
		 
		System.out.println(" About to get individual sequences");
		for(int each = 0; each <  seqListArg.size(); each++) {
			System.out.println(seqListArg.get(each));
			String SeqString = seqListArg.get(each).toString();
			AcceleratorSeq seq = accelerator.getSequence(SeqString);
			seqList.add(seq);
		}

		System.out.println(" About to create combo sequence");
		AcceleratorSeqCombo comboSeq = new AcceleratorSeqCombo("newLine",seqList);
		  
		
		OrTypeQualifier deviceTypes = new OrTypeQualifier();

		deviceTypes = new OrTypeQualifier();
		deviceTypes.or("magnet");
		// but i really just want the magnets so i separate them out from all of the nodes as a special subset.
		ArrayList<AcceleratorNode> magnetsInModel = (ArrayList<AcceleratorNode>) comboSeq.getAllNodesWithQualifier(deviceTypes);		
		// Only nodes qualifying as "magnet" are passed on, and setAlarmedMagnets later casts each
		// of them to Magnet.
		setAlarmedMagnetList(magnetsInModel);
	}
}
