package edu.stanford.slac.swing.util;

import javax.swing.SwingUtilities;

/**
 * Runs {@link #construct()} on a background thread, then {@link #finished()}
 * on the event dispatch thread.
 */
public abstract class SwingWorker {
    private Object value;
    private final Thread thread;

    public SwingWorker() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
    }

    /** The work, run on the background thread. */
    public abstract Object construct();

    /** Called on the event dispatch thread after construct returns. */
    public void finished() {
    }

    /** The value construct returned, waiting for it if need be. */
    public Object get() {
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return getValue();
    }

    public void start() {
        thread.start();
    }

    private synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object x) {
        value = x;
    }
}
