/*
 * Paints a component into an RGB image, then writes it as a PNG beside an XML file that holds the
 * author, title, text and the three enum names. Both files are named by the same millisecond
 * timestamp in the drop folder. A missing author, title or text gets a default first, and any
 * failure is reported through Message.error instead of being thrown.
 */
package edu.stanford.slac.Save2Logbook;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import edu.stanford.slac.Message.Message;

/**
 * Electronic-logbook entry: a picture of a component with author, title,
 * text, severity, location and keyword. The logbook host cannot be had: the
 * entry is written at once as a PNG and an XML file into the drop folder named
 * by the system property logbook.dir (default: logbook under the temp folder).
 */
public class LogbookEntry {

    public LogbookEntry(boolean addImmediately, Component content, Component autoAppend, String imageTitle,
            Dimension printSize, String author, String title, String comments, SeverityEnum severity,
            LocationEnum location, KeywordEnum keyword) {
        try {
            // At least 1 pixel each way, since BufferedImage throws on a zero width or height, as
            // it would for a component not yet laid out.
            BufferedImage image = new BufferedImage(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            content.printAll(g);
            g.dispose();

            if (author == null) author = System.getProperty("user.name");
            // The title falls back to the frame's title only when autoAppend is a Frame, and
            // otherwise to an empty string.
            if (title == null) title = autoAppend instanceof Frame ? ((Frame) autoAppend).getTitle() : "";
            if (comments == null) comments = "";

            File dir = new File(System.getProperty("logbook.dir",
                    System.getProperty("java.io.tmpdir") + File.separator + "logbook"));
            dir.mkdirs();
            String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
            ImageIO.write(image, "png", new File(dir, stamp + ".png"));
            File xml = new File(dir, stamp + ".xml");
            Writer w = new OutputStreamWriter(new FileOutputStream(xml), "UTF-8");
            try {
                w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<logbookEntry>\n"
                        + "  <author>" + escape(author) + "</author><title>" + escape(title)
                        + "</title><text>" + escape(comments) + "</text>\n"
                        + "  <severity>" + severity.name() + "</severity><location>" + location.name()
                        + "</location><keyword>" + keyword.name() + "</keyword>\n"
                        + "  <image>" + stamp + ".png</image>\n</logbookEntry>\n");
            } finally {
                // Closed in finally so the file handle is freed even if writing fails.
                w.close();
            }
            Message.info("Logbook entry written: " + xml.getPath());
        } catch (Exception e) {
            Message.error("Logbook entry failed: " + e);
        }
    }

    private static String escape(String s) {
        // & is replaced first so the & of the later entities is not escaped again: "a<b&c" becomes
        // "a&lt;b&amp;c".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
