/*
 * Routes each message by the settings of the package of the class that called it, found from the
 * stack, and creates default settings the first time a package is seen. route builds the text with
 * an optional level prefix and caller frame. It then sends the text to stdout or stderr, to Err's
 * log and, through the Swing event thread, to the pane set by setSwingWidget.
 */
package edu.stanford.slac.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import edu.stanford.slac.err.Err;

/**
 * Static message router: info, warning, error, fatal and debug messages of
 * each calling package go to the console, cmlog (through Err) and the GFW
 * message pane as that package's settings say.
 */
public class Message {
    /**
     * Levels double as row indices into LEVEL_NAMES and PackageSettings, so their order must match
     * both.
     */
    public static final int INFO = 0, WARNING = 1, ERROR = 2, FATAL = 3, DEBUG = 4;
    private static final String[] LEVEL_NAMES = {"INFO", "WARNING", "ERROR", "FATAL", "DEBUG"};

    /**
     * Keyed by package name and guarded by its own monitor; insertion order makes
     * getPackageSettings list packages in first-seen order.
     */
    private static final Map<String, PackageSettings> settings = new LinkedHashMap<String, PackageSettings>();
    private static volatile JTextPane swingWidget;

    private Message() {
    }

    public static void debug(String msg) { route(DEBUG, msg, null); }
    public static void info(String msg) { route(INFO, msg, null); }
    public static void warning(String msg) { route(WARNING, msg, null); }
    public static void error(String msg) { route(ERROR, msg, null); }
    public static void fatal(String msg) { route(FATAL, msg, null); }

    /** INFO, with console and cmlog decided by the two flags of this call. */
    public static void info(String msg, boolean toConsole, boolean toCmlog) {
        route(INFO, msg, new boolean[] {toConsole, toCmlog});
    }

    /** INFO; the location is not interpreted. */
    public static void log(String msg, int location) {
        route(INFO, msg, null);
    }

    public static void setSwingWidget(JTextPane pane) {
        swingWidget = pane;
    }

    /** The live settings of the caller's package. */
    public static PackageSettings getPackage() {
        return settingsOf(caller());
    }

    /** A snapshot list of the settings of all packages seen so far. */
    public static List<PackageSettings> getPackageSettings() {
        synchronized (settings) {
            return new ArrayList<PackageSettings>(settings.values());
        }
    }

    private static PackageSettings settingsOf(StackTraceElement frame) {
        String cls = frame == null ? "" : frame.getClassName();
        // For the caller edu.stanford.slac.Save2Logbook.LogbookEntry the key is
        // edu.stanford.slac.Save2Logbook; a class in the default package and a missing frame share
        // the key "".
        String pkg = cls.lastIndexOf('.') < 0 ? "" : cls.substring(0, cls.lastIndexOf('.'));
        synchronized (settings) {
            PackageSettings ps = settings.get(pkg);
            if (ps == null) {
                ps = new PackageSettings(pkg);
                settings.put(pkg, ps);
            }
            return ps;
        }
    }

    private static StackTraceElement caller() {
        // The first frame whose class is not Message is taken as the caller, however many Message
        // methods are on the stack above it.
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().equals(Message.class.getName())) {
                return e;
            }
        }
        return null;
    }

    private static void route(int level, String msg, boolean[] consoleAndCmlog) {
        StackTraceElement frame = caller();
        PackageSettings ps = settingsOf(frame);
        // An ERROR under the defaults gives "ERROR: disk full"; with TRACE on, the caller's stack
        // frame text comes before the message.
        String text = (ps.get(level, PackageSettings.SEVERITY) ? LEVEL_NAMES[level] + ": " : "")
                + (ps.get(level, PackageSettings.TRACE) && frame != null ? frame + " " : "") + msg;
        // A non-null pair from info(msg, toConsole, toCmlog) overrides the package flags for this
        // call only; SWING, SEVERITY, TRACE and BOLD still come from the package.
        boolean console = consoleAndCmlog != null ? consoleAndCmlog[0] : ps.get(level, PackageSettings.CONSOLE);
        boolean cmlog = consoleAndCmlog != null ? consoleAndCmlog[1] : ps.get(level, PackageSettings.CMLOG);
        if (console) {
            // INFO and DEBUG go to stdout, and the other levels go to stderr.
            if (level == INFO || level == DEBUG) {
                System.out.println(text);
            } else {
                System.err.println(text);
            }
        }
        if (cmlog) {
            Err.getInstance().log(text);
        }
        // The volatile is read once so the null check and the later use see the same pane, even if
        // setSwingWidget runs meanwhile.
        final JTextPane pane = swingWidget;
        if (pane != null && ps.get(level, PackageSettings.SWING)) {
            final String line = text + "\n";
            final boolean bold = ps.get(level, PackageSettings.BOLD);
            // The document is changed on the event thread; the text and bold flag are copied into
            // finals so the task uses this call's values.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    StyledDocument doc = pane.getStyledDocument();
                    SimpleAttributeSet attrs = new SimpleAttributeSet();
                    StyleConstants.setBold(attrs, bold);
                    try {
                        doc.insertString(doc.getLength(), line, attrs);
                    } catch (BadLocationException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
