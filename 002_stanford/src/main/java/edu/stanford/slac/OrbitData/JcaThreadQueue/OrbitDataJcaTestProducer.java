/*
 * Runs one end-to-end pass over the JCA thread queue and the BSA edef layer, printing each step.
 * It first reads a channel through the queue and through BSAParams. It then gets a system edef,
 * starts its scalar monitors and prints the first sample of each record. Next it reserves a client
 * edef with itself as observer, starts history monitors on it, sends one direct get-double request
 * on the queue, releases the client edef and re-reads both edefs. The only state shared between
 * run and update is clientEdefNum. It needs a worker serving the same queue at the same time, as
 * the test main arranges.
 */
package edu.stanford.slac.OrbitData.JcaThreadQueue;

import edu.stanford.slac.BSA.BSADataRecord;
import edu.stanford.slac.BSA.BSAParams;
import edu.stanford.slac.BSA.Edef;
import edu.stanford.slac.BSA.EdefManager;
import edu.stanford.slac.ezJCA.ChannelGet;
import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.ezJCA.threadQueue.model.ChannelMonitorWrapperRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.JcaCommandRepository;
import edu.stanford.slac.javainterfaces.Observer;
import edu.stanford.slac.javainterfaces.Subject;

import java.util.ArrayList;

//===========================================================================
// This class exercises the JCA worker thread queue
//===========================================================================

public class OrbitDataJcaTestProducer  implements Runnable, Observer {
	/**
	 * Queue passed in by the test main, which also hands it to a JcaWorker. EdefManager and
	 * BSAParams are not given it here; they use the queue that OrbitDataJcaThreadQueue's
	 * constructor registered with them.
	 */
	private JcaThreadQueue jcaQueue = null;
    public OrbitDataJcaTestProducer(JcaThreadQueue classParam){
        System.out.println("JCATestProducer constructor reached ... ");
        jcaQueue = classParam;
    }
    /**
     * Stays 0 until a client edef is reserved in run, so an update that arrives before reserveEdef
     * returns prints edef 0.
     */
    private int clientEdefNum = 0;
    public void run() {
           System.out.println("JCATestProducer run() reached ... ");
           // Test get of a pv
           String chanName = new String("IOC:IN20:BP01:QANN");
           System.out.println("JCATestProducer First Test: Get value for "+chanName);
           // The queue goes to ChannelGet, so this read is a queue request rather than a direct
           // channel access from this thread.
           ChannelGet g = new ChannelGet(chanName,jcaQueue);
           double val = g.getDoubleValue();
           System.out.println(chanName+" value = "+val);
           // The second read comes from BSAParams but is printed under the same channel label as
           // the first.
           val = BSAParams.getRefNC();
           System.out.println(chanName+" value = "+val+" using BSAParams");
           Object obj = null;
           /*
           *  Next test getting a system edef, exercise the thread Q request
           */
           System.out.println("JCATestProducer thread about to request a system edef ... ");
           // The queue answers a system edef request only for types within Edef.OH..Edef.F2 and
           // otherwise returns null. A null here ends the test before anything has been acquired
           // that would need releasing.
           Edef sysEdef = EdefManager.getInstance().getSystemEdef(Edef.OH);
           if (sysEdef != null) {
           	System.out.println("JCATestProducer thread received edef "+sysEdef );
           }
           else {
        	   System.out.println("JCATestProducer thread received null edef! ");
        	   return;
           }
           try {
               System.out.println("JCATestProducer thread sleeping for 1 seconds....");
               // An interrupted sleep is only printed, and the test carries on.
               Thread.sleep(1000);
           }
           catch (Exception exc) {
               exc.printStackTrace();
           }
           // Scalar monitors are started before the first getScalarData read below.
           EdefManager.getInstance().startEdefScalarMonitors(sysEdef);
           System.out.println("JCATestProducer thread about to sysEdef.getScalarData()");
           ArrayList<BSADataRecord> bsaDataSys = sysEdef.getScalarData();
           for (BSADataRecord element : bsaDataSys) {
            // The inner loop runs once with i = 0, so only the first entry of each array is
            // printed. The length test guards hstValues[0].
            for (int i = 0; i < 1; i++) {
                if ((element.getHstChanMon() != null) && (element.hstValues.length > 0)) {
                     System.out.println(element.getOneShotName()+
                                        " = " + element.hstValues[i] + "hist name = " + element.getHstName() + " CNT = " +
                                        element.cntValues[i] + " RMS = " + element.rmsValues[i] + " stat = " +
                                        element.getHstStatus() + " sevr = " + element.getHstSeverity() + " timestamp = " +
                                        element.hstTimestamp);
				}
             }
           }
           // Empties the returned list before the variable is reused for the next scalar read.
           bsaDataSys.clear();
           /*
           *  Next test reserving a client edef, exercise the thread Q request
           */
           System.out.println("JCATestProducer thread about to request a client edef ... ");
           // Passing this as the observer is what makes update below get called for this edef.
           Edef clientEdef = EdefManager.getInstance().reserveEdef("JCATestProducer thread",true,this);
           if (clientEdef != null) {
         	System.out.println("JCATestProducer thread received client edef "+clientEdef );
         	clientEdefNum = clientEdef.getEdefNum();
           }
           else {
         	   System.out.println("JCATestProducer thread received null client edef! ");
         	   // The system edef obtained above is released before the early return, so the failed
         	   // path does not keep it.
         	   EdefManager.getInstance().releaseEdef(sysEdef,null);
         	   return;
           }
           try {
               System.out.println("JCATestProducer thread sleeping for 1 seconds....");
               Thread.sleep(1000);
           }
           catch (Exception exc) {
               exc.printStackTrace();
           }
               // Reads the control value for the edef number just reserved and prints it as a
               // double.
               double result = BSAParams.getEdefCtrl(clientEdef.getEdefNum());
               System.out.println("TESTING getEdefCtrl string val = "+result);
               System.out.println("JCATestProducer thread about to sysEdef.getScalarData() right after client edef received; sysEdef = "+sysEdef);
               bsaDataSys = sysEdef.getScalarData();
               for (BSADataRecord element : bsaDataSys) {
                for (int i = 0; i < 1; i++) {
                    // Unlike the first scalar pass, this one prints only records whose root name
                    // contains the pulse-id channel name.
                    if ((element.getHstChanMon() != null) && (element.hstValues.length > 0) &&
                    	(element.getRootName().contains("PATT:SYS0:1:PULSEID"))) {
                         System.out.println(element.getOneShotName()+
                                            " = " + element.hstValues[i] + "hist name = " + element.getHstName() + " CNT = " +
                                            element.cntValues[i] + " RMS = " + element.rmsValues[i] + " stat = " +
                                            element.getHstStatus() + " sevr = " + element.getHstSeverity() + " timestamp = " +
                                            element.hstTimestamp);
				}
                 }
			   }
               bsaDataSys.clear();
               
           System.out.println("JCATestProducer thread about to stop System edef monitors");
           // The system edef is released before history monitors start on the client edef. sysEdef
           // stays referenced and is read again near the end.
           EdefManager.getInstance().releaseEdef(sysEdef,null);
           System.out.println("JCATestProducer thread about to start Client edef monitors");
           EdefManager.getInstance().startEdefHistoryMonitors(clientEdef);
           System.out.println("JCATestProducer thread about to clientEdef.getHistoryData()"+clientEdef);
           // History data is read only after startEdefHistoryMonitors; it is filtered to the
           // pulse-id record like the scalar pass above.
           ArrayList<BSADataRecord> bsaDataAll = clientEdef.getHistoryData();
           for (BSADataRecord element : bsaDataAll) {
				 for (int i = 0; i < 1; i++) {
					if ((element.getHstChanMon() != null) && (element.hstValues.length > 0) &&
                    (element.getRootName().contains("PATT:SYS0:1:PULSEID"))) {
						System.out.println(element.getHstName()+" = " + element.hstValues[i] +
							" CNT = " + element.cntValues[i] + " RMS = " + element.rmsValues[i] + " stat = " +
							element.getHstStatus() + " sevr = " + element.getHstSeverity() + " timestamp = " +
							element.hstTimestamp);
					}
				 }
           }
           bsaDataAll.clear();
           
           /*
           *  Next test reading a double value through the thread Q request
           */
           chanName = "BEND:LI21:231:BACT";
           System.out.println("JCATestProducer thread about to request reading from channel = "+chanName);
           // Goes straight to the queue instead of through ChannelGet. The request carries only
           // the channel name. For this code, consume returns a Double, which is NaN when the read
           // fails, so the cast holds.
           obj = jcaQueue.setRequest(JcaCommandRepository.JCA_GET_DOUBLE_REQ, new ChannelMonitorWrapperRequest(chanName)); // get-double request
           Double dvalue = (Double) obj;
           System.out.println("JCATestProducer thread received value = "+dvalue);
           try {
               System.out.println("JCATestProducer thread sleeping for 1 seconds....");
               Thread.sleep(1000);
           }
           catch (Exception exc) {
               exc.printStackTrace();
           }
           System.out.println("JCATestProducer thread about to release clientEdef "+clientEdef);
           // The release passes this observer, whereas the system edef was released with null.
           EdefManager.getInstance().releaseEdef(clientEdef,this);
           try {
               System.out.println("JCATestProducer thread sleeping for 1 seconds....");
               Thread.sleep(1000);
           }
           catch (Exception exc) {
               exc.printStackTrace();
           }
           System.out.println("JCATestProducer thread about to clientEdef.getHistoryData()"+clientEdef);
           // History is read again after the release and printed for every record, without the
           // pulse-id filter.
           bsaDataAll = clientEdef.getHistoryData();
           for (BSADataRecord element : bsaDataAll) {
				 for (int i = 0; i < 1; i++) {
					if ((element.getHstChanMon() != null) && (element.hstValues.length > 0)) {
						System.out.println(element.getHstName()+" = " + element.hstValues[i] +
							" CNT = " + element.cntValues[i] + " RMS = " + element.rmsValues[i] + " stat = " +
							element.getHstStatus() + " sevr = " + element.getHstSeverity() + " timestamp = " +
							element.hstTimestamp);
					}
				 }
           }
           bsaDataAll.clear();	

           System.out.println("JCATestProducer thread about to sysEdef.getScalarData()");
           // Scalar data of the system edef is read again after its release at the earlier step.
           bsaDataSys = sysEdef.getScalarData();
           for (BSADataRecord element : bsaDataSys) {
            for (int i = 0; i < 1; i++) {
                if ((element.getHstChanMon() != null) && (element.hstValues.length > 0) &&
                    (element.getRootName().contains("PATT:SYS0:1:PULSEID"))) {
                     System.out.println(element.getOneShotName()+
                                        " = " + element.hstValues[i] + "hist name = " + element.getHstName() + " CNT = " +
                                        element.cntValues[i] + " RMS = " + element.rmsValues[i] + " stat = " +
                                        element.getHstStatus() + " sevr = " + element.getHstSeverity() + " timestamp = " +
                                        element.hstTimestamp);
				}
             }
           }
           bsaDataSys.clear();
           

           System.out.println("JCATestProducer thread about to destroyClientEdef "+clientEdef);
           // Takes no edef argument; the client edef is printed only for the log.
           EdefManager.getInstance().destroyClientEdef();
           System.out.println("JCATestProducer run() COMPLETE ");
    }

	/**
	 * Called by the observed subject for the reserved client edef. It prints only the number
	 * stored in run, with no use of theChanged.
	 */
	@Override
	public void update(Subject theChanged) {
		// the client edef updated - print out the edef #
		System.out.println("Received update for edef "+clientEdefNum);
	}
}
