/*
 * Builds a table of SignalRow entries, serializes it to XML with short aliases for both classes,
 * and pairs that XML with the SignalTable.xsl resource in a TextDispModel. drawTable then hands
 * the model to a viewer, or puts its styled output into an HTML scroll pane. main refills a table
 * with random data every half second and redraws the same viewer each time.
 */
package edu.stanford.slac.SignalTable;

import edu.stanford.slac.util.textdisp.ObjectSerializer;
import edu.stanford.slac.util.textdisp.TextDispModel;
import edu.stanford.slac.util.textdisp.ui.HTMLScrollPane;
import edu.stanford.slac.util.textdisp.ui.TextDispViewer;

import java.io.IOException;
import java.net.URL;

import javax.xml.transform.TransformerException;

public class SignalTable { 
    private String Version = "SignalTable-R0-0-0";
    private String title;     
    public SignalRow[] SignalData;
    
    public SignalTable(String t, int n) {
        this.title = t;
        // The array starts with n null entries; main fills every slot before serializing.
        this.SignalData = new SignalRow[n];
    }

    public String getVersion() {
        return this.Version;
    }

    public void setTitle(String t) {
        title = t;
    }

    public String getTitle() {
        return title;
    }

    
    public static TextDispModel createTable(SignalTable data) {
        String xml = null;
        ObjectSerializer objSerializer = new ObjectSerializer();
        // With these aliases, XStream writes the short class names as element names instead of
        // fully qualified ones.
        objSerializer.getXStream().alias("SignalTable", SignalTable.class);        
        objSerializer.getXStream().alias("SignalRow", SignalRow.class);        
        xml = objSerializer.toXML(data);

        URL url = SignalTable.class.getResource("SignalTable.xsl");

        TextDispModel textDispModel = null;
        try {
            // On either exception the stack trace is printed and null is returned, so callers must
            // handle a null model.
            textDispModel = TextDispModel.newDefault(xml, url);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return textDispModel;
    }    
    
    public static void drawTable(TextDispModel textDispModel, Object o) {
        // The two checks are independent, and an object that matches neither is ignored.
        if(o instanceof TextDispViewer) {
            ((TextDispViewer)o).setModel(textDispModel);
        }
        if(o instanceof HTMLScrollPane) {
            String html = textDispModel.getStyledData();
            HTMLScrollPane htmlScrollPane = ((HTMLScrollPane)o);
            htmlScrollPane.setStyledData(html);
        }
    }

    static {
        // Runs when the class loads, so this logging level property is set to OFF before any table
        // is built.
        System
        .setProperty(
                "xr.util-logging.java.util.logging.ConsoleHandler.level",
        "OFF");
    }   
    
    public static void main(String[] args) {
        int n = 2800;
        double val;
        int cnt;
        TextDispViewer textDispViewer = new TextDispViewer();

        // The loop never exits: each pass makes a new table and model but redraws the one viewer
        // made above.
        while( true ) {
            SignalTable myData = new SignalTable("BPM123:X (mm) w/FAKE data", n);
            for(int i = 0; i < n; i++) {
                val = Math.random();
                // Rounding a value in [0,1) gives 0 or 1; for example, 0.49 gives 0 and 0.5 gives
                // 1.
                cnt = (int)Math.round(val);
                // Labels count down from n to 1: i=0 gives "time stamp 2800".
                SignalRow OneRow = new SignalRow("time stamp " + Integer.toString(n-i), val, cnt);
                myData.SignalData[i] = OneRow;
            }


            TextDispModel model = createTable(myData);

            TextDispViewer view = textDispViewer;
            drawTable(model, view);

            
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
