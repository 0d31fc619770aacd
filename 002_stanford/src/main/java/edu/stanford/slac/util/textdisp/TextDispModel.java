/*
 * Holds an immutable pair of strings: the raw XML and the result of running it through an XSLT
 * stylesheet read from a URL, so a viewer can show both side by side.
 */
package edu.stanford.slac.util.textdisp;

import java.io.IOException;
import java.net.URL;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;

public class TextDispModel {
    private final String styledData, rawData;

    public static TextDispModel newDefault(String xml, URL xsltUrl) throws IOException, TransformerException {
        String xslt = XMLUtil.readUrlContent(xsltUrl);
        Transformer transformer = XMLUtil.getDefaultTransformer(xslt);
        // Forces XML output without an XML declaration, because the styled string is later parsed
        // as XHTML by the viewer.
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        String html = XMLUtil.transform(transformer, xml);
        return new TextDispModel(xml, html);
    }

    public TextDispModel(String xml, String html){
        this.rawData = xml;
        this.styledData = html;
    }

    public String getRawData() {
        return rawData;
    }

    public String getStyledData() {
        return styledData;
    }
}
