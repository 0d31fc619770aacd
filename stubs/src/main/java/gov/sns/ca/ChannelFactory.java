/*
 * Stand-in for the XAL channel-access layer (gov.sns.ca); backed by the
 * in-memory PV store standin.ca.PvStore.
 */
package gov.sns.ca;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import gov.sns.jca.JcaChannelFactory;

/** Hands out one shared Channel per PV name. */
public abstract class ChannelFactory {
    private static final Map<String, Channel> channels = new ConcurrentHashMap<String, Channel>();
    private static ChannelFactory defaultFactory;

    public static synchronized ChannelFactory defaultFactory() {
        if (defaultFactory == null) {
            defaultFactory = new JcaChannelFactory();
        }
        return defaultFactory;
    }

    public Channel getChannel(String pv) {
        return channels.computeIfAbsent(pv, Channel::new);
    }
}
