package edu.stanford.slac.ezJCA;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;
import gov.sns.jca.JcaChannelFactory;

/*
 * ezJcaTestThread is a Runnable with a single run method 
 * which gets a new JcaChannelFactory and uses it to request 
 * a JCA connection for one channel in its own thread.
 *
 */
public class ezJcaTestThread implements Runnable{
	public void run(){
	    System.out.println("ezJcaTestThread: Get channel from new factory....");
		ChannelFactory factory = new JcaChannelFactory();
		System.out.println("ezJcaTestThread: Channel factory = " + factory);
	    Channel channel = factory.getChannel("YCOR:IN20:222:BACT");
	    channel.requestConnection();
	}

}
