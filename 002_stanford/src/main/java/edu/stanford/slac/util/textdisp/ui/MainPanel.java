/*
 * Builds the window content: a horizontal split with the raw XML in an editor on the left and the
 * rendered XHTML on the right, filling the panel. The two component fields are package-visible so
 * the viewer can push text into them; createComponents must run before addComponents, which wraps
 * them.
 */
package edu.stanford.slac.util.textdisp.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

class MainPanel extends JPanel {
    private static final long serialVersionUID = 7122271387619542246L;

    JEditorPane rawDataEditorPane;
    HTMLScrollPane htmlScrollPane;

    MainPanel() {
        createComponents();
        addComponents();
    }

    void createComponents() {
        rawDataEditorPane = new JEditorPane();
        rawDataEditorPane.setPreferredSize(new Dimension(480, 480));
        // The plain text content type keeps the XML markup visible as characters instead of having
        // it rendered.
        rawDataEditorPane.setContentType("text/plain");
        htmlScrollPane = new HTMLScrollPane();
    }

    void addComponents() {
        JScrollPane rawScrollPane = new JScrollPane(rawDataEditorPane);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rawScrollPane, htmlScrollPane);
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 0;
        // Leaves a 5-pixel margin on the bottom and right edges; the weights of 1 let the split
        // grow with the panel in both directions.
        c.insets = new Insets(0, 0, 5, 5);
        c.weightx = 1;
        c.weighty = 1;
        add(splitPane, c);
    }
}
