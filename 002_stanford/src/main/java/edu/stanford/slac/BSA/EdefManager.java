/*
 * Hands out edefs: up to five system edefs, each kept in its own static field, and one client edef
 * reserved by name and cached along with that name. When setJcaQueue has supplied a
 * JcaThreadQueue, each operation that checks it goes to the queue as a request. Otherwise the work
 * runs directly on the calling thread. Static maps of BSA access and feedback channel monitors are
 * built on first setup and then kept. All state is static, so the singleton instance only serves
 * as a handle for the instance methods.
 */
package edu.stanford.slac.BSA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.ezJCA.ChannelMonitorWrapper;
import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.ezJCA.threadQueue.model.ClientEdefRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.EdefRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.JcaCommandRepository;
import edu.stanford.slac.javainterfaces.Observer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class EdefManager {

	private static EdefManager instance = null;

	private static Edef edef1H = null;
	private static Edef edefTH = null;
	private static Edef edefBR = null;
	private static Edef edefF1 = null;
	private static Edef edefF2 = null;
	/**
	 * The cached client edef and the timestamped name it was reserved under. reserveEdef reuses
	 * them, and destroyClientEdef resets both.
	 */
	private static Edef clientEdef = null;
	private static String clientEdefName = "";
	/**
	 * Null until setJcaQueue is called. While it is null, the methods that test it do their work
	 * directly instead of queuing a request.
	 */
	private static JcaThreadQueue jcaQueue = null;
	/**
	 * Channel monitors keyed by PV name. Both maps stay null until createBSAAccessChannels builds
	 * them.
	 */
	public static HashMap<String, ChannelMonitorWrapper> bsaAccessMap = null; 
	public static HashMap<String, ChannelMonitorWrapper> bsaFbckMap = null; 

	private EdefManager() {

	}

	public static JcaThreadQueue getJcaQueue() {
		return jcaQueue;
	}

	public static void setJcaQueue(JcaThreadQueue appJcaQueue) {
		jcaQueue = appJcaQueue;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static EdefManager getInstance() {
		if (instance == null)
			instance = new EdefManager();
		return instance;
	}

	/**
	 * Returns the cached edef for one of the five Edef constants, creating it through setupSysEdef
	 * on the first request. Any other value matches no case and returns null. Later calls return
	 * the same object until releaseEdefOld clears that slot.
	 */
	public Edef getSystemEdef(final int sysedef) {
		Edef edef = null;
		switch (sysedef) {
		case Edef.OH:
			if (edef1H == null) {
				edef1H = setupSysEdef(sysedef);
			}
			edef = edef1H;
			break;
		case Edef.TH:
			if (edefTH == null) {
				edefTH = setupSysEdef(sysedef);
			}
			edef = edefTH;
			break;
		case Edef.BR:
			if (edefBR == null) {
				edefBR = setupSysEdef(sysedef); 
			}
			edef = edefBR;
			Message.debug("EdefMgr returning edefBR = "+edefBR);
			break;
		case Edef.F1:
			if (edefF1 == null) {
				edefF1 = setupSysEdef(sysedef);
			}
			edef = edefF1;
			break;
		case Edef.F2:
			if (edefF2 == null) {
				edefF2 = setupSysEdef(sysedef);
			}
			edef = edefF2;
			break;
		}
		return edef;
	}
	
	
	/**
	 * Does nothing once bsaAccessMap exists. Otherwise the channel build is handed to the queue as
	 * a request, or done here when there is no queue.
	 */
	public static void setupBsaAccess() {
		if (bsaAccessMap == null) {
			if (jcaQueue != null) {
				jcaQueue.setRequest(JcaCommandRepository.JCA_SETUP_BSA_ACCESS_REQ, null);
			}
			else {
				createBSAAccessChannels();
			}
		}
	}
	
	/**
	 * Each map is filled only while it is still null, so repeated calls keep the existing
	 * monitors.
	 */
	public static void createBSAAccessChannels() {
		if (bsaAccessMap == null) {
		    BSAAccessDevices.getInstance();
			// Copying the names into a HashSet drops duplicates, so each PV gets exactly one
			// monitor.
			Set<String> set = new HashSet<String>(BSAAccessDevices.getAccessNames());
			Message.debug("EdefManager attempting to establish connections to "+set.size()+" bsa ACCESS pvs!");
			bsaAccessMap = new HashMap<String, ChannelMonitorWrapper>();
			for(String chname : set) {
				bsaAccessMap.put(chname, new ChannelMonitorWrapper(chname, true, null));
			}
			Message.debug("EdefManager created channel monitors for "+bsaAccessMap.size()+" bsa ACCESS pvs!");
		}
		if (bsaFbckMap == null) {
		    BSAAccessDevices.getInstance();
			Set<String> set = new HashSet<String>(BSAAccessDevices.getFbckNames());
			Message.debug("EdefManager attempting to establish connections to "+set.size()+" bsa FBCK pvs!");
			bsaFbckMap = new HashMap<String, ChannelMonitorWrapper>();
			for(String chname : set) {
				bsaFbckMap.put(chname, new ChannelMonitorWrapper(chname, true, null));
			}
			Message.debug("EdefManager created channel monitors for "+bsaFbckMap.size()+" bsa FBCK pvs!");
		}
	}

	/**
	 * With a queue, the object the queue returns is cast to Edef. Without one, the Edef is built
	 * directly from the constant.
	 */
	private Edef setupSysEdef(final int sysedef) {
		Edef edef = null;
		if (jcaQueue != null) {
			Object obj = jcaQueue.setRequest(JcaCommandRepository.JCA_SYSTEM_EDEF_REQ, sysedef);
			edef = (Edef) obj;			
		}
		else {
			edef = new Edef(sysedef);
		}
		return edef;
	}

	
	
	
	/**
	 * Returns the cached client edef when it matches; otherwise it reserves a number and then
	 * builds an Edef for it. Both steps go through the queue when one is set. It returns null when
	 * no number greater than zero is obtained.
	 */
	public Edef reserveEdef(String myName, boolean useMonitors, Observer observer) {
		Edef edef = null;
		// The cached name carries a timestamp suffix, so contains() matches the plain requested
		// name. For example, a cache of "orbit-1700000000000" matches "orbit". An empty myName is
		// contained in any string, so it reuses whatever client edef is cached.
		if (clientEdefName.contains(myName) && clientEdef != null) {
			edef =  clientEdef;			
		}
		else {
			// With a 13-digit millisecond count, the suffix adds 14 characters. A name of up to 25
			// characters therefore gets it, and a longer name is used unchanged.
			String testName = new String(myName + "-" + System.currentTimeMillis());
			if (testName.length() < 40) {
				myName = testName;
			}
			if (myName.length() > 0) {
				Message.info("Reserving edef with name = " + myName);
				// The request first carries 0. It is updated with the real number only after the
				// reserve step returns a positive value.
				int edefNum = 0;
				ClientEdefRequest setupClientEdef = new ClientEdefRequest(myName, edefNum, useMonitors, observer);
				if (jcaQueue != null) {
					Object obj = jcaQueue.setRequest(JcaCommandRepository.JCA_CLIENT_EDEF_RESERVE_REQ, setupClientEdef);
					edefNum = ((Integer) obj).intValue();			
				}
				else {
					EdefReserve edefReserve = new EdefReserve(myName);
					edefNum = edefReserve.getEdefNum();
				}
				Message.debug("EdefReserve returned with edefnum = "+edefNum);
				// EdefReserve leaves 0 when no slot matches. In that case nothing is cached and
				// null is returned.
				if (edefNum > 0) {
					if (jcaQueue != null) {
						setupClientEdef.setEdefNum(edefNum);
						Object obj = jcaQueue.setRequest(JcaCommandRepository.JCA_CLIENT_EDEF_REQ, setupClientEdef);
						edef = (Edef) obj;
					}
					else {
						edef = new Edef(myName, edefNum, useMonitors, observer);
					}
					// Caching the edef here is what lets a later call with the same base name take
					// the reuse branch.
					clientEdef = edef;
					clientEdefName = myName;
				}
			}
		}
		// edef stays null when no edef number could be reserved
		if (edef != null) {
			Message.debug("EdefMgr returning client edef "+edef.getEdefNum() );
		}
		return edef;
	}



	
	

	/**
	 * Only the queued path sends a release. Without a queue, the method just logs.
	 */
	public void releaseEdef(Edef edef, Observer observer) {
		if (jcaQueue != null) {
			EdefRequest edefRel = new EdefRequest(edef, observer);
			jcaQueue.setRequest(JcaCommandRepository.JCA_EDEF_RELEASE_REQ, edefRel);					
		}
		else {
			Message.debug("EdefManager has releaseEdef commented out when not using jcaQueue...");
		}
	}
	
	
	
	/**
	 * With a queue, the monitors are started by a queued request. Without one, they start directly
	 * on the caller's thread.
	 */
	public void startEdefScalarMonitors(Edef edef) {
		if (jcaQueue != null) {
			EdefRequest edefReq = new EdefRequest(edef, null);
			jcaQueue.setRequest(JcaCommandRepository.JCA_EDEF_SCALAR_MONITORS_REQ, edefReq);					
		}
		else {
			edef.startScalarMonitors();
		}
	}
	
	
	
	public void startEdefHistoryMonitors(Edef edef) {
		if (jcaQueue != null) {
			EdefRequest edefReq = new EdefRequest(edef, null);
			jcaQueue.setRequest(JcaCommandRepository.JCA_EDEF_HISTORY_MONITORS_REQ, edefReq);					
		}
		else {
			edef.startHistoryMonitors();
		}
	}
	
	/**
	 * Frees the client edef number and clears both cache fields, so the next reserveEdef reserves
	 * a fresh number. It does nothing when no client edef is cached.
	 */
	public void destroyClientEdef() {
	    if(clientEdef!=null) {
	      //release the edef number
	      Message.debug("EdefManager.releaseEdef about to BSAParams.setEdefFree(clientEdef.getEdefNum()) for eDef="+clientEdef.getEdefNum());
              BSAParams.setEdefFree(clientEdef.getEdefNum());
              Message.debug("EdefManager.releaseEdef done with BSAParams.setEdefFree(clientEdef.getEdefNum())");
              clientEdef = null;
              clientEdefName = "";
            }
	}
	
	/**
	 * Works without the queue. For a client edef it frees the number. For any edef it destroys the
	 * channels. For a system edef it also clears the matching cache slot, so getSystemEdef builds
	 * a new one next time.
	 */
	public void releaseEdefOld(Edef edef, Observer observer) {
		if (edef.isClient()) {
			//release the edef number
			Message.debug("EdefManager.releaseEdef about to BSAParams.setEdefFree(edef.getEdefNum()) for eDef="+edef.getEdefNum());
			BSAParams.setEdefFree(edef.getEdefNum());
			Message.debug("EdefManager.releaseEdef done with BSAParams.setEdefFree(edef.getEdefNum())");
		}
		//destroy the channels 
		Message.debug("EdefManager.releaseEdef about to edef.disconnectChannels()");
		edef.destroyChannels();
		Message.debug("EdefManager.releaseEdef edef.disconnectChannels() done.");
		if (!edef.isClient()) {
			switch (edef.getEdefNum()) {
			case Edef.OH:
				edef1H = null;
				break;
			case Edef.TH:
				edefTH = null;
				break; 
			case Edef.BR:
				edefBR = null;
				break;
			case Edef.F1:
				edefF1 = null;
				break;
			case Edef.F2:
				edefF2 = null;
				break;
			}
		}
		edef = null;
	}

}
