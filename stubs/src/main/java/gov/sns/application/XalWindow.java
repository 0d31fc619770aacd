/*
 * Stand-in for the XAL desktop application framework, which cannot be had:
 * only the members the project calls.
 */
package gov.sns.application;

import javax.swing.JFrame;

/** The main window of a document. */
public class XalWindow extends JFrame {
    private static final long serialVersionUID = 1L;

    public XalWindow(XalDocument document) {
        super(document.getClass().getSimpleName());
    }
}
