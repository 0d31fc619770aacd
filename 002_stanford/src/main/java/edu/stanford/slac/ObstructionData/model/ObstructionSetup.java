/*
 * Keeps one shared instance that builds and tracks beam obstructions for the current z-plot range.
 * setObstructionList stores the model devices and then runs setupObstructions, which reads an
 * element table from AIDA. Each element flagged as obstructing whose element name matches a stored
 * model device id becomes a Dump, Wire, Screen, Vacuum or Stopper, chosen by root-name prefix. The
 * code then waits for their channels to connect. getObstructingDevices later turns the elements
 * that currently obstruct into plot widgets. When a JcaThreadQueue is set, setup, plot gathering
 * and monitor start/stop are handed to that queue as request codes instead of running on the
 * caller's thread.
 */
package edu.stanford.slac.ObstructionData.model;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.aida.lib.da.DaObject;
import edu.stanford.slac.aida.lib.da.DaReference;
import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.ezJCA.threadQueue.model.JcaCommandRepository;
import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;
import edu.stanford.slac.util.zplot.model.Device;
import edu.stanford.slac.util.zplot.model.WidgetsRepository;

import gov.sns.xal.smf.AcceleratorNode;

import java.util.ArrayList;
import java.util.Vector;

public class ObstructionSetup {
	
	/**
	 * Provider strings are matched by startsWith on root names and by contains elsewhere, so their
	 * exact text matters.
	 */
	private static final String epicsProvider = "EPICS";
	private static final String SLCProvider = "SLC";
	private static ObstructionSetup instance = null;
	/**
	 * Static, so the queue set through any call of the instance setter applies to every caller of
	 * this class.
	 */
	private static JcaThreadQueue jcaQueue = null;
	/**
	 * initObstructionList loops over this array, so it must be filled by setObstructionList before
	 * setupObstructions runs.
	 */
	private static AcceleratorNode[] modelDevices;
	
	public static final String LCLS_ELEMENTS_BYZ = "LCLS//elementInfo.byZ";
	public static final String LCLS_ELEMENTS_BYS = "LCLS//elementInfo.byS";
	/**
	 * Subtracted from each element's z value, so positions become distances from the cathode: a
	 * value of 2114 becomes 100.
	 */
	public static final double CATHODE_S_POS = 2014.; //S position at the cathode

	
	/**
	 * @return the jcaQueue
	 */
	public JcaThreadQueue getJcaQueue() {
		return jcaQueue;
	}


	/**
	 * @param jcaQueue the jcaQueue to set
	 */
	public void setJcaQueue(JcaThreadQueue jcaQueue) {
		ObstructionSetup.jcaQueue = jcaQueue;
	}


	/**
	 * @return the showMadNames
	 */
	public boolean isShowMadNames() {
		return showMadNames;
	}


	/**
	 * @param showMadNames the showMadNames to set
	 */
	public void setShowMadNames(boolean showMadNames) {
		this.showMadNames = showMadNames;
	}

	
	
	//AIDA specific members
	protected DaObject theDa;
	private DaReference ref;
	/**
	 * The byS query is used by default, and its column 3 values are the ones shifted by
	 * CATHODE_S_POS.
	 */
	private String aidaQuery = LCLS_ELEMENTS_BYS;
	/**
	 * Null until the first setup; initObstructionList replaces it with a new list on every run,
	 * and the null checks below rely on that.
	 */
	private ArrayList<Obstruction> obstructionList = null;
    protected String[] elementNames = null;
    protected String[] rootNames = null;
    protected String[] obstructions = null;
    protected Double[] z = null;
    protected int numElements = 0;
    
    /**
     * Chooses the widget label: physics name when true, device name when false.
     */
    private boolean showMadNames = true;
    
	
    /**
     * Determines the provider (SLC or EPICS) from the root name.
     * @param rootName
     */
    private String determineProvider(String rootName) {
		// Defaults to EPICS; a root name starting with LI or CA gives SLC.
		String provider = epicsProvider;
		
		if (rootName.startsWith("LI") ||
	     	rootName.startsWith("CA")) provider = SLCProvider;
		
		return provider;
	}
	
    /**
     * Stores the model devices of the current zPlot area and sets up the obstructions for them.
     * @param devices
     */
    public synchronized void setObstructionList(ArrayList<AcceleratorNode> devices) {
    	
    	if (devices != null) {
		    // A null argument becomes an empty array, so the setup loops find no matching node and
		    // build no obstructions.
		    modelDevices = devices.toArray( new AcceleratorNode[devices.size()] );
    	} else {
    		modelDevices = new AcceleratorNode[0];
    	}
    	setObstructionList();
    }
    
    /**
     * if there is a JcaQueue, the obstructions have to be set up on that thread.
     * if there is no queue then set them up on this thread.
     */
	private synchronized void setObstructionList() {
		if (jcaQueue != null) {
			// The setup work is handed to the queue rather than done here; this call does not wait
			// for it.
			jcaQueue.setRequest(JcaCommandRepository.JCA_SET_OBSTRUCTIONS_REQ, null);
		} else {
			setupObstructions();	
		}
		
	}	
	
	
	/**
	 * Holds the most recent widget list; getObstructionsToPlot returns it directly when a queue is
	 * set.
	 */
	private static ArrayList<Device> obstructingDevices = null;
	
	
	/**
	 * Synchronized lazy creation, so concurrent first calls still share one instance.
	 */
	public synchronized static ObstructionSetup getInstance() {
		if (instance == null) {
			instance = new ObstructionSetup();
		}
		return instance;
	}
	
	
	private ObstructionSetup() {
	}
	
	
	/**
	 * Reads the elements from AIDA and builds the list of obstructions.
	 */
    public void setupObstructions() {
    	
    	//first, create an instance of the core object
    	try {
		    // If creation fails, theDa keeps its previous value, which is null on the first run,
		    // and the reader below catches the resulting failure.
		    theDa = new DaObject();
    	} catch (Exception ex) {
    		System.err.println(ex.getMessage());
    		ex.printStackTrace();
    	}
    	
    	// The read must come first because initObstructionList sizes and indexes its loop from the
    	// arrays it fills.
    	readObstructions();
    	
    	initObstructionList();
    }
	
    
	
    
	/**
	 * gather the obstructions from the database
	 */
	private void  readObstructions() {
				
		DaValue v = null;
		
		try {
	        DaReference r = new DaReference(aidaQuery,theDa);
	        r.setType(0);
			v  = r.getDaValue();
		} catch (Exception ex) {
			System.err.println(ex.toString());
		}
		
		// On a failed query the arrays and numElements keep their previous values, so
		// initObstructionList rebuilds from the last successful read.
		if (v != null) {
			
			// Columns read are 0 element names, 2 root names, 3 z values and 4 obstruction flags;
			// column 1 is not read.
			int columnsN = ((Vector)v).size();
			
			if(columnsN >= 1) {
				Vector elementNamesvec = (Vector)v.get(0);
				numElements = elementNamesvec.size();
				elementNames = new String[numElements];
				elementNamesvec.toArray(elementNames);
				
				Vector rootNamesvec = (Vector)v.get(2);
				rootNames = new String[numElements];
				rootNamesvec.toArray(rootNames);
				
				Vector obstructionsvec = (Vector)v.get(4);
				obstructions = new String[numElements];
				obstructionsvec.toArray(obstructions);
				
				Vector zvec = (Vector)v.get(3);
				z = new Double[numElements];
				zvec.toArray(z);
				
				if (columnsN > 1) {
					obstructionList = new ArrayList<Obstruction>(numElements);
				}
			}
		}
	} 
	
	
	/**
	 * If the data has been read in, create a list of devices that may obstruct the beam
	 */
	private void initObstructionList() {
		
		String provider = "Unknown";
		// A fresh list each run, so objects from an earlier range are dropped rather than merged.
		obstructionList = new ArrayList<Obstruction>(numElements);
		
		
		for (int i = 0; i < numElements; i++) {
			
			// Only the LI prefix selects SLC here; any other root name is treated as EPICS.
			if (rootNames[i].startsWith("LI")) {
				provider = SLCProvider;
			} else {
				provider = epicsProvider;
			}
			
			
			
			//create a list of elements that might obstruct the beam
			if( obstructions[i].contains("Y")) {
					
				// Reached only when the flag text contains Y; other elements are skipped.
				double dblZ = 0.;
				dblZ = z[i] - CATHODE_S_POS;

				// The first matching prefix decides the type, and each branch adds an object only
				// if some model device id equals the element name. The break stops at the first
				// match, so duplicate ids still yield one object.
				if (rootNames[i].startsWith("DUMP")) {

					for (AcceleratorNode node: modelDevices) {
						if (node.getId().equals(elementNames[i])) {
							
							Dump dump; 
							
							// SLC dumps monitor the SLC target attribute; all others use the EPICS
							// target status attribute.
							if (provider.contains(SLCProvider)) {
								dump = new Dump(elementNames[i], dblZ, rootNames[i], provider, true, Screen.SLC_ATTRIBUTE);
							} else {	
								dump = new Dump(elementNames[i], dblZ, rootNames[i], provider, true, Screen.ATTRIBUTE);
							}
							
							obstructionList.add(dump);
							break;
						}
					}
					
				} else if (rootNames[i].startsWith("WIRE")) {
					
					for (AcceleratorNode node: modelDevices) {
						if (node.getId().equals(elementNames[i])) {
							Wire wire = new Wire(elementNames[i], dblZ, 
								rootNames[i], provider, true, Wire.ATTRIBUTE);
							obstructionList.add(wire);
							break;
						}
					}

				} else if (rootNames[i].startsWith("OTR") || rootNames[i].startsWith("YAG") || 
						rootNames[i].contains("PROF") ) {
				
					// Matches OTR or YAG prefixes, or PROF anywhere in the root name.
					for (AcceleratorNode node: modelDevices) {
						if (node.getId().equals(elementNames[i])) {
							
							Screen prof; 
							
							if (provider.contains(SLCProvider)) {
								prof = new Screen(elementNames[i], dblZ, rootNames[i], provider, true, Screen.SLC_ATTRIBUTE);
							} else {	
								prof = new Screen(elementNames[i], dblZ, rootNames[i], provider, true, Screen.ATTRIBUTE);
							}
							
							obstructionList.add(prof);
							break;
						}
					}
				} else if (rootNames[i].startsWith("VV") ) {
						
						for (AcceleratorNode node: modelDevices) {
							if (node.getId().equals(elementNames[i])) {
								// Vacuum valves always monitor the interlock summary attribute.
								Vacuum vac = new Vacuum(elementNames[i], dblZ, rootNames[i], provider, true, Vacuum.ATTRIBUTE);
								obstructionList.add(vac);
								break;
							}
						}
						
				} else if (rootNames[i].startsWith("PPS")) { // It is a PPS stopper
					
					for (AcceleratorNode node: modelDevices) {
						if (node.getId().equals(elementNames[i])) {
							
							//the root name holds the device name followed by the attribute
							String formDeviceName = rootNames[i].substring(0, 10);
							// The root name is split at a fixed position: its first 10 characters
							// form the device name and the rest is the attribute. A root name
							// shorter than 10 characters throws here.
							String attribute = rootNames[i].substring(10);
							
							Stopper stop = new Stopper(elementNames[i], dblZ, formDeviceName, provider, true, attribute);
							// The Stopper constructor passes the attribute only to the channel
							// monitor; its own field, read by getAttribute and toString, is filled
							// here.
							stop.setAttribute(attribute);
							
							obstructionList.add(stop);
							break;
						}
					}
					
				} else if (rootNames[i].startsWith("BTM")) {
					
					for (AcceleratorNode node: modelDevices) {
						if (node.getId().equals(elementNames[i])) {
							
							// BTM names split at 11 characters instead of 10, the same way as PPS.
							String formDeviceName = rootNames[i].substring(0, 11);
							String attribute = rootNames[i].substring(11);

							Stopper stop = new Stopper(elementNames[i], dblZ, formDeviceName, provider, true, attribute);
							stop.setAttribute(attribute);
							
							obstructionList.add(stop);
							break;
						}
					}
				} 

			}
		}	

		System.out.println("There are " + obstructionList.size() + " obstructions to connect...");
		for (Obstruction element: obstructionList) {
			Message.debug("ObstructionSetup: connecting to " + element.getDeviceName());
		}
		
		// Blocks the current thread, up to about four seconds, while channels connect.
		checkConnections();
	}


	/**
	 * checks up to 4 times, one second apart, for unconnected PVs
	 */
	private void checkConnections() {
	    // Each pass collects the physics names of elements with no channel monitor or an
	    // unconnected one. A clean pass ends the loop; otherwise it prints the count, clears it
	    // and sleeps one second, even after the last pass. Channels still unconnected after four
	    // passes are left as they are, and an interrupted sleep is ignored.
	    int nTrys = 4;
	    ArrayList<String> badPVs = new ArrayList<String>(1000);
	    
        for (int i = 0; i < nTrys; i++) {

        	for (Obstruction element: obstructionList) {
        	    if (element.getChanMon() == null || !element.getChanMon().isConnected()) {
        	    	badPVs.add(element.getPhysicsName());
        	    }
		    }
        	
        	if (badPVs.size() == 0) {
        		break;
        	} else {
                System.out.println("ObstructionSetup has " + badPVs.size() + " unconnected PVs");
        	    badPVs.clear();
        	    
        	    try {
				    Thread.sleep(1000); //1 second
			    } catch (InterruptedException e) {}
        	}
        }    
	}

	
	
	/**
	 * @return The ArrayList of all obstructions (monitored or no) in the current ZPlot range.
	 */
	public synchronized ArrayList<Device> getObstructionsToPlot() {
		// With a queue, the rebuild is only requested, and the list from an earlier build is
		// returned; it is null if none has been built yet.
		if (jcaQueue != null) {
			jcaQueue.setRequest(JcaCommandRepository.JCA_GET_OBSTRUCTIONS_REQ, null);
			return obstructingDevices;
		} else {
			return getObstructingDevices();		
		}
	}
	
	
	
	/**
	 * iterates over the list of elements and accumulates the currently obstructing devices' plot objects.
	 */
	public ArrayList<Device> getObstructingDevices() {
	
		// Each call replaces the shared static list.
		obstructingDevices = new ArrayList<Device>(1000);
		ObstructionZPlotWidget device = null;
		
		if (obstructionList != null) {
		
		    for (Obstruction element: obstructionList) {
		    	
		    	// Read for every element; its integer value picks the widget variant that shows
		    	// the alarm severity.
		    	EpicsAlarmSeverity epicsAS = element.getAlarmSevr();
		    	
		    	if (element.isObstructing()) {
		    		
		    		String deviceName = "Unknown";
		    		if (showMadNames) {
		    		    deviceName = element.getPhysicsName();
		    		} else {
			    		deviceName = element.getDeviceName();
		    		}
		    		
		    		// The widget comes from device-name substrings, not from the object's class,
		    		// checked in order: DUMP shows as a stopper widget. A device name that matches
		    		// none gets no widget.
		    		if( element.getDeviceName().contains("DUMP")) {
		    			
		    			device = new ObstructionZPlotWidget(deviceName, 
		    					element.getZPos(), WidgetsRepository.getStopperWidget(epicsAS.getIntVal()),
		    					element.getChanMon(), element.getMessage());
		    			obstructingDevices.add(device);
		    			
	    			} else if (element.getDeviceName().contains("VV")) {

		    			device = new ObstructionZPlotWidget(deviceName, 
		    					element.getZPos(), WidgetsRepository.getVacuumValveWidget(epicsAS.getIntVal()),
		    					element.getChanMon(), element.getMessage());
		    			obstructingDevices.add(device);
		    			
		    		} else if (element.getDeviceName().contains("OTR") || element.getDeviceName().contains("YAG") ||
		    				element.getDeviceName().contains("PROF")) {

		    			device = new ObstructionZPlotWidget(deviceName, 
		    					element.getZPos(), WidgetsRepository.getProfMonScreenWidget(epicsAS.getIntVal()),
		    					element.getChanMon(), element.getMessage());
		    			obstructingDevices.add(device);
		    			
		    		} else if (element.getDeviceName().contains("WIRE")) {

		    			device = new ObstructionZPlotWidget(deviceName, 
		    					element.getZPos(), WidgetsRepository.getWireWidget(epicsAS.getIntVal()),
		    					element.getChanMon(), element.getMessage());
		    			obstructingDevices.add(device);
		    			
		    		} else if (element.getDeviceName().contains("PPS") || element.getDeviceName().contains("BTM")) {

		    			// PPS and BTM stoppers share the stopper widget.
		    			device = new ObstructionZPlotWidget(deviceName, 
		    					element.getZPos(), WidgetsRepository.getStopperWidget(epicsAS.getIntVal()),
		    					element.getChanMon(), element.getMessage());
		    			obstructingDevices.add(device);
		    			
		    		} 
		    		
		    	} //isObstructing
		    	
		     } //element loop
		} //ArrayList not null
		
		return obstructingDevices;
	}
	
	
	/**
	 * Same routing as the other requests: queue when set, else done directly here.
	 */
	public void clearMonitors() {
		System.out.println("ObstructionSetup about to call JcaCommandRepository.JCA_STOP_OBS_MONITORS_REQ ");
		if (jcaQueue != null) {
			jcaQueue.setRequest(JcaCommandRepository.JCA_STOP_OBS_MONITORS_REQ, null);
		} else {
			clearObstructionMonitors();
		}
	}
	
	/**
	 * This should be called when beginning a new range of zPlot values.
	 */
	public void clearObstructionMonitors() {
		
		// With no list built yet there are no monitors to clear.
		if (obstructionList != null) {
			
			for (Obstruction element: obstructionList) {
				
				element.clearMonitor();
			}
		} else {
			return;
		}
	}
	
	
	public void addMonitors() {
		if (jcaQueue != null) {
			System.out.println("ObstructionSetup about to call JcaCommandRepository.JCA_START_MAG_MONITORS_REQ ");
			jcaQueue.setRequest(JcaCommandRepository.JCA_START_OBS_MONITORS_REQ, null);
		} else {
			addObstructionMonitors();
		}
	}
	
	/**
	 * Each element's addMonitor does nothing when that element has no channel monitor.
	 */
	public void addObstructionMonitors() {
		
		if (obstructionList != null) {
			
			for (Obstruction element: obstructionList) {
				
				element.addMonitor();
			}
		} else {
			return;
		}
	}


	/**
	 * @return the obstructionList
	 */
	public ArrayList<Obstruction> getObstructionList() {
		// Returns the live list itself, so callers see later rebuilds only by calling again.
		return obstructionList;
	}
}
