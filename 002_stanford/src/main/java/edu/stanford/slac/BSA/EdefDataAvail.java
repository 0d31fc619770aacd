package edu.stanford.slac.BSA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.ezJCA.ChannelMonitorWrapper;
import edu.stanford.slac.javainterfaces.Observer;
import edu.stanford.slac.javainterfaces.Subject;

import gov.sns.ca.ChannelTimeRecord;

import java.util.ArrayList;

/**
 * This Class implements the subject/observer
 * model to let its observers know when the data
 * of an EDEF is ready.
 * @see edu.stanford.slac.ezJCA.ChannelMonitorWrapper
 * @see edu.stanford.slac.Message
 * @see edu.stanford.slac.javainterfaces.Observer
 * @see edu.stanford.slac.javainterfaces.Subject
 */
public class EdefDataAvail implements Observer, Subject {
    /*
     * The EDEF number that is the subject
     */
    private int edefNum;

    /*
     * The EDEF CTRL PV name derived from the subject's EDEFNum
     */
    private String ctrlName;

    /*
     * The control value used to determine when data for this EDEF is available
     */
    private double ctrlVal = Double.NaN;

    /*
     * This flag avoids firing the 1st time the observed PV
     * reads 0.
     */
    private boolean firstMonitorFire = true;

    /*
     * Wrapper for a Channel monitor on the CTRL PV
     */
    protected ChannelMonitorWrapper chanMon = null;

    /*
     * Keeps the info about this channel
     */
    protected ChannelTimeRecord channelRecord = null;

    /**
     * <code>ArrayList</code> of current observers
     * that will be notified
     */
    private ArrayList<Observer> observers = new ArrayList<Observer>();

    /*
     * when put in debug mode the data avail CTRL will source to the bdes of a magnet horizontal corrector
     */
    public static final String DEBUG_PV = "XCOR:LI21:101:BDES";

    /**
     * Adds a new <code>Observer</code> to the queue
     *
     * @param observer The observer to be notified of changes
     */
    public void addObserver(Observer observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    /**
     * On a change of update state, this notifies all observers that a change has
     * occurred
     *
     * @see #addObserver(Observer)
     * @see #update(Subject)
     */
    public void notifyObservers() {
        for (Observer element : observers) {
            element.update(this);
        }
    }

    /**
     * removes a <code>Observer</code> from
     * the list of current observers
     *
     * @param observer The Observer to be removed
     * @see #addObserver(Observer)
     */
    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Called when the monitored CTRL PV changes.
     * <p>
     * When the value drops to 0 (except the first time) the observers are notified
     * that the data is available.
     *
     * @param subject The subject that was updated
     */
    public void update(Subject subject) {
        ctrlVal = chanMon.getValue();
        Message.warning("EdefDataAvail for edefNum " + edefNum + " ; value changed to " +ctrlVal);
        if (chanMon.getValue()== 0.0) {
            if(firstMonitorFire){ // mainly to shut up the first false firing
                firstMonitorFire = false;
            }else{
                notifyObservers();
            }
        } else {
            Message.debug("EdefDataAvail for edefNum " + edefNum + " received eventValue for value = " +ctrlVal);
        }
    }


    //used for debugger
    private boolean debug = false;

    /**
     * Constructor creates a ChannelMonitorWrapper on the observed object
     * @see edu.stanford.slac.ezJCA.ChannelMonitorWrapper
     */
    public EdefDataAvail(int edefNum, Observer observer) {
        this.edefNum = edefNum;
        addObserver(observer);

        if (debug) {
            ctrlName = DEBUG_PV;
            Message.debug("Debug EdefDataAvail pv = " + ctrlName);
        } else {
            ctrlName = (BSAParams.EDEF_LCLS_SYS + ":" + edefNum + ":" + BSAParams.EDEF_CTRL);
            Message.debug("EdefDataAvail pv = " + ctrlName);
        }
        chanMon = new ChannelMonitorWrapper(ctrlName, true, this);
    }

    /**
     * returns the current edef number
     * @return The current edef number
     */
    public int getEdefNum() {
        return edefNum;
    }

    /**
     * return the EDEF CTRL PV name
     * @return currently specified
     */
    public String getCtrlName() {
        return ctrlName;
    }
    /**
     * returns the current control value
     * @return current ctrl value for EDEF number
     */
    public double getCtrlVal() {
        return ctrlVal;
    }

    /**
     * returns the channelRecord
     * @return channelRecord
     */
    public ChannelTimeRecord getChannelRecord() {
        return channelRecord;
    }
}
