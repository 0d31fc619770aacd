/*
 * Holds one package's five-by-six boolean grid, started from fixed defaults, with rows indexed by
 * Message's level constants and columns by the flag constants here. Message reads the grid when
 * routing, and the settings table and the named setters write it. get and set lock the instance,
 * so readers and writers can be on different threads.
 */
package edu.stanford.slac.Message;

/**
 * Message routing flags of one package: for each level (INFO, WARNING, ERROR,
 * FATAL, DEBUG) whether a message goes to the console, cmlog and the Swing
 * pane, and whether it gets a severity prefix, a caller trace and bold text.
 */
public class PackageSettings {
    /** Flag indices of {@link #get(int, int)}. */
    public static final int CONSOLE = 0, CMLOG = 1, SWING = 2, SEVERITY = 3, TRACE = 4, BOLD = 5;

    /**
     * Under these defaults ERROR and FATAL also go to cmlog in bold, DEBUG reaches no output, and
     * every level gets its severity prefix.
     */
    private static final boolean[][] DEFAULTS = {
        // 2Console, 2cmLog, 2Swing, Severity, Trace, Bold
        {true, false, true, true, false, false},   // INFO
        {true, false, true, true, false, false},   // WARNING
        {true, true, true, true, false, true},     // ERROR
        {true, true, true, true, false, true},     // FATAL
        {false, false, false, true, false, false}, // DEBUG
    };

    private final String name;
    /**
     * Five rows, one per level; a level outside 0..4 or a flag outside 0..5 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final boolean[][] flags = new boolean[5][];

    public PackageSettings(String packageName) {
        name = packageName;
        for (int i = 0; i < flags.length; i++) {
            // Each row is a copy, so changing one package's flags alters neither DEFAULTS nor any
            // other package started from it.
            flags[i] = DEFAULTS[i].clone();
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Synchronized with set, so a flag written on the event thread is seen by routing on other
     * threads.
     */
    public synchronized boolean get(int level, int flag) {
        return flags[level][flag];
    }

    public synchronized void set(int level, int flag, boolean value) {
        flags[level][flag] = value;
    }

    /**
     * Each named setter writes one cell: setInfo2Swing(false) clears row INFO, column SWING, and
     * stops this package's INFO text from reaching the pane.
     */
    public void setInfo2Console(boolean b) { set(Message.INFO, CONSOLE, b); }
    public void setInfo2cmLog(boolean b) { set(Message.INFO, CMLOG, b); }
    public void setInfo2Swing(boolean b) { set(Message.INFO, SWING, b); }
    public void setInfoSeverity(boolean b) { set(Message.INFO, SEVERITY, b); }
    public void setInfoTrace(boolean b) { set(Message.INFO, TRACE, b); }
    public void setInfoBold(boolean b) { set(Message.INFO, BOLD, b); }

    public void setWarning2Console(boolean b) { set(Message.WARNING, CONSOLE, b); }
    public void setWarning2cmLog(boolean b) { set(Message.WARNING, CMLOG, b); }
    public void setWarning2Swing(boolean b) { set(Message.WARNING, SWING, b); }
    public void setWarningSeverity(boolean b) { set(Message.WARNING, SEVERITY, b); }
    public void setWarningTrace(boolean b) { set(Message.WARNING, TRACE, b); }
    public void setWarningBold(boolean b) { set(Message.WARNING, BOLD, b); }

    public void setError2Console(boolean b) { set(Message.ERROR, CONSOLE, b); }
    public void setError2cmLog(boolean b) { set(Message.ERROR, CMLOG, b); }
    public void setError2Swing(boolean b) { set(Message.ERROR, SWING, b); }
    public void setErrorSeverity(boolean b) { set(Message.ERROR, SEVERITY, b); }
    public void setErrorTrace(boolean b) { set(Message.ERROR, TRACE, b); }
    public void setErrorBold(boolean b) { set(Message.ERROR, BOLD, b); }

    public void setFatal2Console(boolean b) { set(Message.FATAL, CONSOLE, b); }
    public void setFatal2cmLog(boolean b) { set(Message.FATAL, CMLOG, b); }
    public void setFatal2Swing(boolean b) { set(Message.FATAL, SWING, b); }
    public void setFatalSeverity(boolean b) { set(Message.FATAL, SEVERITY, b); }
    public void setFatalTrace(boolean b) { set(Message.FATAL, TRACE, b); }
    public void setFatalBold(boolean b) { set(Message.FATAL, BOLD, b); }

    public void setDebug2Console(boolean b) { set(Message.DEBUG, CONSOLE, b); }
    public void setDebug2cmLog(boolean b) { set(Message.DEBUG, CMLOG, b); }
    public void setDebug2Swing(boolean b) { set(Message.DEBUG, SWING, b); }
    public void setDebugSeverity(boolean b) { set(Message.DEBUG, SEVERITY, b); }
    public void setDebugTrace(boolean b) { set(Message.DEBUG, TRACE, b); }
    public void setDebugBold(boolean b) { set(Message.DEBUG, BOLD, b); }
}
