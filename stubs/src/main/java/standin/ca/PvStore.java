/*
 * Stand-in for EPICS input/output controllers: the in-memory store of process
 * variables behind the gov.sns.ca channel-access stand-in.
 */
package standin.ca;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import gov.sns.ca.Timestamp;

/**
 * Thread-safe map of PV name to {value, severity, status, timestamp, control
 * limits}. Seeded from the file named by -Dca.seed; -Dca.strict=true makes
 * unknown PVs never connect (otherwise they are created empty on first use);
 * -Dca.bsaioc=true installs the BSA soft-IOC rules.
 */
public final class PvStore {

    /** One immutable snapshot of a PV; value is a double[], byte[] or String. */
    public static final class Entry {
        public final Object value;
        public final int severity;
        public final int status;
        public final Timestamp timestamp;
        public final double lopr;
        public final double hopr;

        Entry(Object value, int severity, int status, Timestamp timestamp, double lopr, double hopr) {
            this.value = value;
            this.severity = severity;
            this.status = status;
            this.timestamp = timestamp;
            this.lopr = lopr;
            this.hopr = hopr;
        }

        Entry with(Object v) {
            return new Entry(v, severity, status, now(), lopr, hopr);
        }
    }

    private static final Map<String, Entry> pvs = new ConcurrentHashMap<String, Entry>();
    private static final Map<String, List<Runnable>> hooks = new ConcurrentHashMap<String, List<Runnable>>();
    private static final Map<String, List<Consumer<Entry>>> watchers = new ConcurrentHashMap<String, List<Consumer<Entry>>>();
    private static final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ca-events");
        t.setDaemon(true);
        return t;
    });
    private static final long CONNECT_DELAY_MS = 20;
    private static volatile boolean strict;
    private static boolean initialised;

    private PvStore() {
    }

    /** Reads the ca.* system properties once. */
    public static synchronized void init() {
        if (initialised) {
            return;
        }
        initialised = true;
        strict = Boolean.getBoolean("ca.strict");
        String seed = System.getProperty("ca.seed");
        if (seed != null) {
            try {
                load(Paths.get(seed));
            } catch (IOException e) {
                System.err.println("ca.seed " + seed + " cannot be read: " + e);
            }
        }
        if (Boolean.getBoolean("ca.bsaioc")) {
            BsaSoftIoc.install();
        }
    }

    public static Timestamp now() {
        return new Timestamp(java.sql.Timestamp.from(Instant.now()));
    }

    public static void setStrict(boolean b) {
        init();
        strict = b;
    }

    /** True if a channel to this PV connects. */
    public static boolean exists(String pv) {
        init();
        return !strict || pvs.containsKey(pv);
    }

    /** The current entry, created empty in default mode; null if it cannot connect. SLC BDES reads AIDA's. */
    public static Entry entry(String pv) {
        init();
        Entry e = pvs.get(pv);
        double[] slc = SlcMagnets.bdes(pv);
        if (slc != null && (e == null || !Objects.deepEquals(e.value, slc))) {
            store(pv, slc, false);
            e = pvs.get(pv);
        }
        if (e == null && !strict) {
            e = pvs.computeIfAbsent(pv, k -> new Entry(new double[0], 0, 0, now(), -Double.MAX_VALUE, Double.MAX_VALUE));
        }
        return e;
    }

    public static void set(String pv, double... values) {
        store(pv, values.clone(), false);
    }

    public static void set(String pv, String value) {
        store(pv, value, false);
    }

    public static void setAlarm(String pv, int severity, int status) {
        pvs.compute(pv, (k, e) -> e == null ? new Entry(new double[0], severity, status, now(), -Double.MAX_VALUE, Double.MAX_VALUE)
                : new Entry(e.value, severity, status, e.timestamp, e.lopr, e.hopr));
    }

    private static void setLimits(String pv, Double lopr, Double hopr) {
        pvs.compute(pv, (k, e) -> {
            Entry b = e != null ? e : new Entry(new double[0], 0, 0, now(), -Double.MAX_VALUE, Double.MAX_VALUE);
            return new Entry(b.value, b.severity, b.status, b.timestamp, lopr != null ? lopr : b.lopr, hopr != null ? hopr : b.hopr);
        });
    }

    /** A put from a client: stores, runs the put hooks, then notifies the monitors. */
    public static void put(String pv, Object value) {
        store(pv, value, true);
    }

    private static void store(String pv, Object value, boolean runHooks) {
        Entry e = pvs.compute(pv, (k, old) -> old == null
                ? new Entry(value, 0, 0, now(), -Double.MAX_VALUE, Double.MAX_VALUE) : old.with(value));
        if (runHooks) {
            List<Runnable> h = hooks.get(pv);
            if (h != null) {
                for (Runnable r : h) {
                    r.run();
                }
                e = pvs.get(pv);
            }
        }
        List<Consumer<Entry>> w = watchers.get(pv);
        if (w != null) {
            final Entry snapshot = e;
            for (final Consumer<Entry> c : w) {
                post(() -> c.accept(snapshot));
            }
        }
    }

    /** Runs the hook in the putting thread after each client put to the PV. */
    public static void onPut(String pv, Runnable hook) {
        hooks.computeIfAbsent(pv, k -> new CopyOnWriteArrayList<Runnable>()).add(hook);
    }

    /** Called on the event thread with every new value of the PV. */
    public static void watch(String pv, Consumer<Entry> watcher) {
        watchers.computeIfAbsent(pv, k -> new CopyOnWriteArrayList<Consumer<Entry>>()).add(watcher);
    }

    public static void unwatch(String pv, Consumer<Entry> watcher) {
        List<Consumer<Entry>> w = watchers.get(pv);
        if (w != null) {
            w.remove(watcher);
        }
    }

    /** Runs on the one channel-access event thread, in order. */
    public static void post(Runnable r) {
        events.execute(r);
    }

    /** Runs on the event thread after a network-like delay (connection callbacks). */
    public static void postLater(final Runnable r) {
        CompletableFuture.delayedExecutor(CONNECT_DELAY_MS, TimeUnit.MILLISECONDS).execute(() -> post(r));
    }

    /** Loads a seed file: PV=value lines, .SEVR/.STAT/.LOPR/.HOPR attributes, # comments. */
    public static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#") || line.indexOf('=') < 0) {
                continue;
            }
            String pv = line.substring(0, line.indexOf('=')).trim();
            String v = line.substring(line.indexOf('=') + 1).trim();
            String attr = pv.lastIndexOf('.') < 0 ? "" : pv.substring(pv.lastIndexOf('.') + 1);
            String base = pv.lastIndexOf('.') < 0 ? pv : pv.substring(0, pv.lastIndexOf('.'));
            Entry e = pvs.get(base);
            switch (attr) {
                case "SEVR":
                    setAlarm(base, Integer.parseInt(v), e == null ? 0 : e.status);
                    break;
                case "STAT":
                    setAlarm(base, e == null ? 0 : e.severity, Integer.parseInt(v));
                    break;
                case "LOPR":
                    setLimits(base, Double.valueOf(v), null);
                    break;
                case "HOPR":
                    setLimits(base, null, Double.valueOf(v));
                    break;
                default:
                    store(pv, parse(v), false);
            }
        }
    }

    private static Object parse(String v) {
        if (v.startsWith("[") && v.endsWith("]")) {
            String inner = v.substring(1, v.length() - 1).trim();
            if (inner.isEmpty()) {
                return new double[0];
            }
            String[] parts = inner.split(",");
            double[] d = new double[parts.length];
            for (int i = 0; i < d.length; i++) {
                d[i] = Double.parseDouble(parts[i].trim());
            }
            return d;
        }
        try {
            return new double[] {new BigDecimal(v).doubleValue()};
        } catch (NumberFormatException e) {
            return v;
        }
    }
}
