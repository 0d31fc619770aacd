package edu.stanford.slac.ezJCA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.javainterfaces.Observer;
import edu.stanford.slac.javainterfaces.Subject;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ChannelStatusRecord;
import gov.sns.ca.ChannelTimeRecord;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.ConnectionListener;
import gov.sns.ca.GetException;
import gov.sns.ca.IEventSinkValTime;
import gov.sns.ca.Monitor;
import gov.sns.ca.MonitorException;
import gov.sns.ca.PutException;
import gov.sns.ca.Timestamp;

import java.util.ArrayList;

/** Class that 1) monitors changes to a PV; and 2) makes available the most recent 
 * value of that PV.  Observers of this object will be notified of changes in the PV.
 */
public class ChannelMonitorWrapper implements IEventSinkValTime, ConnectionListener, Subject {
	
	protected Channel channel = null;
	protected Monitor monitor = null;
	protected ChannelTimeRecord lastRecord = null;
	protected ConnectionListener connectionListener = null;
	private double dvalue = Double.NaN;
	private int intValue = 0;
	private double[] doubleArray;
	private int[] intArray;
	private  String stringValue=null;

	private Timestamp timestamp;
	private int status = -1;
	private int severity = -1;
	private boolean useMonitoring = true;

	private ArrayList<Observer> observers = new ArrayList<Observer>();

	
	public static final int MAX_ARRAY_SIZE = 2800;
	private static JcaThreadQueue jcaThreadQueue = null;

 	 
	/**
	 * ChannelMonitorWrapper constructor comment.
	 * @param pvname = string representing an EPICS process variable (channel)
	 * @param createMonitor = Whether or not to create a monitor for this channel
	 * @param observer = The observer to attach to this channel
	 */ 
	public ChannelMonitorWrapper(String pvname, boolean createMonitor, Observer observer) { 
		channel = ChannelFactory.defaultFactory().getChannel(pvname);
		useMonitoring = createMonitor; //let's user decide
		doubleArray= new double[MAX_ARRAY_SIZE];
		intArray= new int[MAX_ARRAY_SIZE];
		if (observer != null) {
			this.addObserver(observer);
		}
		connectionListener = this;
		channel.addConnectionListener(connectionListener);
		channel.requestConnection(); //non blocking
	} /**
	 * connectionMade method comment.
	 */
	public void connectionMade(Channel chan) {
		if (useMonitoring == true) {
			this.addMonitor();
		}
	}
	/**
	 * connectionDropped method comment.
	 */
	public void connectionDropped(Channel aChannel) {
		System.out.println("Channel dropped " + aChannel.channelName());
		dvalue = Double.NaN;
	}

	/**
	 * We are an IEventSinkValTime
	 * @param aRecord the received time record
	 * @param aChannel the channel that sent the event
	 */

	public void eventValue(ChannelTimeRecord aRecord, Channel aChannel) {
		if(aRecord==null || aChannel==null || channel==null){
			return;
		}
	     
		lastRecord = aRecord;
		dvalue = aRecord.doubleValue();
		stringValue = aRecord.stringValue();
		doubleArray = aRecord.doubleArray();
		timestamp = aRecord.getTimestamp();
		status = aRecord.status();
		severity = aRecord.severity();
					
		if (observers.size() > 0) {
			notifyObservers();
		}
	} 
	/**
	 * Adds a value/time monitor to the channel if it is connected.
	 * 
	 * Link selection mask --- What kind of events to report for the returned channel.
	 * DBE_VALUE(1), DBE_LOG(2), DBE_ALARM(4), DBE_PROPERTY(8)
	 * (bitwise sum = 15) )
	 * If DBE_POSTONCHANGE is specified to the mask, then the values will
	 * only be posted when the actual value changes.
	 */
	public void addMonitor() { 
		if (channel.isConnected()) {
			try {
				// a reconnection replaces the monitor of the earlier connection
				if (monitor != null) {
					monitor.clear();
				}
				monitor =
					channel.addMonitorValTime(
						this,
						Monitor.VALUE);

			} catch (ConnectionException exc) { 
				System.out.println("CE addMonitor exception on "+channel.channelName()); 
			} catch (MonitorException exc) { 
				System.out.println("ME addMonitor exception on "+channel.channelName()+" -check max array bytes"); 
			}catch(Exception e){	 
				System.out.println("general addMonitor exception on "+channel.channelName());
			}
		}
		else{
			if (monitor != null) { 
				System.out.println("addMonitor try for "+channel.channelName()+" but monitor not null");
			} 
			if (channel.isConnected() == false) {
				System.out.println("addMonitor try for "+channel.channelName()+" but channel not connected");
			}
		}
	}
	
	public void addObserver(Observer anObserver) {
		if (observers.contains(anObserver) == false) {
			observers.add(anObserver);
		}
	}
	
	public void notifyObservers() {
		for (Observer observer : observers) {
			observer.update(this);
		}
	}
	
	public void removeObserver(Observer anObserver) {
		observers.remove(anObserver);
	}
	
	public String getPV() { 
		return channel.channelName();
	} 
	/**
	 * @return Channel
	 */
	public Channel getChannel() {
		return channel;
	}  
	/**
	 * isConnected method comment.
	 * Returns false if there is no channel.
	 */
	public boolean isConnected() {
		if (channel != null) {
			return channel.isConnected();
		} else {
			return false;
		} 
	} 
	public double doubleValue() {
		return dvalue;
	}  
	/**
	 * dispose method comment.
	 */
	public void dispose() {
		if (connectionListener != null) {
			channel.removeConnectionListener(connectionListener);
			connectionListener = null;
		}
		if (monitor != null) {
			monitor.clear();
		}
	} 
	public String toString() {
		String str = "ChannelMonitorWrapper channel " + channel.channelName() +
			" has monitoring= "+useMonitoring+" isconnected ="+channel.isConnected();
		return str;
	}
	/**
	 * getExtantDoubleArray method is for scalar and array requests.
	 * 
	 * Reads the channel directly if connected (null if all attempts fail);
	 * otherwise returns the last monitored array.
	 *
	 * @return double[]
	 */
	public double [] getExtantDoubleArray() {
		
		ChannelTimeRecord  timerec = null;
		int MAX_ATTEMPTS=5;
		if (channel != null) {
			if (channel.isConnected())	{ 
				// retry the read, flushing IO after a get failure
				for (int eachAttempt = 0; eachAttempt < MAX_ATTEMPTS; ++eachAttempt) {
					try { 
												
						timerec = channel.getTimeRecord();
						return timerec.doubleArray();
					} catch (ConnectionException exp) {
						System.out.println("ChannelMonitorWrapper getValue() ConnectionException error, channel = " + channel.channelName());											
					} catch (GetException exp) {
						System.out.println("ChannelMonitorWrapper getValue() GetException error, channel = " + channel.channelName());
						Channel.flushIO(); 
					} catch (Throwable t) {
						t.printStackTrace();
					}
					
				}
				return null;	
			}
		}
		return doubleArray;
	}
	/**
	 * getExtantDoubleValue method reads the current value from the channel.
	 * Returns NaN if the channel is not connected or the read fails.
	 *
	 * @return double
	 */
	public double getExtantDoubleValue() {
		
		ChannelTimeRecord  timerec = null;
		int MAX_ATTEMPTS=1;
		if (channel != null) {
			if (channel.isConnected())	{ 
			// retry the read, flushing IO after a get failure
			for (int eachAttempt = 0; eachAttempt < MAX_ATTEMPTS; ++eachAttempt) {
				try { 										
					timerec = channel.getTimeRecord();
					return timerec.doubleValue();
				} catch (ConnectionException exp) {
					System.out.println("ChannelMonitorWrapper getValue() ConnectionException error, channel = " + channel.channelName());					
				} catch (GetException exp) {
					System.out.println("ChannelMonitorWrapper getValue() GetException error, channel = " + channel.channelName());
					Channel.flushIO(); 
				} 
				catch (Throwable t) {
					t.printStackTrace();
				}
			}
			return Double.NaN;	
			}
		}
		return Double.NaN;
	}

	/**
	 * getDoubleArray returns the most recently monitored array of doubles.
	 * 
	 * @return double[]
	 */
	public double [] getDoubleArray() { 
		return doubleArray;

	}
	/**
	 * sets an array of waveform doubles
	 * 
	 */
	public void setWaveform(double[] someFloats){
		doubleArray = someFloats;
	}
	/**
	 * getTimeStamp method is for scalar and array requests.
	 * 
	 * @return gov.sns.ca.Timestamp
	 */
	public Timestamp getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(Timestamp aTimestamp){
		timestamp = aTimestamp;
	}
	/**
	 * getTimeRecord method will get the most recent value of the record.
	 *
	 * @return gov.sns.ca.ChannelTimeRecord
	 */
	public ChannelTimeRecord getTimeRecord() {
		
		ChannelTimeRecord  timerec = null;
		
		if (channel != null) {
			if (channel.isConnected() == true)	{ 
				try { 										
					timerec = channel.getTimeRecord();
				} catch (ConnectionException exp) {
					System.out.println("ChannelMonitorWrapper getTimeRecord() ConnectionException error, channel = " + channel.channelName());					
				} catch (GetException exp) {
					System.out.println("ChannelMonitorWrapper getTimeRecord() GetException error, channel = " + channel.channelName());
					Channel.flushIO(); 
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		return timerec;
	}
	/**
	 * getStatusRecord method will get the most recent value of the record.
	 *
	 * @return gov.sns.ca.ChannelStatusRecord
	 */
	public ChannelStatusRecord getStatusRecord() {
		
		ChannelStatusRecord  stsrec = null;
		
		if (channel != null) {
			if (channel.isConnected() == true)	{ 
				try { 										
					stsrec = channel.getStatusRecord();
				} catch (ConnectionException exp) {
					System.out.println("ChannelMonitorWrapper getStatusRecord() ConnectionException error, channel = " + channel.channelName());					
				} catch (GetException exp) {
					System.out.println("ChannelMonitorWrapper getStatusRecord() GetException error, channel = " + channel.channelName());
					Channel.flushIO(); 
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		return stsrec;
	}

	public double getValue() { 
		return this.dvalue; 
	} 
	/**
	 * putValue method uses channel.putVal with appropriate exception handling.
	 * Puts are done by ChannelPut in ezCA.
	 * @param stringValue java.lang.String
	 */
	public void putValue(String stringValue) { 	
		try {
			Message.debug(
				"About to channel.putVal " + channel.getId() + "=" + stringValue);
			channel.putVal(stringValue);
		} catch (PutException pe) {
			Message.error(pe.getMessage());
		} catch (ConnectionException ce) {
			Message.error(ce.getMessage());
		}
		Message.debug(
			"Done with channel.putVal " + channel.getId() + "=" + stringValue);
	} 
	/**
	 * putValue method uses channel.putVal with appropriate exception handling.
	 * Puts are done by ChannelPut in ezCA.
	 * @param buffer characters sent as bytes
	 */
	public void putValue(char[] buffer) { 
		try {
			Message.debug(
				"About to channel.putVal " +
					channel.getId() +
					"=" +
					new String(buffer));
				
				byte[] b=new byte[buffer.length];
				for(int i=0;i<buffer.length;i++)
					b[i]=(byte)buffer[i];
				channel.putVal(b);
				
		} catch (PutException pe) {
			Message.error(pe.getMessage());
		} catch (ConnectionException ce) {
			Message.error(ce.getMessage());
		}
		Message.debug(
			"Done with channel.putVal " + channel.getId() + "=" + new String(buffer));
	} 
	/**
	 * putValue method uses channel.putVal, ignoring failures.
	 * Puts are done by ChannelPut in ezCA.
	 * @param doubleValue java.lang.Double
	 **/
	public void putValue(Double doubleValue) { 
		try {
			channel.putVal(doubleValue.doubleValue());
		} catch (PutException pe) {
		} catch (ConnectionException ce) {
		}
	}
	public int getStatus(){
		return status;
	}
	public int getSeverity(){
		return severity;
	}
	public boolean isMonitored(){
		if(monitor!=null)
			return true;
		else
			return false;
	}
	public void clearMonitor(){
		if(monitor!=null)
			monitor.clear();
	}
	public int[] getExtantIntArray(){
		ChannelTimeRecord  timerec = null;
		if (channel != null) {
			if (channel.isConnected() == true)	{ 
				try { 										
					timerec = channel.getTimeRecord();
					return timerec.intArray();
				} catch (ConnectionException exp) {
					System.out.println("ChannelMonitorWrapper getValue() ConnectionException error, channel = " + channel.channelName());
					return null;					
				} catch (GetException exp) {
					System.out.println("ChannelMonitorWrapper getValue() GetException error, channel = " + channel.channelName());
					Channel.flushIO(); 
					return null;
				} catch (Throwable t) {
					t.printStackTrace();
					return null;
				}
			}
		}
		return intArray;	
	}	
	/**
	 * this is used primarily to provide unit values for an array parameter
	 * @return the monitored array truncated to ints
	 */
	public int[] getIntArray(){
		for(int i=0;i<doubleArray.length;i++){
			intArray[i]=(int)doubleArray[i];
		}
		return intArray;
	}

	public int getExtantIntValue() {
		
		ChannelTimeRecord  timerec = null;
		
		if (channel != null) {
			if (channel.isConnected() == true)	{ 
				try { 										
					timerec = channel.getTimeRecord();
					return timerec.intValue();
				} catch (ConnectionException exp) {
					System.out.println("ChannelMonitorWrapper getValue() ConnectionException error, channel = " + channel.channelName());
					return 0;					
				} catch (GetException exp) {
					System.out.println("ChannelMonitorWrapper getValue() GetException error, channel = " + channel.channelName());
					Channel.flushIO(); 
					return 0;
				} catch (Throwable t) {
					t.printStackTrace();
					return 0;
				}
			}
		}
		return 0;	
	}
	public int getIntValue(){
		return (int) dvalue;
	}

	public String getStringValue() {
		return stringValue;
	}
	
	

}
