/*
 * Stand-in for the XAL channel-access layer (gov.sns.ca); backed by the
 * in-memory PV store standin.ca.PvStore.
 */
package gov.sns.ca;

public interface IEventSinkValTime {
    void eventValue(ChannelTimeRecord record, Channel channel);
}
