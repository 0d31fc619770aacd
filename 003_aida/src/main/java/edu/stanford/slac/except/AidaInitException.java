package edu.stanford.slac.except;

/** The AIDA client could not reach its name server or data server. */
public class AidaInitException extends Exception {
    public AidaInitException(String msg) {
        super(msg);
    }
}
