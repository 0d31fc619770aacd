package edu.stanford.slac.ezJCA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.ezJCA.threadQueue.model.ChannelMonitorWrapperRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.ChannelPutRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.JcaCommandRepository;

public class ChannelPut  {

	private ChannelMonitorWrapper chanMon = null;
	private ChannelMonitorWrapper [] chanMons = null;
	private int maxTries = 10;
	private int length = 0;
	private String pv = null;
	private String [] pvs = null;
	private JcaThreadQueue jcaQueue = null;

	/**
	 * Puts a double value to the channel, waiting briefly for the connection.
	 */
	public ChannelPut(
		final String channelName,
		final double value) { 
	chanMon = new ChannelMonitorWrapper(channelName, false, null); // no monitor by default
	pv = channelName;
	if (chanMon != null && chanMon.getChannel() != null) {			
		int i = 0;
		while ((i < maxTries) && (chanMon.getChannel().isConnected() == false)) {
			try {
				System.out.println("ChannelPut waiting to make connection...");
				Thread.sleep(100);
			} catch (InterruptedException exc) {};
			i++;
		}
		
		chanMon.putValue(new Double(value));
	}
	}  
	/**
	 * Puts a string value to the channel, waiting briefly for the connection.
	 */
	public ChannelPut(
		final String channelName,
		final String stringValue) { 

	Message.debug("ChannelPut " + channelName + "=" + stringValue);
	chanMon = new ChannelMonitorWrapper(channelName, false, null); // no monitor by default

	if (chanMon != null && chanMon.getChannel() != null) {
		int i = 0;
		while ((i < maxTries) && (chanMon.getChannel().isConnected() == false)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException exc) {};
			i++;
		}
		chanMon.putValue(stringValue);
	}
	}  
	
	public ChannelPut(
		final String channelName,
		final char[] charArray) { 
	
	Message.debug("ChannelPut " + channelName + "=" + new String(charArray));
	chanMon = new ChannelMonitorWrapper(channelName, false, null); // no monitor by default

	if (chanMon != null && chanMon.getChannel() != null) {
		int i = 0;
		while ((i < maxTries) && (chanMon.getChannel().isConnected() == false)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException exc) {};
			i++;
		}
		chanMon.putValue(charArray);
	}
	} 
	
	/**
	 * Constructor with threadQueue - will use it to issue the put command.
	 * @param channelName the channel name
	 * @param value the double value
	 * @param jcaQueue the thread queue used to issue channel access get or put.
	 */
	public ChannelPut(
		final String channelName,
		final double value,
		JcaThreadQueue jcaQueue) { 
	
	this.jcaQueue = jcaQueue;
	pv = channelName;

	if (jcaQueue != null) {
		ChannelMonitorWrapperRequest chMonReq =
			new ChannelMonitorWrapperRequest(pv, false, null);

		// request 8: create a ChannelMonitorWrapper
		Object obj = jcaQueue.setRequest(JcaCommandRepository.JCA_CONNECTION_REQ, chMonReq);
		chanMon = (ChannelMonitorWrapper) obj;
		
		Double val = new Double(value);
		ChannelPutRequest chPutReq = new ChannelPutRequest(channelName, val);			
		// request 12: put a double value
		jcaQueue.setRequest(JcaCommandRepository.JCA_PUT_DOUBLE_REQ, chPutReq);
	}
	else {
		chanMon = new ChannelMonitorWrapper(channelName,false, null); 
						
		if (chanMon != null && chanMon.getChannel() != null) {					
			int i = 0;
			while ((i < maxTries) && (chanMon.getChannel().isConnected() == false)) {
				try {
					System.out.println("ChannelPut waiting to make connection...");
					Thread.sleep(100);
				} catch (InterruptedException exc) {};
				i++;
			}

			chanMon.putValue(new Double(value)); 

		}
    } /* end if (jcaQueue != null) */
	}  
	
	/**
	 * Constructor with threadQueue - will use it to issue the put command.
	 * @param channelName the channel name
	 * @param stringValue the string value
	 * @param jcaQueue the thread queue used to issue channel access get or put.
	 */
	public ChannelPut(
		final String channelName,
		final String stringValue,
		JcaThreadQueue jcaQueue) { 
	
	this.jcaQueue = jcaQueue;
	pv = channelName;

	if (jcaQueue != null) {
		ChannelMonitorWrapperRequest chMonReq =
			new ChannelMonitorWrapperRequest(pv, false, null);

		// request 8: create a ChannelMonitorWrapper
		Object obj = jcaQueue.setRequest(JcaCommandRepository.JCA_CONNECTION_REQ, chMonReq);
		chanMon = (ChannelMonitorWrapper) obj;
		
		ChannelPutRequest chPutReq = new ChannelPutRequest(channelName, stringValue);			
		// request 13: put a string value
		jcaQueue.setRequest(JcaCommandRepository.JCA_PUT_STRING_REQ, chPutReq);
	}
	else {
		chanMon = new ChannelMonitorWrapper(channelName,false, null); 
						
		if (chanMon != null && chanMon.getChannel() != null) {					
			int i = 0;
			while ((i < maxTries) && (chanMon.getChannel().isConnected() == false)) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException exc) {};
				i++;
			}

			chanMon.putValue(stringValue); 

		}
    } /* end if (jcaQueue != null) */
	} 
	public void dispose() {
	for (int j = 0; j < length; j++) {
		if ( chanMons[j] != null && 
			chanMons[j].isConnected() == false) {
				chanMons[j].dispose();
			}
	}
	if (chanMon != null && chanMon.isConnected() == true) {
		chanMon.dispose();
	}
	}
}
