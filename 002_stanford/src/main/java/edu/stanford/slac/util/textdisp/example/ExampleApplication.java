/*
 * Builds sample data, serializes it to XML with short element aliases, styles it with an XSLT file
 * found next to this class, and opens a viewer on the raw and styled text. A read or transform
 * failure prints a stack trace and ends main before any window is opened.
 */
package edu.stanford.slac.util.textdisp.example;

import edu.stanford.slac.util.textdisp.ObjectSerializer;
import edu.stanford.slac.util.textdisp.TextDispModel;
import edu.stanford.slac.util.textdisp.ui.TextDispViewer;

import java.io.IOException;
import java.net.URL;

import javax.xml.transform.TransformerException;

public class ExampleApplication {
    public static void main(String[] args) {
        // Convert object graph to XML.
        ObjectSerializer objSerializer = new ObjectSerializer();
        // The aliases make the XML use mydata, film and wcrank as element names instead of full
        // class names.
        objSerializer.getXStream().alias("mydata", ExampleData.class);
        objSerializer.getXStream().alias("film", ExampleData.Film.class);
        objSerializer.getXStream().alias("wcrank", ExampleData.WCRanking.class);
        ExampleData myData = new ExampleData();
        String xml = objSerializer.toXML(myData);

        // Note that example.xsl has to be in the same dir as this class file.
        URL url = ExampleApplication.class.getResource("example.xsl");

        TextDispModel textDispModel = null;
        try {
            textDispModel = TextDispModel.newDefault(xml, url);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (TransformerException e) {
            e.printStackTrace();
            return;
        }

        TextDispViewer textDispViewer = new TextDispViewer();
        textDispViewer.setModel(textDispModel);
    }
}
