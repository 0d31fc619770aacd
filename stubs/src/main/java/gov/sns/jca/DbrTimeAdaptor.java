/*
 * Stand-in for the XAL JCA time adaptor (gov.sns.jca): the EPICS epoch offset.
 */
package gov.sns.jca;

import java.math.BigDecimal;

public class DbrTimeAdaptor {
    /** Seconds from 1970-01-01 to 1990-01-01, the EPICS epoch. */
    public static final BigDecimal EPOCH_SECONDS_OFFSET = new BigDecimal(631152000);
}
