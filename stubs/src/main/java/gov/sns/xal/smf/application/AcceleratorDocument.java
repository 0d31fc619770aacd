/*
 * Stand-in for the XAL desktop application framework, which cannot be had:
 * only the members the project calls.
 */
package gov.sns.xal.smf.application;

import gov.sns.application.XalDocument;

/** A document of an accelerator application. */
public abstract class AcceleratorDocument extends XalDocument {
}
