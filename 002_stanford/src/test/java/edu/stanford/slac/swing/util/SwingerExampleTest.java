/*
 * Runs the Swinger example on a background thread and finds its dialog among the open windows. It
 * then checks for a button labelled Found!!! and clicks it on the event thread.
 */
package edu.stanford.slac.swing.util;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.swing.util.example.SwingerExample;

class SwingerExampleTest {
    @Test
    void renamedCancelButtonShowsInTheDialog() throws Exception {
        Thread t = new Thread(() -> SwingerExample.main(new String[0]));
        // Daemon, so this thread alone cannot keep the JVM running if main never returns.
        t.setDaemon(true);
        t.start();
        JDialog dialog = null;
        // Polls up to 100 times at 100 ms, about 10 seconds, for a showing JDialog that holds a
        // JFileChooser.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && Swinger.findComponent((JDialog) w, c -> c instanceof javax.swing.JFileChooser) != null) dialog = (JDialog) w;
            }
        }
        Component found = Swinger.findComponent(dialog, c -> c instanceof JButton && "Found!!!".equals(((JButton) c).getText()));
        assertNotNull(found);
        SwingUtilities.invokeAndWait(((JButton) found)::doClick);
        t.join(5000);
    }
}
