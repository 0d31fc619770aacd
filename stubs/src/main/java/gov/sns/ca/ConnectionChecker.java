/*
 * Stand-in for the XAL channel-access layer (gov.sns.ca); backed by the
 * in-memory PV store standin.ca.PvStore.
 */
package gov.sns.ca;

import java.util.ArrayList;
import java.util.List;

/** Sorts PV names into those whose channels connect and those that do not. */
public class ConnectionChecker {
    private final List<String> pvs;
    private final ArrayList<String> good = new ArrayList<String>();
    private final ArrayList<String> bad = new ArrayList<String>();

    public ConnectionChecker(List<String> pvs) {
        this.pvs = pvs;
    }

    public void checkThem() {
        good.clear();
        bad.clear();
        for (String pv : pvs) {
            (ChannelFactory.defaultFactory().getChannel(pv).connectAndWait() ? good : bad).add(pv);
        }
    }

    public ArrayList<String> getGoodPVs() {
        return good;
    }

    public ArrayList<String> getBadPVs() {
        return bad;
    }
}
