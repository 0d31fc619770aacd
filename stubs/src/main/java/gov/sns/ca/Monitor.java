/*
 * Stand-in for the XAL channel-access layer (gov.sns.ca); backed by the
 * in-memory PV store standin.ca.PvStore.
 */
package gov.sns.ca;

import java.util.function.Consumer;

import standin.ca.PvStore;

/** A value monitor on a channel; clear() stops its events. */
public class Monitor {
    public static final int VALUE = 1;

    private final String pv;
    private final Consumer<PvStore.Entry> watcher;

    Monitor(String pv, Consumer<PvStore.Entry> watcher) {
        this.pv = pv;
        this.watcher = watcher;
    }

    public void clear() {
        PvStore.unwatch(pv, watcher);
    }
}
