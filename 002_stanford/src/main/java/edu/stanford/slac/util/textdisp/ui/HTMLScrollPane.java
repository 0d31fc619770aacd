/*
 * Scroll pane around an XHTML rendering panel whose content can be replaced while the reader keeps
 * the current scroll position.
 */
package edu.stanford.slac.util.textdisp.ui;

import java.awt.Point;

import javax.swing.JScrollPane;

import org.xhtmlrenderer.simple.XHTMLPanel;
import org.xhtmlrenderer.simple.extend.XhtmlNamespaceHandler;

public class HTMLScrollPane extends JScrollPane {
    private static final long serialVersionUID = -4559663817510712722L;

    public final XHTMLPanel xhtmlPanel = new XHTMLPanel();

    public HTMLScrollPane() {
        setViewportView(xhtmlPanel);
    }

    /**
     * Set HTML content, keeping the current scroll position.
     * @param html the XHTML to show.
     */
    public void setStyledData(String html) {
        Point viewPosition = getViewport().getViewPosition();
        // Hiding the pane during the swap keeps the intermediate layout out of view until the
        // saved position is restored.
        setVisible(false);
        xhtmlPanel.setDocumentFromString(html, "", new XhtmlNamespaceHandler());
        getViewport().setViewPosition(viewPosition);
        setVisible(true);
    }
}
