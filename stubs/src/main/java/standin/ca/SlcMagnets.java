/*
 * Stand-in for the SLC magnet control, which channel access and AIDA both
 * reach: when -Daida.nameserver.file names an AIDA stand-in, a read of
 * <LIxx|CAxx>:<TYPE>:<n>:BDES answers AIDA's <TYPE>:<LIxx|CAxx>:<n>//BDES, so
 * both read one store; otherwise, or when AIDA does not know the name, the
 * seed's value serves.
 */
package standin.ca;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import edu.stanford.slac.aida.lib.da.DaObject;

final class SlcMagnets {
    private static final Pattern BDES = Pattern.compile("((?:LI|CA)\\d\\d):(\\w+):(\\w+):BDES");
    private static DaObject da;

    private SlcMagnets() {
    }

    /** The AIDA BDES of an SLC magnet's BDES channel, or null. Called on every read, so only AIDA calls lock. */
    static double[] bdes(String pv) {
        Matcher m = BDES.matcher(pv);
        if (!m.matches() || System.getProperty("aida.nameserver.file") == null) return null;
        return aidaBdes(m.group(2) + ":" + m.group(1) + ":" + m.group(3) + "//BDES");
    }

    private static synchronized double[] aidaBdes(String name) {
        try {
            if (da == null) da = new DaObject();
            return new double[] {(Double) da.get(name, 4)};
        } catch (Exception e) {
            return null;
        }
    }
}
