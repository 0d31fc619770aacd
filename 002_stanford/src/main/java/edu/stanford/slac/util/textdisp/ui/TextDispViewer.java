/*
 * Opens a frame holding the main panel and fills it from a model; both steps are queued on the
 * Swing event thread, so the constructor returns before the window exists. A null model is
 * ignored.
 */
package edu.stanford.slac.util.textdisp.ui;

import edu.stanford.slac.util.textdisp.TextDispModel;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class TextDispViewer  {
    /**
     * Created on the caller's thread when the viewer is constructed, then touched only from
     * runnables on the event thread.
     */
    private final MainPanel mainPanel = new MainPanel();

    public TextDispViewer() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("TextDisp Example");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(mainPanel);
                frame.setSize(640, 480);
                frame.setVisible(true);
            }
        });
    }

    public void setModel(final TextDispModel tdModel) {
        if(tdModel == null) {
            return;
        }
        // on the event thread, after the frame that the constructor queued
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                mainPanel.rawDataEditorPane.setText(tdModel.getRawData());
                mainPanel.htmlScrollPane.setStyledData(tdModel.getStyledData());
            }
        });
    }
}
