/*
 * Launches GfwExample and finds its "Model Frame", sends an INFO message, and presses the title
 * bar's logbook button. It then checks the message pane text and the files written into a
 * temporary directory given by the logbook.dir property. One XML entry with the frame's title and
 * severity NONE is expected, plus a non-empty PNG with the same base name.
 */
package edu.stanford.slac.gfw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.gfw.example.GfwExample;
import edu.stanford.slac.gfw.ui.BasicFrame;

class GfwExampleTest {
    @Test
    void framesShowMessagesAndWriteLogbookEntries() throws Exception {
        Path drop = Files.createTempDirectory("logbook");
        System.setProperty("logbook.dir", drop.toString());
        GfwExample.main(new String[0]);
        BasicFrame model = null;
        for (Frame f : Frame.getFrames()) {
            if ("Model Frame".equals(f.getTitle())) model = (BasicFrame) f;
        }
        final BasicFrame frame = model;
        // The size is set on the event thread so the frame has real dimensions before the logbook
        // button writes its image.
        SwingUtilities.invokeAndWait(() -> frame.setSize(640, 480));

        Message.info("hello pane");
        SwingUtilities.invokeAndWait(() -> frame.getBasicPanel().getTitleBarPanel().getToLogBookButton().doClick());
        // An empty invokeAndWait lets events queued by the click run before the pane and the
        // directory are read.
        SwingUtilities.invokeAndWait(() -> { });

        String pane = frame.getBasicPanel().getMessageScrollPane().getTextPane().getText();
        assertTrue(pane.contains("INFO: hello pane"), pane);
        File[] xml = drop.toFile().listFiles((d, n) -> n.endsWith(".xml"));
        assertEquals(1, xml.length);
        String entry = Files.readString(xml[0].toPath());
        assertTrue(entry.contains("<title>Model Frame</title>") && entry.contains("<severity>NONE</severity>"), entry);
        assertTrue(new File(drop.toFile(), xml[0].getName().replace(".xml", ".png")).length() > 0);
        for (Frame f : Frame.getFrames()) f.dispose();
    }
}
