/*
 * Stand-in for the BSA timing IOCs (event definitions and beam-synchronous
 * history buffers), which are devices that cannot be had: plain soft-IOC rules
 * on the in-memory PV store, for the devices of the AIDA BSA list.
 */
package standin.ca;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class BsaSoftIoc {
    static final String[] SUFFIXES = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "1H", "TH", "BR", "F1", "F2"};
    static final int HST_SIZE = 2800;
    static final long EPICS_EPOCH = 631152000L;

    private static boolean installed;
    private static final Random random = new Random();
    private static final List<String[]> epicsRoots = new ArrayList<String[]>(); // root, attribute
    private static final List<String> oneShots = new ArrayList<String>();
    private static long pulseId;

    private BsaSoftIoc() {
    }

    private static List<String[]> table(String name) {
        List<String[]> rows = new ArrayList<String[]>();
        InputStream in = BsaSoftIoc.class.getClassLoader().getResourceAsStream("aida/tables/" + name + ".tsv");
        if (in == null) return rows;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            r.readLine();
            for (String line; (line = r.readLine()) != null;) if (!line.isEmpty()) rows.add(line.split("\t", -1));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The sample of a root: X/Y a small offset from the name, TMIT 1e9, others 1, plus noise. */
    private static double sample(String root, String attr) {
        double base = attr.equals("X") || attr.equals("Y") ? (Math.abs(root.hashCode()) % 100) / 1000.0
                : attr.equals("TMIT") ? 1e9 : 1;
        return base * (1 + 0.01 * random.nextGaussian());
    }

    /** EPICS seconds, nanoseconds and pulse id of now; neither time field a multiple of 10000. */
    private static double[] now() {
        long ms = System.currentTimeMillis();
        long sec = ms / 1000 - EPICS_EPOCH, nsec = (ms % 1000) * 1000000 + 7;
        if (sec % 10000 == 0) sec++;
        return new double[] {sec, nsec, ++pulseId};
    }

    /** A root's value at time t: PATT roots give t's seconds, nanoseconds or pulse id, the others a sample. */
    private static double valueAt(String root, String attr, double[] t) {
        return !root.contains("PATT") ? sample(root, attr) : attr.equals("SEC") ? t[0] : attr.equals("NSEC") ? t[1] : t[2];
    }

    /** Installs the seeds and rules once. */
    public static synchronized void install() {
        if (installed) return;
        installed = true;
        PvStore.init();
        double[] t = now();
        pulseId = HST_SIZE;
        for (String[] row : table("LCLS__BSA.elements.byZ")) {
            String root = row[4], attr = root.substring(root.lastIndexOf(':') + 1);
            String dev = root.substring(0, root.indexOf(':', 10));
            boolean slc = row[5].equals("SLC") || attr.contains("LCLSBEAMRATE") || attr.contains("QANN");
            PvStore.set(dev + (slc ? ":STAT" : ":ACCESS"), 0);
            PvStore.set(dev + ":FBCK", 0);
            if (slc) {
                PvStore.set(root, sample(root, attr));
                oneShots.add(root);
                continue;
            }
            epicsRoots.add(new String[] {root, attr});
            for (int k = 0; k < SUFFIXES.length; k++) {
                String sfx = SUFFIXES[k];
                double[] hst = new double[HST_SIZE], rms = new double[HST_SIZE], cnt = new double[HST_SIZE];
                // system edefs (16-20) run all the time: their buffers hold the past samples, one second apart
                for (int i = 0; k >= 15 && i < HST_SIZE; i++) {
                    double[] ti = {t[0] - (HST_SIZE - 1 - i), t[1], i + 1};
                    hst[i] = valueAt(root, attr, ti);
                    rms[i] = 0.001;
                    cnt[i] = 1;
                }
                PvStore.set(root + "HST" + sfx, hst);
                if (!root.contains("PATT") && !root.contains("QANN")) {
                    PvStore.set(root + "RMSHST" + sfx, rms);
                    PvStore.set(root + "CNTHST" + sfx, cnt);
                }
                PvStore.set(root + sfx, sample(root, attr));
                oneShots.add(root + sfx);
            }
        }
        for (String[] row : table("LCLS__elementInfo.byZ")) {
            String n = row[2];
            PvStore.set(n + (n.startsWith("LI") ? ":STAT" : ":ACCESS"), 0);
            if (n.contains("BPM")) PvStore.set(n + ":FBCK", 0);
        }
        for (int n = 1; n <= 20; n++) {
            final String e = "EDEF:SYS0:" + n + ":";
            PvStore.set(e + "NAME", "");
            PvStore.set(e + "AVGCNT", 1);
            PvStore.set(e + "CTRL", 0);
            PvStore.set(e + "FREE.PROC", 0);
            PvStore.set(e + "MEASCNT", n > 15 ? HST_SIZE : 1);
            PvStore.set(e + "CNT", n > 15 ? HST_SIZE : 0);
            if (n > 15) continue;
            final int edef = n;
            PvStore.onPut(e + "FREE.PROC", () -> {
                if (value(e + "FREE.PROC") == 1) {
                    PvStore.set(e + "NAME", "");
                    PvStore.set(e + "CTRL", 0);
                }
            });
            PvStore.onPut(e + "CTRL", () -> {
                if (value(e + "CTRL") == 1) acquire(edef);
            });
        }
        PvStore.set("IOC:IN20:EV01:EDEFNAME", "");
        PvStore.onPut("IOC:IN20:EV01:EDEFNAME", () -> {
            Object name = PvStore.entry("IOC:IN20:EV01:EDEFNAME").value;
            for (int n = 1; n <= 15; n++) {
                if ("".equals(PvStore.entry("EDEF:SYS0:" + n + ":NAME").value)) {
                    PvStore.set("EDEF:SYS0:" + n + ":NAME", String.valueOf(name));
                    return;
                }
            }
        });
        PvStore.set("IOC:IN20:BP01:QANN", 0.25);
        Thread tick = new Thread(BsaSoftIoc::tickLoop, "bsa-soft-ioc");
        tick.setDaemon(true);
        tick.start();
    }

    private static double value(String pv) {
        Object v = PvStore.entry(pv).value;
        return v instanceof double[] && ((double[]) v).length > 0 ? ((double[]) v)[0] : 0;
    }

    /** CTRL=1 on a client edef: after a moment, fill its history buffers, set CNT, drop CTRL to 0. */
    private static void acquire(final int edef) {
        Thread t = new Thread(() -> {
            try {
                // The acquisition always finishes after a fixed half second, then fills all
                // MEASCNT slots at once with back-to-back samples. A real BSA IOC instead fills
                // its buffers one matching beam pulse at a time.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            String e = "EDEF:SYS0:" + edef + ":";
            if (value(e + "CTRL") != 1) return;
            int m = (int) Math.max(1, Math.min(HST_SIZE, value(e + "MEASCNT")));
            int a = (int) Math.max(1, value(e + "AVGCNT"));
            for (String[] r : epicsRoots) {
                double[] hst = new double[HST_SIZE], rms = new double[HST_SIZE], cnt = new double[HST_SIZE];
                for (int i = 0; i < m; i++) {
                    double[] t0 = now();
                    hst[i] = valueAt(r[0], r[1], t0);
                    // The RMS is a fixed 0.1% of each sample and the count is just AVGCNT. A real
                    // IOC reports the spread and number of the pulses it actually averaged.
                    rms[i] = Math.abs(hst[i]) * 0.001;
                    cnt[i] = a;
                }
                PvStore.set(r[0] + "HST" + edef, hst);
                if (!r[0].contains("PATT") && !r[0].contains("QANN")) {
                    PvStore.set(r[0] + "RMSHST" + edef, rms);
                    PvStore.set(r[0] + "CNTHST" + edef, cnt);
                }
            }
            PvStore.set(e + "CNT", m * a);
            PvStore.set(e + "CTRL", 0);
        }, "bsa-acquire-" + edef);
        t.setDaemon(true);
        t.start();
    }

    /** Every second: new one-shot samples, a new newest (last) sample in the system edefs' buffers, PATT time. */
    private static void tickLoop() {
        while (true) {
            double[] t = now();
            for (String pv : oneShots) {
                String root = pv;
                for (String[] r : epicsRoots) if (pv.startsWith(r[0])) root = r[0];
                String attr = root.substring(root.lastIndexOf(':') + 1);
                PvStore.set(pv, valueAt(root, attr, t));
            }
            for (String[] r : epicsRoots) {
                for (int n = 16; n <= 20; n++) {
                    shift(r[0] + "HST" + SUFFIXES[n - 1], valueAt(r[0], r[1], t));
                    if (!r[0].contains("PATT") && !r[0].contains("QANN")) {
                        shift(r[0] + "RMSHST" + SUFFIXES[n - 1], 0.001);
                        shift(r[0] + "CNTHST" + SUFFIXES[n - 1], 1);
                    }
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void shift(String pv, double v) {
        double[] old = (double[]) PvStore.entry(pv).value;
        double[] d = new double[HST_SIZE];
        int n = Math.min(old.length, HST_SIZE - 1);
        System.arraycopy(old, old.length - n, d, HST_SIZE - 1 - n, n);
        d[HST_SIZE - 1] = v;
        PvStore.set(pv, d);
    }
}
