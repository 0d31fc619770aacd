/*
 * Serializes ExampleData to XML and styles it with example.xsl into XHTML tables, then checks a
 * header and the first film's name. Finally it reads the XML back and compares the first winner.
 */
package edu.stanford.slac.util.textdisp.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.util.textdisp.ObjectSerializer;
import edu.stanford.slac.util.textdisp.TextDispModel;

class ExampleApplicationTest {
    @Test
    void exampleDataRendersAsXhtmlTablesAndReadsBack() throws Exception {
        ObjectSerializer ser = new ObjectSerializer();
        // Aliases go on before toXML and stay on the same serializer for fromXML, so writing and
        // reading use the same element names.
        ser.getXStream().alias("mydata", ExampleData.class);
        ser.getXStream().alias("film", ExampleData.Film.class);
        ser.getXStream().alias("wcrank", ExampleData.WCRanking.class);
        ExampleData data = new ExampleData();
        String xml = ser.toXML(data);
        TextDispModel model = TextDispModel.newDefault(xml, ExampleApplication.class.getResource("example.xsl"));
        String xhtml = model.getStyledData();
        assertTrue(xhtml.contains("<th>Runner-up</th>"), xhtml);
        assertTrue(xhtml.contains("<td>" + data.getFilms()[0].getName() + "</td>"), xhtml);
        ExampleData back = (ExampleData) ser.fromXML(xml);
        assertTrue(back.getWcRankings()[0].getWinner().equals(data.getWcRankings()[0].getWinner()));
    }
}
