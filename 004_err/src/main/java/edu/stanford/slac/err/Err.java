/*
 * Keeps one logger per facility name and writes each report as one time-stamped line on standard
 * error. getInstance(facility) creates or reuses a logger and makes it current, so the no-argument
 * getInstance returns the most recently requested logger, or the "default" one if none was
 * requested yet. Each log call fills an ExceptionTransporter and prints the facility, the name
 * and, when not empty, the supplement.
 */
package edu.stanford.slac.err;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Error logging facade, one instance per facility. The cmlog server cannot be
 * had: each report is filled into an ExceptionTransporter and written to
 * standard error.
 */
public class Err {
    private static final Map<String, Err> instances = new HashMap<String, Err>();
    private static Err current;

    private final String facility;

    private Err(String facility) {
        this.facility = facility;
    }

    public static synchronized Err getInstance() {
        return current != null ? current : getInstance("default");
    }

    public static synchronized Err getInstance(String facility) {
        Err err = instances.get(facility);
        if (err == null) {
            err = new Err(facility);
            instances.put(facility, err);
        }
        // Every lookup moves current, including one for an existing facility.
        current = err;
        return err;
    }

    public void log(String msg) {
        report(msg, "");
    }

    public void log(Throwable t) {
        report(String.valueOf(t), "");
    }

    public void log(Throwable t, String msg) {
        report(msg, String.valueOf(t));
    }

    private void report(String name, String suppl) {
        ExceptionTransporter et = new ExceptionTransporter();
        et.destination = "stderr";
        et.name = name;
        et.suppl = suppl;
        et.time = (int) (System.currentTimeMillis() / 1000);
        et.facility = facility;
        et.host = hostName();
        et.username = System.getProperty("user.name");
        // With name "x" and suppl "y" the text is "x: y"; log(msg) and log(Throwable) pass an
        // empty supplement, so only the name is printed.
        String text = et.suppl.length() == 0 ? et.name : et.name + ": " + et.suppl;
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(et.time * 1000L));
        System.err.println(stamp + " " + et.facility + ": " + text);
    }

    private static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            // Any lookup failure gives the host name "unknown" instead of an exception.
            return "unknown";
        }
    }
}
