/*
 * Polls an AIDA data source on its own thread and pushes each reading into a ChannelWrapper. The
 * constructor starts the thread at once. run builds and compiles a DaReference, then loops until
 * stop clears the running flag. Each pass fetches either a scalar or the third element of an
 * array, depending on the channel's data type.
 */
package edu.stanford.slac.score.api;

import edu.stanford.slac.aida.lib.da.DaReference;

public class AIDADataThread implements Runnable {

	/**
	 * Time of the last failed fetch. Because it starts at 0, the first throttle check always
	 * passes.
	 */
	private long lastErrorMillis = 0;
	public static final int POLL_TIME = 5000;
	public static final int POLL_TIME_TOL = 50000;
	/**
	 * 300000 ms, so after a failure no fetch is tried for five minutes.
	 */
	public static final int THROTTLE_TIME = 300000; 

	private Thread thread;
	private String aidaName;
	private DaReference ref;

	ChannelWrapper theChannel;

	/**
	 * Volatile so that a stop call from another thread is seen by the loop in run.
	 */
	volatile boolean running = true;

	private double aidaVal = 0.0;


	public AIDADataThread(String aidaName,ChannelWrapper chan) 
	{
		this.theChannel = chan;
		this.aidaName = aidaName;	  
		// The thread starts inside the constructor, so run may begin before the caller gets the
		// object back.
		thread = new Thread(this,aidaName+" data thread");
		thread.start();
	}

	public void stop()
	{	    	
		// The loop only sees this after its current sleep, so ending can take up to 5 or 50
		// seconds.
		running = false;
	}

	public void run()
	{


		try {
			ref = new DaReference(aidaName, ScoreAPI.getDAInstance());
			if (this.theChannel.getAidaDataType() == AidaDataType.AIDA_DOUBLE){

				// AIDA type code for a scalar double
				ref.setType(4);
			} else if (this.theChannel.getAidaDataType() == AidaDataType.AIDA_DOUBLEA){
				// AIDA type code for a double array
				ref.setType(54);
			}

			ref.compile(ScoreAPI.getDAInstance());
		} catch (Exception e) {
			System.out.println("AIDADataThread: error getting the ref");
			e.printStackTrace();

		}

		try {
			while (running)
			{
				if (this.theChannel.getAidaDataType() == AidaDataType.AIDA_DOUBLE){

					aidaVal  = getAIDAValDbl();
					this.theChannel.setValDbl(aidaVal);	  

					// Scalars are polled every 5 s; arrays are polled every 50 s below.
					Thread.sleep(POLL_TIME);
				} else if (this.theChannel.getAidaDataType() == AidaDataType.AIDA_DOUBLEA){

					getAIDADblArray();
					this.theChannel.setValDbl(aidaVal);	  

					Thread.sleep(POLL_TIME_TOL);
				}
			}

		} catch (InterruptedException e) {
			System.out.println("oops - sleeping boo boo");
		}
	}


	protected double getAIDAValDbl()
	{
		double AIDAVal  = Double.NaN;
		// Example: after a failure at time T, every call before T+300000 skips the fetch and
		// returns NaN.
		if ((System.currentTimeMillis() - lastErrorMillis) > THROTTLE_TIME){
			try {             
				AIDAVal = (Double) ref.get();
			} catch (Exception e) {
				System.out.println("AIDADataThread: error getting data for " + aidaName);
				lastErrorMillis = System.currentTimeMillis();
				AIDAVal = Double.NaN;

			}
		}
		return AIDAVal;
	}

	protected void getAIDADblArray()
	{
		if ((System.currentTimeMillis() - lastErrorMillis) > THROTTLE_TIME){
			Double [] tols = new Double [4];
			
			try {             
				tols = (Double[]) ref.geta();
				// Only element 2 of the returned array is kept. While throttled, aidaVal is left
				// unchanged, and after an error that value is NaN.
				aidaVal = tols[2];
			} catch (Exception e) {
				System.out.println("AIDADataThread: error getting data for " + aidaName);
				lastErrorMillis = System.currentTimeMillis();
				aidaVal = Double.NaN;

			}
		}
	}
	
	public double getAidaVal() {
		return aidaVal;
	}

}
