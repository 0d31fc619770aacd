package edu.stanford.slac.util.textdisp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XMLUtil {
    /**
     * Read content of a URL.
     * @param url the URL to read.
     * @return the content as one large string
     * @throws java.io.IOException if unable to read the URL.
     */
    public static String readUrlContent(URL url) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
        String line = null;
        // Line terminators are not kept.
        while((line=in.readLine()) != null) {
            sb.append(line);
        }
        in.close();
        return sb.toString();
    }

    public static String createXsltPI(String xsltHref) {
        return "<?xml-stylesheet type='text/xsl' href='".concat(xsltHref).concat("'?>");
    }

    public static String createMinimalXmlPI() {
        return "<?xml version='1.0'?>";
    }

    /**
     * Get a simple XSLT transformer given the XSLT stylesheet.
     * Note that expensive initialization is carried out here.
     * One transformer should be used for many transformations,
     * to improve performance.
     * @param xslt The stylesheet.
     * @return the transformer.
     * @throws javax.xml.transform.TransformerConfigurationException if XSLT is bad.
     */
    public static Transformer getDefaultTransformer(String xslt) throws TransformerConfigurationException {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        StreamSource streamSource = new StreamSource(new StringReader(xslt));
        return transformerFactory.newTransformer(streamSource);
    }

    /**
     * Transform a XML document using the transformer given.
     * @param transformer XSLT transformer.
     * @param xml The XML.
     * @return the XSLT transformed XML.
     * @throws javax.xml.transform.TransformerException if an irrecoverable error occurs during the transformation.
     */
    public static String transform(Transformer transformer, String xml) throws TransformerException {
        StringWriter outWriter = new StringWriter();
        StreamSource streamSource = new StreamSource(new StringReader(xml));
        transformer.transform(streamSource, new StreamResult(outWriter));
        return outWriter.toString();
    }
}
