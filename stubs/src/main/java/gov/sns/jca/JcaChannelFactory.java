/*
 * Stand-in for the XAL JCA channel factory (gov.sns.jca); its channels are
 * backed by the in-memory PV store standin.ca.PvStore.
 */
package gov.sns.jca;

import gov.sns.ca.ChannelFactory;

public class JcaChannelFactory extends ChannelFactory {
    public JcaChannelFactory() {
    }
}
