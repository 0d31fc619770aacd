/*
 * Builds an orbit table of OrbitRow entries and turns it into a styled text model by serializing
 * it to XML and applying the OrbitTable.xsl stylesheet. It then pushes that model into a viewer or
 * scroll pane. Callers fill OrbitData, pass the table to createTable, then hand the result to
 * drawTable; main repeats this with random rows.
 */
package edu.stanford.slac.OrbitTable;

import edu.stanford.slac.util.textdisp.ObjectSerializer;
import edu.stanford.slac.util.textdisp.TextDispModel;
import edu.stanford.slac.util.textdisp.ui.HTMLScrollPane;
import edu.stanford.slac.util.textdisp.ui.TextDispViewer;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;

import javax.xml.transform.TransformerException;

public class OrbitTable {
  
	static {
	  	// Set in a static block so it takes effect before any instance or static method runs,
	  	// turning that console logging level off.
	  	System.setProperty("xr.util-logging.java.util.logging.ConsoleHandler.level", "OFF");
	}
	
	private static String Version = "OrbitTable-R0-0-4";

	private String title;
	private String TMITLabel = new String("Unknown");
	public OrbitRow[] OrbitData;
	public OrbitTable(String t, int n, String TMITUnits) {
		title = t;
		// All n slots start null until the caller fills them.
		OrbitData = new OrbitRow[n];
		// A null TMITUnits throws here; "mA" gives the label "TMIT (mA)", while "TMIT/TMITref" is
		// kept unchanged.
		if (TMITUnits.equals("TMIT/TMITref"))
			TMITLabel = new String(TMITUnits);
		else
			TMITLabel = new String("TMIT (" + TMITUnits + ")");
	}
	
	public String getVersion() {return Version;}
	
	public void setTitle(String t) {title = t;}
	public String getTitle() {return title;}
	
	public void setTMITLabel(String t) {TMITLabel = t;}
	/**
	 * Returns the built label, not the raw units passed in.
	 */
	public String getTMITUnits() {return TMITLabel;}


	static public TextDispModel createTable(OrbitTable data) {
		ObjectSerializer objSerializer = new ObjectSerializer();
		objSerializer.getXStream().alias("OrbitTable", edu.stanford.slac.OrbitTable.OrbitTable.class);
		objSerializer.getXStream().alias("OrbitRow", edu.stanford.slac.OrbitTable.OrbitRow.class);
		String xml = objSerializer.toXML(data);
		// Resolved relative to this class's package, so the stylesheet must sit beside it on the
		// classpath.
		URL url = edu.stanford.slac.OrbitTable.OrbitTable.class.getResource("OrbitTable.xsl");

    	// Stays null if loading or transforming fails; the error is only printed, and drawTable
    	// then does nothing.
    	TextDispModel textDispModel = null;
    	try {
    		textDispModel = TextDispModel.newDefault(xml, url);
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (TransformerException e) {
    		e.printStackTrace();
    	}
		return textDispModel;
	}
	
	static public void drawTable(TextDispModel textDispModel, Object o) {
		if (o == null || textDispModel == null)
			return;

		// if text display viewer then update the display
		if (o instanceof TextDispViewer) {
			TextDispViewer td = (TextDispViewer)o;
			td.setModel(textDispModel);
		}		
		
		// if textscrollpane then update the display
		if (o instanceof HTMLScrollPane) {
			HTMLScrollPane sp = (HTMLScrollPane)o;
			sp.setStyledData(textDispModel.getStyledData());
		}
		

	}
	
	public static void main(String[] args) {
		int n = 100;
		TextDispViewer textDispViewer = new TextDispViewer();
		System.out.println(Version);
		while (true) {
			OrbitTable myData = new OrbitTable("OrbitTable test main w/FAKE data", n, "Unknown");

			for (int i = 0; i < n; ++i) {
				double x = Math.random();
				double y = Math.random();
				double tmit = Math.random();
				OrbitRow OneRow = new OrbitRow("BPM" + Integer.toString(i), "BPMS:UNKNOWN:" + Integer.toString(i), 
						x, Color.BLUE,
						y, Color.ORANGE,
						tmit, Color.MAGENTA,
						"UNKNOWN", Color.GREEN);

				myData.OrbitData[i] = OneRow;
			}
	
			TextDispModel textDispModel = createTable(myData);
			drawTable(textDispModel, textDispViewer);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
