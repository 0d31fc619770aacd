/*
 * Dispatches integer command codes from JcaCommandRepository to Channel Access reads and puts,
 * edef creation, reservation and release, BSA data fetches, and magnet and obstruction setup. The
 * request object's type depends on the code: an Integer, a ClientEdefRequest, an EdefRequest, a
 * ChannelMonitorWrapperRequest, a ChannelMonitorWrapper or a ChannelPutRequest. The value consume
 * returns is the reply; the test producer casts the result of its get-double request to Double,
 * which matches this method. Construction registers the queue with BSAParams and EdefManager, so
 * those classes need one instance built before they are used.
 */
package edu.stanford.slac.OrbitData.JcaThreadQueue;

import edu.stanford.slac.AlarmedMagnet.model.AlarmedMagnetSetup;
import edu.stanford.slac.BSA.BSAParams;
import edu.stanford.slac.BSA.Edef;
import edu.stanford.slac.BSA.EdefManager;
import edu.stanford.slac.BSA.EdefReserve;
import edu.stanford.slac.ObstructionData.model.ObstructionSetup;
import edu.stanford.slac.ezJCA.ChannelGet;
import edu.stanford.slac.ezJCA.ChannelMonitorWrapper;
import edu.stanford.slac.ezJCA.ChannelPut;
import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.ezJCA.threadQueue.model.ChannelMonitorWrapperRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.ChannelPutRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.ClientEdefRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.EdefRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.JcaCommandRepository;

import gov.sns.ca.ChannelTimeRecord;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;

//===========================================================================
// This class communicates with the JCA worker thread application client queue
//===========================================================================

public class OrbitDataJcaThreadQueue extends JcaThreadQueue {
	/**
	 * EdefManager's singleton is created before the queue is handed to it; BSAParams gets the
	 * queue first.
	 */
	public OrbitDataJcaThreadQueue() {
		super();
        // bootstrap all class singletons that require this Jca Queue
		BSAParams.setJcaQueue(this);
        EdefManager.getInstance();
        EdefManager.setJcaQueue(this);
	}
	 @Override
	 public Object consume(int command, Object request) {
		 // edef, edefReq, chanMon and chanPutReq are declared in one case and share the switch
		 // scope, so later cases reassign them instead of declaring them again.
		 switch ( command ) {
		             case JcaCommandRepository.JCA_NO_REQ :
		            	 	return(null);
		             case JcaCommandRepository.JCA_SYSTEM_EDEF_REQ :
		            	 	// The unboxing in the range test sits outside any try, so a null
		            	 	// request throws out of consume.
		            	 	Integer edefType = (Integer) request;
		            	 	// system edefs are numbered 16 through 20
		            	 	if ((edefType <= Edef.F2) && (edefType >= Edef.OH)) {
                                // A failed construction drops through to the invalid message, so
                                // the caller gets null for both a bad type and a failed build.
                                try {
                                    Edef sysEdef = new Edef(edefType);
                                    return(sysEdef);
                                }
                                catch (Exception ex) {
                                    System.out.println("JcaThreadQueue exception encounterd for JCA_SYSTEM_EDEF_REQ, edefNum ="+edefType);
								}
                            }
                            System.out.println("JcaThreadQueue received invalid JCA_SYSTEM_EDEF_REQ, , edefNum ="+edefType);
                            return null;
		             case JcaCommandRepository.JCA_CLIENT_EDEF_REQ :
			            		  ClientEdefRequest clEdef = (ClientEdefRequest) request;
			            		  if (clEdef != null) {
			            			  try {
                                          // The Edef is built from the request's name, edef
                                          // number, monitor flag and observer, all taken as given.
                                          Edef edef = new Edef(clEdef.getName(),clEdef.getEdefNum(),clEdef.isUseMonitors(),clEdef.getObserver());
                                          return(edef);
			            			  }
                                      catch (Exception ex) {
                                          System.out.println("JcaThreadQueue exception encounterd for JCA_CLIENT_EDEF_REQ,  ="+clEdef.getName());
						              }
			            		  }
			            		  System.out.println("JcaThreadQueue received null JCA_CLIENT_EDEF_REQ");
			            		  return(null);
		           case JcaCommandRepository.JCA_CLIENT_EDEF_RESERVE_REQ :
    		        			ClientEdefRequest clEdef2 = (ClientEdefRequest) request;
    		        			if (clEdef2 != null) {
    		        				try {
    		        					// execute EDEF reservation request in this thread FIFO queue
		            			  		EdefReserve edefReserve = new EdefReserve(clEdef2.getName());
		            			  		// Replies with the reserved edef number. A failed
		            			  		// reservation or a null request replies null.
		            			  		return(edefReserve.getEdefNum());
    		        				}
			            			catch (Exception ex) {
			            				System.out.println("JcaThreadQueue exception encounterd for JCA_CLIENT_EDEF_RESERVE_REQ,  ="+clEdef2.getName());
						            }
		            			}
		            			System.out.println("JcaThreadQueue received null JCA_CLIENT_EDEF_REQ");
		            			return(null);
			           case JcaCommandRepository.JCA_EDEF_RELEASE_REQ :
			            	    EdefRequest relEdef = (EdefRequest) request;
 	            				if (relEdef != null) {
	            					try {
	            						// Only monitors that are currently acquiring are stopped.
	            						// A null edef throws inside the try and is logged. The
	            						// reply is always null.
	            						Edef edef = (Edef) relEdef.getEdef();
	            						if (edef.isScalarAcq()) edef.stopScalarMonitors();
	            						if (edef.isHistoryAcq()) edef.stopHistoryMonitors();
						            }
                                    catch (Exception ex) {
                                        System.out.println("JcaThreadQueue exception encounterd for JCA_EDEF_RELEASE_REQ, pv ="+relEdef.getEdef());
						            }
	            				}
	            				return(null);
                case JcaCommandRepository.JCA_GET_BSA_DATA_REQ :
			            	    Edef edef = null;
	            				try {
	            					EdefRequest edefReq = (EdefRequest) request;
	            					edef = (Edef) edefReq.getEdef();
                                    // The buffer is cleared and then refilled inside the edef, and
                                    // the reply is null. The caller reads edef.bsaLatest after the
                                    // request. If getExtantData throws, the buffer keeps whatever
                                    // was added before the throw.
                                    edef.bsaLatest.clear();
                                    // Fill edef LATEST HISTORY buffer and leave in edef object buffer
                                    edef.getExtantData(edef.bsaLatest);
                            }
	            			catch (Exception e) {
                                System.out.println("JcaThreadQueue failed on JCA_GET_DATA_REQ, edef= "+edef );
                                e.printStackTrace();
	            			}
	            			return(null);
                 case JcaCommandRepository.JCA_EDEF_SCALAR_MONITORS_REQ :
	            	    EdefRequest edefReq = (EdefRequest) request;
		            	// The cast happens outside a try, so a request of the wrong type throws
		            	// out of consume. A null request or a null edef is only logged.
		            	edef = edefReq != null ? (Edef) edefReq.getEdef() : null;
						if (edefReq != null && edef != null) {
							try {
								edef.startScalarMonitors();
				            }
				            catch (Exception ex) {
				            	System.out.println("JcaThreadQueue exception encounterd for JCA_EDEF_SCALAR_MONITORS_REQ, pv ="+edefReq.getEdef());
				            }
						}
						else {
							System.out.println("JcaThreadQueue received null JCA_EDEF_SCALAR_MONITORS_REQ");
						}
						return(null);
                case JcaCommandRepository.JCA_EDEF_HISTORY_MONITORS_REQ :
        					// Both variables are reset so that the null check sees only this
        					// request's values. The cast is inside the try, so a wrong type is
        					// logged rather than thrown.
        					edefReq = null;
        					edef = null;
        					try {
        						edefReq = (EdefRequest) request;
    	            			edef = (Edef) edefReq.getEdef();
			            	}
        					catch (Exception exception) {
			            		System.out.println("JcaThreadQueue request exception encounterd for JCA_EDEF_HISTORY_MONITORS_REQ");
			            	}
						if (edefReq != null && edef != null) {            	  
							try {
								edef.startHistoryMonitors();
							}
							catch (Exception ex) {
								System.out.println("JcaThreadQueue exception encounterd for JCA_EDEF_HISTORY_MONITORS_REQ, pv ="+edefReq.getEdef());
				            }
						}
						else{
							System.out.println("JcaThreadQueue received null JCA_EDEF_HISTORY_MONITORS_REQ");
						}
						return(null);
                case JcaCommandRepository.JCA_CONNECTION_REQ :
		           		  ChannelMonitorWrapperRequest chanMonReq = (ChannelMonitorWrapperRequest) request;
		           		  // No try here, so an exception from building the wrapper, or a null
		           		  // request, leaves consume.
		           		  ChannelMonitorWrapper chanMon = new ChannelMonitorWrapper(chanMonReq.getName(),chanMonReq.isCreateMonitor(),chanMonReq.getObserver());
		           		  return(chanMon);
                case JcaCommandRepository.JCA_GET_DOUBLE_REQ :
	           		  Double val = Double.NaN;
	           		  try  
	           		  {
	           			  ChannelMonitorWrapperRequest chMonReq = (ChannelMonitorWrapperRequest) request;
	           			  String chanName = chMonReq.getName();
	           			  ChannelGet chanGet = new ChannelGet(chanName);
	           			  // Any failure, including a bad request type, leaves the NaN default in
	           			  // place and is not logged.
	           			  val = chanGet.getDoubleValue();
	           		  }
	           		  catch (Exception e) {
	           			  // failed reads return NaN
	           		  }
	           		  return(val);
                case JcaCommandRepository.JCA_GET_STRING_REQ :
 		           		  String result = "Unknown";
		           		  try  
		           		  {
		           			  ChannelMonitorWrapperRequest chMonReq = (ChannelMonitorWrapperRequest) request;
		           			  String chanName = chMonReq.getName();
		           			  ChannelGet chanGet = new ChannelGet(chanName);
		           			  // On any exception, the reply is the "Unknown" default.
		           			  result = chanGet.getStringValue();
		           		  }
		           		  catch (Exception exception) {
		           			  System.out.println("JcaWorker Thread JCA_GET_DOUBLE exception for request object="+request);
		           		  }
		           		  return(result);
                case JcaCommandRepository.JCA_GET_REQ :
	       		          // Here the request is the channel wrapper itself, not a request object.
	       		          // Connection and get failures reply null; other exceptions leave
	       		          // consume.
	       		          chanMon = (ChannelMonitorWrapper) request;
	       		          ChannelTimeRecord timerec = null;

	       		          try {
           		            timerec = chanMon.getChannel().getTimeRecord();
	       		          }
	       		          catch (ConnectionException e) {
	       		            System.out.println("JcaThreadQueue failed on ConnectionExcpetion, JCA_GET_REQ");
	       		          }
        		          catch (GetException e) {
        		            System.out.println("JcaThreadQueue failed on GetExcpetion, JCA_GET_REQ");
        		          }
        		          return(timerec);
                case JcaCommandRepository.JCA_PUT_DOUBLE_REQ :
			            	    ChannelPutRequest chanPutReq = (ChannelPutRequest) request;
			            	    // A null request is logged instead of dereferenced, and a failed
			            	    // put is logged. Both reply null.
			            	    if (chanPutReq != null) {
			            	    	try {
			            	    		new ChannelPut(chanPutReq.getName(),chanPutReq.getDoubleValue());
				            	    }
				            	    catch (Exception ex) {
				            	    	System.out.println("JcaThreadQueue exception encounterd for JCA_PUT_DOUBLE_REQ, pv ="+chanPutReq.getName());
				            	    }
		            	    }
							else {
								System.out.println("JcaThreadQueue received null JCA_PUT_DOUBLE_REQ");
							}
							return(null);
                case JcaCommandRepository.JCA_PUT_STRING_REQ :
	        	    			chanPutReq = (ChannelPutRequest) request;
	        	    			// Unlike the double put, there is no null check or try here, so
	        	    			// failures leave consume.
	        	    			new ChannelPut(chanPutReq.getName(),chanPutReq.getStringValue());
	        	    			return(null);
                case JcaCommandRepository.JCA_SET_ALARMED_MAG_REQ :
                  		    // This and the magnet and obstruction cases after it call the
                  		    // singleton and reply null, so any results stay inside the singletons.
                  		    AlarmedMagnetSetup.getInstance().setAlarmedMagnets();
						    return(null);
                case JcaCommandRepository.JCA_GET_ALARMED_MAG_REQ :
        	                AlarmedMagnetSetup.getInstance().getOutOfTolMagnets();
        	                return(null);
                case JcaCommandRepository.JCA_START_MAG_MONITORS_REQ :
        	               AlarmedMagnetSetup.getInstance().addStatMsgMonitors();
        	               return(null);
                case JcaCommandRepository.JCA_STOP_MAG_MONITORS_REQ : // clear status message monitors
	                       AlarmedMagnetSetup.getInstance().clearStatMsgMonitors();
	                       return(null);      
                case JcaCommandRepository.JCA_GET_OBSTRUCTIONS_REQ :
  		                   ObstructionSetup.getInstance().getObstructingDevices();
                           return(null); 
                case JcaCommandRepository.JCA_SET_OBSTRUCTIONS_REQ :
                           ObstructionSetup.getInstance().setupObstructions();
                           return(null);       
               case JcaCommandRepository.JCA_START_OBS_MONITORS_REQ :
                   	      ObstructionSetup.getInstance().addObstructionMonitors();
                   	      return(null);        
               case JcaCommandRepository.JCA_STOP_OBS_MONITORS_REQ : // clear obstruction monitors
          	              ObstructionSetup.getInstance().clearObstructionMonitors();
          	              return(null);        
               case JcaCommandRepository.JCA_SETUP_BSA_ACCESS_REQ :
                          EdefManager.createBSAAccessChannels();
                          return(null);
		        default  :
		        	// An unknown code prints and breaks to the null return below. Every other case
		        	// returns on its own, so this is the only path that reaches it.
		        	System.out.println("OrbitDataJcaThreadQ: No case statement for JcaCommandRepository static!");
		        	break;
		 }
		 return(null);
	 }
}
