package edu.stanford.slac.ezJCA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.ezJCA.threadQueue.model.ChannelMonitorWrapperRequest;
import edu.stanford.slac.ezJCA.threadQueue.model.JcaCommandRepository;
import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;
import edu.stanford.slac.javainterfaces.EpicsAlarmStatus;

import gov.sns.ca.ChannelTimeRecord;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;
import gov.sns.ca.Timestamp;

/**
 * ChannelGet permits the retrieval of the value from a channel. Note that the
 * constructors are blocking, they pause the current thread for a short while
 * in order for the channel to get made. After the channel has been connected
 * then the get will occur.
 */
public class ChannelGet {

    // private JCA ChannelMonitor objects
    private ChannelMonitorWrapper chanMon = null; // one channel JCA ChannelMonitor object
    private ChannelMonitorWrapper chanMons[] = null; // a JCA ChannelMonitor objects
    private int maxTries = 5; // max number of times to wait for connection, each try is 1/10 of a second
    private int length = 0; // the size of the array
    // PV strings
    private String pv = null; // string for one PV
    private String pvs[] = null; // array of PVs
    // timestamp from PV
    private Timestamp timestamps[] = null;
    private Timestamp timestamp = null;
    // severity from PV
    private EpicsAlarmSeverity severitys[] = null;
    private EpicsAlarmSeverity severity = null;
    // status from PV
    private EpicsAlarmStatus statuses[] = null;
    private EpicsAlarmStatus status = null;
    // Thread Queue
    private JcaThreadQueue jcaQueue = null;

    /**
     * Single argument constructor for ChannelGet
     *
     * @param pv String of a PV, used to create a ChannelMonitor object
     * <i>chan</i>
     */
    public ChannelGet(String pv) {
        this.pv = pv;
        chanMon = new ChannelMonitorWrapper(pv, false, null);
        for (int i = 0; i < maxTries; i++) {
            if (chanMon != null) {
                if (chanMon.isConnected()) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Message.error(e.getMessage());
                }
            } else {
                break;
            }
        }
    }

    /**
     * Constructor for ChannelGet that can use a thread queue
     *
     * @param pv String of a PV, used to create a ChannelMonitor object
     * <i>chan</i>
     * @param jcaQueue thread queue to use, or null to use the current thread
     */
    public ChannelGet(String pv, JcaThreadQueue jcaQueue) {
        this.pv = pv;
        this.jcaQueue = jcaQueue;
        if (jcaQueue == null) {
            chanMon = new ChannelMonitorWrapper(pv, false, null);
            for (int i = 0; i < maxTries; i++) {
                if (chanMon != null) {
                    if (chanMon.isConnected()) {
                        return;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Message.error(e.getMessage());
                    }
                } else {
                    return;
                }
            }
        } else {
            // use the thread Queue; request 8 adds a channel monitor
            ChannelMonitorWrapperRequest chMonReq = new ChannelMonitorWrapperRequest(pv, false, null);
            Object obj = jcaQueue.setRequest(JcaCommandRepository.JCA_CONNECTION_REQ, chMonReq);
            chanMon = (ChannelMonitorWrapper) obj;
            return;
        }
    }

    /**
     * getStringValue retrieves the String value from the PV defined by the
     * ChannelMonitor object <i>chan</i>. If the channel is not connected an
     * empty string will be returned.
     *
     * @return String value from the PV
     */
    public String getStringValue() {
        String result = "";
        ChannelTimeRecord timerec = null;
        if (jcaQueue != null) { // request the value from the thread queue
            try {
                // request 11 gets the time record of the channel
                Object obj = jcaQueue.setRequest(JcaCommandRepository.JCA_GET_REQ, chanMon);
                timerec = (ChannelTimeRecord) obj;
                // retrieve the value
                result = timerec.stringValue();
                if ((timerec.getType().toString().equals("byte")) && (timerec.getCount() > 1)) {
                    result = new String(timerec.byteArray());
                    result = result.trim();
                }
                // retrieve the timestamp
                timestamp = timerec.getTimestamp();
                // retrieve the status
                int tempval = timerec.status();
                status = EpicsAlarmStatus.getEpicsAlarmStatus(tempval);
                // retrieve the severity
                tempval = timerec.severity();
                severity = EpicsAlarmSeverity.getEpicsAlarmSeverity(tempval);
            } catch (Exception exception) {
                Message.error(exception.getMessage());
                Message.error("JcaThreadQueue failed to return getDoubleValue");
            }
        } else { // no Thread Queue, use the current thread
            if ((chanMon != null) && (chanMon.isConnected())) {
                try {
                    timerec = chanMon.getChannel().getTimeRecord();
                    result = timerec.stringValue();
                    if ((timerec.getType().toString().equals("byte")) && (timerec.getCount() > 1)) {
                        result = new String(timerec.byteArray());
                        result = result.trim();
                    }
                    // retrieve the timestamp
                    timestamp = timerec.getTimestamp();
                    // retrieve the status
                    int tempval = timerec.status();
                    status = EpicsAlarmStatus.getEpicsAlarmStatus(tempval);
                    // retrieve the severity
                    tempval = timerec.severity();
                    severity = EpicsAlarmSeverity.getEpicsAlarmSeverity(tempval);
                }
                catch (ConnectionException exp) {
                    Message.error(exp.getMessage());
                    Message.error(" ChannelGet ConnectionException error for " + pv);
                } catch (GetException exp) {
                    Message.error(exp.getMessage());
                    Message.error(" ChannelGet() GetException error for " + pv);
                } catch (Throwable t) {
                    Message.error(t.getMessage());
                    t.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * getDoubleValue returns the double value from the PV defined by the
     * ChannelMonitor object <i>chan</i>. If the channel is not connected NaN
     * will be returned.
     *
     * @return double value from the PV
     */
    public double getDoubleValue() {
        double value = Double.NaN;
        ChannelTimeRecord timerec = null;
        if (jcaQueue != null) { // request the value from the thread queue
            try {
                // request 11 gets the time record of the channel
                Object obj = jcaQueue.setRequest(JcaCommandRepository.JCA_GET_REQ, chanMon);
                timerec = (ChannelTimeRecord) obj;
                // retrieve the value
                value = timerec.doubleValue();
                // retrieve the timestamp
                timestamp = timerec.getTimestamp();
                // retrieve the status
                int tempval = timerec.status();
                status = EpicsAlarmStatus.getEpicsAlarmStatus(tempval);
                // retrieve the severity
                tempval = timerec.severity();
                severity = EpicsAlarmSeverity.getEpicsAlarmSeverity(tempval);
            } catch (Exception exception) {
                Message.error(exception.getMessage());
                Message.error("JcaThreadQueue failed to return getDoubleValue");
            }
        } else { // no Thread Queue, use the current thread
            if ((chanMon != null) && (chanMon.isConnected())) {
                try {
                    // get some info all at once
                    timerec = chanMon.getChannel().getTimeRecord();
                    value = timerec.doubleValue();
                    // retrieve the timestamp
                    timestamp = timerec.getTimestamp();
                    // retrieve the status
                    int tempval = timerec.status();
                    status = EpicsAlarmStatus.getEpicsAlarmStatus(tempval);
                    // retrieve the severity
                    tempval = timerec.severity();
                    severity = EpicsAlarmSeverity.getEpicsAlarmSeverity(tempval);
                } catch (ConnectionException exp) {
                    Message.error(exp.getMessage());
                    Message.error(" ChannelGet ConnectionException error for " + chanMon.getChannel().channelName());
                } catch (GetException exp) {
                    Message.error(exp.getMessage());
                    Message.error(" ChannelGet() GetException error for " + chanMon.getChannel().channelName());
                } catch (Throwable t) {
                    Message.error(t.getMessage());
                    t.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Constructor one argument to define the PVs that will be used in the
     * ChannelGet object.
     *
     * @param pvs the PVs to collect values for
     */
    public ChannelGet(String pvs[]) {
        length = pvs.length;
        chanMons = new ChannelMonitorWrapper[length];
        this.pvs = new String[length];
        for (int i = 0; i < length; i++) {
            chanMons[i] = new ChannelMonitorWrapper(pvs[i], false, null);
            this.pvs[i] = pvs[i];
        }
        for (int i = 0; i < maxTries; i++) {
            int notConnectedCount = 0;
            for (int j = 0; j < length; j++) {
                if ((chanMons[j] != null) && (!chanMons[j].isConnected())) {
                    try {
                        notConnectedCount++;
                        Message.debug("ChannelGet for " + chanMons[j].channel.channelName()
                                + " waiting to make connection...");
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Message.error(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
            if (notConnectedCount == 0) {
                return;
            }
        }
    }

    /**
     * getStringValue Returns the String value for the PV at index <i>i</i>
     * and stores its timestamp, status and severity.
     *
     * @return String value for the PV at index <i>i</i>
     */
    public String getStringValue(int i) {
        String result = "";
        // kept across calls, so each index keeps its own entries
        if (timestamps == null) {
            timestamps = new Timestamp[length];
            statuses = new EpicsAlarmStatus[length];
            severitys = new EpicsAlarmSeverity[length];
        }
        if ((chanMons[i] != null) && (chanMons[i].isConnected())) {
            try {
                // get all of the info at once
                ChannelTimeRecord timerec = chanMons[i].getChannel().getTimeRecord();
                result = timerec.stringValue();
                Message.debug("ChannelGet string value = " + result);
                // retrieve the timestamp
                timestamps[i] = timerec.getTimestamp();
                // retrieve the status
                int temp = timerec.status();
                statuses[i] = EpicsAlarmStatus.getEpicsAlarmStatus(temp);
                // retrieve the severity
                temp = timerec.severity();
                severitys[i] = EpicsAlarmSeverity.getEpicsAlarmSeverity(temp);
            } catch (ConnectionException exp) {
                Message.error(exp.getMessage());
                Message.error(" ChannelGet ConnectionException error for " + pvs[i]);
            } catch (GetException exp) {
                Message.error(exp.getMessage());
                Message.error(" ChannelGet() GetException error for " + pvs[i]);
            } catch (Throwable t) {
                Message.error(t.getMessage());
                t.printStackTrace();
            }
        }
        return result;
    }

    /**
     * getTimestamps Returns the timestamps for the PV in <i>channel</i>.
     *
     * @return Timestamp array for the PVs in the ChannelGet object <i>channel</i>
     */
    public Timestamp[] getTimestamps() {
        return timestamps;
    }

    /**
     * getTimestamp Returns the timestamp for the first PV in <i>channel</i>.
     *
     * @return timestamp for the first PV in the ChannelGet object
     */
    public Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * getSeveritys Returns the alarm severitys for the PV in <i>channel</i>.
     *
     * @return EpicsAlarmSeverity array for the PVs in the ChannelGet object
     * <i>channel</i>
     */
    public EpicsAlarmSeverity[] getSeveritys() {
        return severitys;
    }

    /**
     * setSeveritys set the alarm severitys for the PV in <i>channel</i>
     */
    public void setSeveritys(EpicsAlarmSeverity[] severitys) {
        this.severitys = severitys;
    }

    /**
     * getSeverity Returns the alarm severity for the first PV in the
     * <i>channel</i>.
     *
     * @return EpicsAlarmSeverity for the first PV in the ChannelGet object
     */
    public EpicsAlarmSeverity getSeverity() {
        return severity;
    }

    /**
     * setSeverity sets the alarm severity for the first PV in the <i>channel</i>
     *
     */
    public void setSeverity(EpicsAlarmSeverity severity) {
        this.severity = severity;
    }

    /**
     * getStatuses Returns the alarm statuses for the PV in <i>channel</i>.
     *
     * @return EpicsAlarmStatus array for the PVs in the ChannelGet object
     * <i>channel</i>
     */
    public EpicsAlarmStatus[] getStatuses() {
        return statuses;
    }

    /**
     * setStatuses Sets the alarm statuses for the PV in <i>channel</i>.
     */
    public void setStatuses(EpicsAlarmStatus[] statuses) {
        this.statuses = statuses;
    }

    /**
     * getStatus Returns the alarm status for the first PV in the <i>channel</i>.
     *
     * @return EpicsAlarmStatus for the first PV in the ChannelGet object
     */
    public EpicsAlarmStatus getStatus() {
        return status;
    }

    /**
     * setStatus Sets the alarm status for the first PV in the <i>channel</i>.
     *
     */
    public void setStatus(EpicsAlarmStatus status) {
        this.status = status;
    }

    /**
     * setTimestamps sets the timestamp for the PV in <i>channel</i>.
     */
    public void setTimestamps(Timestamp[] timestamps) {
        this.timestamps = timestamps;
    }

    /**
     * setTimestamp sets the timestamp for the <i>first</i> PV in <i>channel</i>.
     *
     */
    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * dispose disposes of the channel monitors
     */
    public void dispose() {
        for (int j = 0; j < length; j++) {
            if (chanMons[j] != null) {
                chanMons[j].dispose();
            }
        }
        if (chanMon != null) {
            chanMon.dispose();
        }
    }
}
