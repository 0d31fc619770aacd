package edu.stanford.slac.BSA;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.ezJCA.ChannelGet;
import edu.stanford.slac.ezJCA.ChannelPut;
import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;

/**
 * This class is used to set up and abstract the EDEF records 
 * that are used to adjust parameters for a BSA request
 *
 * @see edu.stanford.slac.Message
 * @see edu.stanford.slac.ezJCA.ChannelGet
 * @see edu.stanford.slac.ezJCA.ChannelPut
 * @see edu.stanford.slac.ezJCA.threadQueue
 *
 */
public final class BSAParams {
    public static final String EDEF_LCLS_SYS = "EDEF:SYS0";

    public static final String EDEF_RESERVE = "IOC:IN20:EV01:EDEFNAME";
    public static final String EDEF_NAME = "NAME";
    public static final String EDEF_USERNAME = "USERNAME";
    public static final String EDEF_CTRL = "CTRL";

    public static final String EDEF_CTRLONTOD = "CTRLONTOD";
    public static final String EDEF_NAMETOD = "NAMETOD";

    public static final String EDEF_INCMS1 = "INCMS1";
    public static final String EDEF_INCMS2 = "INCMS2";
    public static final String EDEF_INCMS3 = "INCMS3";
    public static final String EDEF_INCMS4 = "INCMS4";

    public static final String EDEF_EXCMS1 = "EXCMS1";
    public static final String EDEF_EXCMS2 = "EXCMS2";
    public static final String EDEF_EXCMS3 = "EXCMS3";
    public static final String EDEF_EXCMS4 = "EXCMS4";
    public static final String EDEF_BEAMCODE = "BEAMCODE";
    public static final String EDEF_AVGCNT = "AVGCNT";
    public static final String EDEF_MEASCNT = "MEASCNT";
    public static final String EDEF_MEASSEVR = "MEASSEVR";
    public static final String EDEF_CNTMAX = "CNTMAX";
    public static final String EDEF_CNT = "CNT";
    public static final String EDEF_RESET = "RESET.PROC";
    public static final String EDEF_FREE = "FREE.PROC";

    private static int MaxAttempts = 5;

    private static JcaThreadQueue jcaQueue = null;

    /**
     * Sets the JCA threadpool to a supplied appPool.
     * @param appJcaQueue JCA threadpool used for remote IOC contact
     * @see #jcaQueue
     */
    static public void setJcaQueue(JcaThreadQueue appJcaQueue) {
        jcaQueue = appJcaQueue;
    }

    /**
     * Sets the EDEF MEASCNT record, the number of measurements
     * to acquire for the given EDEF.
     */
    static public void setEdefMeasCnt(int edefNum, double value) {
        String measCntName = (EDEF_LCLS_SYS + ":" + edefNum + ":" + EDEF_MEASCNT);
        Message.debug("SETTING BSAParams.setEdefMeasCnt(" + edefNum + ")=" + value + " pv=" + measCntName);

        int eachAttempt = 0;
        while (eachAttempt < MaxAttempts) {
            try {
                new ChannelPut(measCntName, value, jcaQueue);
                break;
            } catch (Exception e) {
                Message.error("BSAParams.setEdefMeasCnt(" + edefNum + ")=" + value + " FAILED! pv=" + measCntName);
                eachAttempt++;
            }
        }
        if (eachAttempt == MaxAttempts)
            throw new IllegalStateException("BSAParams.setEdefMeasCnt(" + edefNum + ") FAILED! pv=" + measCntName);
    } // end of setEdefMeasCnt()

    /**
     * The getEdefMeasCnt method makes a get request
     * on the EDEF MEASCNT for the given EDEF, and returns that value
     * @return EDEF MEASCNT value for the EDEF, or NaN if all attempts fail
     * @see #setEdefMeasCnt(int, double)
     */
    static public double getEdefMeasCnt(int edefNum) {
        String ctrlName = new String(EDEF_LCLS_SYS + ":" + edefNum + ":" + EDEF_MEASCNT);
        Message.debug("GETTING BSAParams.getEdefMeasCnt(" + edefNum + " pv=" + ctrlName);

        int eachAttempt = 0;
        while (eachAttempt < MaxAttempts) {
            try {
                Message.debug("GETTING BSAParams.getEdefMeasCnt(" + edefNum + " pv=" + ctrlName);
                ChannelGet g = new ChannelGet(ctrlName, jcaQueue);
                return g.getDoubleValue();
            } catch (Exception e) {
                Message.error("BSAParams.getEdefMeasCnt(" + edefNum + ") FAILED! pv=" + ctrlName);
                eachAttempt++;
            }
        }
        return Double.NaN;
    } // end of getEdefMeasCnt(int edefNum)


    /**
     * Sets the number of measurements to be included in each average.
     * <p>
     * The final process variable is made up of an average of several records.
     * This allows for a smoother curve to be viewed without as many
     * major changes throughout the data collection.
     */
    static public void setEdefAvgCnt(int edefNum, double value) {
        String avgCntName = (EDEF_LCLS_SYS + ":" + edefNum + ":" + EDEF_AVGCNT);
        Message.debug("SETTING BSAParams.setEdefAvgCnt(" + edefNum + ")=" + value + " pv=" + avgCntName);

        int eachAttempt = 0;
        while (eachAttempt < MaxAttempts) {
            try {
                new ChannelPut(avgCntName, value, jcaQueue);
                break;
            } catch (Exception e) {
                Message.error("BSAParams.setEdefAvgCnt(" + edefNum + ")=" + value + " FAILED! pv=" + avgCntName);
                eachAttempt++;
            }
        }
    } // end of setEdefAvgCnt()

    /**
     * The getEdefAvgCnt method makes a get request
     * on the EDEF AVGCNT for the given EDEF, and returns that value
     * @return EDEF AVGCNT value for the EDEF, or NaN if all attempts fail
     * @see #setEdefAvgCnt(int, double)
     */
    static public double getEdefAvgCnt(int edefNum) {
        String ctrlName = new String(EDEF_LCLS_SYS + ":" + edefNum + ":" + EDEF_AVGCNT);
        Message.debug("GETTING BSAParams.getEdefAvgCnt(" + edefNum + " pv=" + ctrlName);

        int eachAttempt = 0;
        while (eachAttempt < MaxAttempts) {
            try {
                ChannelGet g = new ChannelGet(ctrlName, jcaQueue);
                return g.getDoubleValue();
            } catch (Exception e) {
                Message.error("BSAParams.getEdefAvgCnt(" + edefNum + ") FAILED! pv=" + ctrlName);
                eachAttempt++;
            }
        }
        return Double.NaN;
    } // end of getEdefAvgCnt(int edefNum)

    /**
     * The setEdefCtrlOn method sets the EDEF CTRL record
     * of the given EDEF to 1
     * @see #setEdefCtrlOff(int edefNum)
     */
    static public void setEdefCtrlOn(int edefNum) {
        String ctrlName = (EDEF_LCLS_SYS + ":" + edefNum + ":" + EDEF_CTRL);
        Message.debug("SETTING BSAParams.setEdefCtrlOn(" + edefNum + " pv=" + ctrlName);

        int eachAttempt = 0;
        while (eachAttempt < MaxAttempts) {
            try {
                Double onDbl = new Double(1);
                new ChannelPut(ctrlName, onDbl.doubleValue(),jcaQueue);
                break;
            } catch (Exception e) {
                Message.error("BSAParams.setEdefCtrlOn(" + edefNum + ") FAILED! pv=" + ctrlName);
                eachAttempt++;
            }
        }
        if (eachAttempt == MaxAttempts)
            throw new IllegalStateException("BSAParams.setEdefCtrlOn(" + edefNum + ") FAILED! pv=" + ctrlName);
    } // end of setEdefCtrlOn(int edefNum)

    /**
     * The setEdefCtrlOff method sets the EDEF CTRL record
     * of the given EDEF to 0
     * @see #setEdefCtrlOn(int edefNum)
     */
    static public void setEdefCtrlOff(int edefNum) {
        String ctrlName = (EDEF_LCLS_SYS +":"+ edefNum + ":" + EDEF_CTRL);
        Message.debug("SETTING BSAParams.setEdefCtrlOff(" + edefNum + " pv=" + ctrlName);

        int eachAttempt = 0;
        while (eachAttempt < MaxAttempts) {
            try {
                Double offDbl = new Double(0);
                new ChannelPut(ctrlName, offDbl.doubleValue(),jcaQueue);
                break;
            } catch (Exception e) {
                Message.error("BSAParams.setEdefCtrlOff(" + edefNum + ") FAILED! pv=" + ctrlName);
                eachAttempt++;
            }
        }
    } // end of setEdefCtrlOff(int edefNum)

    /**
     * The setEdefFree method sets the EDEF FREE PROCESS record
     * for the edef number passed in as edefNum
     */
    static public void setEdefFree(int edefNum) {
        String edefFreeName = (EDEF_LCLS_SYS +":"+ edefNum + ":" + EDEF_FREE);
        Message.debug("SETTING BSAParams.setEdefFree(" + edefNum + " pv=" + edefFreeName);

        int eachAttempt = 0;
        while (eachAttempt < MaxAttempts) {
            try {
                Double freeDbl = new Double(1);
                new ChannelPut(edefFreeName, freeDbl.doubleValue(), jcaQueue);
                break;
            } catch (Exception e) {
                Message.error("BSAParams.setEdefCtrlfree(" + edefNum + ") FAILED! pv=" + edefFreeName);
                eachAttempt++;
            }
        }
    } // end of setEdefFree(int edefNum)

    /**
     * The getEdefCtrl method gets the value of EDEF CTRL PV passed in as edefNum
     * @return Returns the value of the EDEF CTRL PV for the EDEF, or NaN if all attempts fail
     * @see #setEdefCtrlOn(int)
     * @see #setEdefCtrlOff(int)
     */
    static public double getEdefCtrl(int edefNum) {
        String ctrlName = new String(EDEF_LCLS_SYS + ":" + edefNum + ":" + EDEF_CTRL);
        Message.debug("GETTING BSAParams.getEdefCtrl(" + edefNum + " pv=" + ctrlName);

        double val = Double.NaN;
        int eachAttempt = 0;
        while (eachAttempt < MaxAttempts) {
            try {
                ChannelGet g = new ChannelGet(ctrlName, jcaQueue);
                val = g.getDoubleValue();
                break;
            } catch (Exception e) {
                Message.error("BSAParams.getEdefCtrl FAILED!");
                eachAttempt++;
            }
        }
        return val;
    } // End of getEdefCtrl(int edefNum)

    /**
     * The getRefNC method gets the value of the announced reference charge
     * PV IOC:IN20:BP01:QANN.
     * @return Returns the value of the reference charge in nanocoulombs, or NaN if all attempts fail.
     */

    static public double getRefNC() {
        String chanName = new String("IOC:IN20:BP01:QANN");
        Message.debug("GETTING BSAParams.getRefNC=" + chanName);
        double val = Double.NaN;
        int eachAttempt = 0;
        while (eachAttempt < MaxAttempts) {
            try {
                ChannelGet g = new ChannelGet(chanName, jcaQueue);
                val = g.getDoubleValue();
                break;
            } catch (Exception e) {
                Message.error("BSAParams.getRefNC FAILED!");
                eachAttempt++;
            }
        }
        return val;
    } // End of getRefNC()

}
