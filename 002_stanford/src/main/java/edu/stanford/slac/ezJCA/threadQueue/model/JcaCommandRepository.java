/*
 * Holds the integer request codes as plain int constants, numbered consecutively from 0 through 22
 * with no gaps or repeats.
 */
package edu.stanford.slac.ezJCA.threadQueue.model;


/**
 * Declared final, so it cannot be subclassed; every member is a static constant read through the
 * class name.
 */
public final class JcaCommandRepository {
	
	
    /**
     * Zero is JCA_NO_REQ, so an int field or array element left at Java's default value of 0
     * matches this code.
     */
    public static final int JCA_NO_REQ						= 0;
    public static final int JCA_SYSTEM_EDEF_REQ				= 1;
    public static final int JCA_CLIENT_EDEF_REQ				= 2;
    public static final int JCA_CLIENT_EDEF_RESERVE_REQ		= 3;
    public static final int JCA_EDEF_RELEASE_REQ			= 4;
    public static final int JCA_GET_BSA_DATA_REQ			= 5;
    public static final int JCA_EDEF_SCALAR_MONITORS_REQ	= 6;
    public static final int JCA_EDEF_HISTORY_MONITORS_REQ	= 7;
    public static final int JCA_CONNECTION_REQ				= 8;
    public static final int JCA_GET_DOUBLE_REQ				= 9;
    public static final int JCA_GET_STRING_REQ				= 10;
    public static final int JCA_GET_REQ						= 11;
    public static final int JCA_PUT_DOUBLE_REQ				= 12;
    public static final int JCA_PUT_STRING_REQ				= 13;
	/**
	 * Numbering continues at 14 right after JCA_PUT_STRING_REQ at 13, so a new code added after 22
	 * would take 23 to stay unique.
	 */
	public static final int JCA_SET_ALARMED_MAG_REQ 		= 14;
	public static final int JCA_GET_ALARMED_MAG_REQ 		= 15;
	public static final int JCA_START_MAG_MONITORS_REQ		= 16;
	public static final int JCA_STOP_MAG_MONITORS_REQ		= 17;
	public static final int JCA_SETUP_BSA_ACCESS_REQ		= 18;
	public static final int JCA_GET_OBSTRUCTIONS_REQ		= 19;
	public static final int JCA_SET_OBSTRUCTIONS_REQ		= 20;
	public static final int JCA_START_OBS_MONITORS_REQ		= 21;
	public static final int JCA_STOP_OBS_MONITORS_REQ		= 22;
	

}
