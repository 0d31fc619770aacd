/*
 * Stand-in for the XAL channel-access layer (gov.sns.ca); backed by the
 * in-memory PV store standin.ca.PvStore.
 */
package gov.sns.ca;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import gov.sns.tools.transforms.ValueTransform;
import standin.ca.PvStore;

/** A channel to one PV. Connection callbacks and monitor events come on the store's event thread. */
public class Channel {
    private final String name;
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
    private volatile boolean connected;
    private ValueTransform valueTransform;

    public Channel(String name) {
        this.name = name;
    }

    public String channelName() {
        return name;
    }

    public String getId() {
        return name;
    }

    /** Non-blocking: the channel connects after a network-like delay. */
    public void requestConnection() {
        if (!connected && PvStore.exists(name)) {
            PvStore.postLater(this::connect);
        }
    }

    private void connect() {
        synchronized (this) {
            if (connected || !PvStore.exists(name)) {
                return;
            }
            connected = true;
        }
        for (final ConnectionListener l : listeners) {
            PvStore.post(() -> l.connectionMade(this));
        }
    }

    /**
     * The XAL channel blocks until it connects or a timeout passes, but this stub connects at once
     * on the calling thread and returns false only when the store has no such PV.
     */
    public boolean connectAndWait() {
        connect();
        return connected;
    }

    public ValueTransform getValueTransform() {
        return valueTransform;
    }

    /** Stand-in only: a node gives its channels its raw/physical transform. */
    public void setValueTransform(ValueTransform transform) {
        valueTransform = transform;
    }

    public boolean isConnected() {
        return connected;
    }

    public void addConnectionListener(final ConnectionListener l) {
        listeners.add(l);
        if (connected) {
            PvStore.postLater(() -> l.connectionMade(this));
        }
    }

    public void removeConnectionListener(ConnectionListener l) {
        listeners.remove(l);
    }

    /**
     * Empty in this stub, whereas XAL's flushIO sends queued channel-access requests to the
     * network.
     */
    public static void flushIO() {
    }

    private PvStore.Entry entry() throws ConnectionException {
        connect();
        PvStore.Entry e = connected ? PvStore.entry(name) : null;
        if (e == null) {
            throw new ConnectionException("channel " + name + " is not connected");
        }
        return e;
    }

    private static ChannelTimeRecord record(PvStore.Entry e) {
        return new ChannelTimeRecord(e.value, e.status, e.severity, e.timestamp);
    }

    public ChannelTimeRecord getTimeRecord() throws ConnectionException, GetException {
        return record(entry());
    }

    public ChannelStatusRecord getStatusRecord() throws ConnectionException, GetException {
        return record(entry());
    }

    public double getValDbl() throws ConnectionException, GetException {
        return getTimeRecord().doubleValue();
    }

    public int getValInt() throws ConnectionException, GetException {
        return getTimeRecord().intValue();
    }

    public String getValString() throws ConnectionException, GetException {
        return getTimeRecord().stringValue();
    }

    public int[] getArrInt() throws ConnectionException, GetException {
        return getTimeRecord().intArray();
    }

    public Number lowerControlLimit() throws ConnectionException, GetException {
        return entry().lopr;
    }

    public Number upperControlLimit() throws ConnectionException, GetException {
        return entry().hopr;
    }

    /** Sends the current record at once, then one event per new value. */
    public Monitor addMonitorValTime(final IEventSinkValTime sink, int mask) throws ConnectionException, MonitorException {
        final PvStore.Entry current = entry();
        // The mask argument is ignored here, whereas in XAL it selects which kinds of change
        // (value, log, alarm) raise events.
        Consumer<PvStore.Entry> watcher = e -> sink.eventValue(record(e), this);
        PvStore.post(() -> sink.eventValue(record(current), this));
        PvStore.watch(name, watcher);
        return new Monitor(name, watcher);
    }

    private void put(Object value) throws ConnectionException, PutException {
        entry();
        PvStore.put(name, value);
    }

    public void putVal(String value) throws ConnectionException, PutException {
        put(value);
    }

    public void putVal(byte[] value) throws ConnectionException, PutException {
        put(value.clone());
    }

    public void putVal(double value) throws ConnectionException, PutException {
        put(new double[] {value});
    }

    public void putVal(int value) throws ConnectionException, PutException {
        put(new double[] {value});
    }

    public void putVal(int[] value) throws ConnectionException, PutException {
        double[] d = new double[value.length];
        for (int i = 0; i < d.length; i++) {
            d[i] = value[i];
        }
        put(d);
    }
}
