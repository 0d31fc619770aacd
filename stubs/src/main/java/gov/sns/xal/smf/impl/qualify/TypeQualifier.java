/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf.impl.qualify;

import gov.sns.xal.smf.AcceleratorNode;

/** Selects nodes. */
public interface TypeQualifier {
    boolean match(AcceleratorNode node);
}
