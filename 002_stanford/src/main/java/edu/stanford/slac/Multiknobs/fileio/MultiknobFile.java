/*
 * Loads and saves one multiknob definition: a small XML-shaped text file holding a comment block,
 * one set line with label, sensitivity, description and units, and one def line per constituent
 * device. Parsing searches each line for the token strings instead of using an XML parser, so
 * every attribute must sit quoted on a single line. The file name is shared state: read(String)
 * and write(String) store it, and the no-argument read() and write() need it set first. read()
 * clears every field before filling it, and write() only emits the current fields.
 */
package edu.stanford.slac.Multiknobs.fileio;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.UniqueFileName.UniqueFileName;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class MultiknobFile {

	/**
	 * These strings are both the keys read() searches for and the exact text write() emits, so
	 * changing one changes the file format in both directions.
	 */
	private String HEADER_TOKEN               = new String( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	private String LABEL_TOKEN                = new String( "<set label=");
	private String SENSITIVITY_TOKEN          = new String( "sens=");
	private String DESCRIPTION_TOKEN          = new String( "desc=");
	private String ENGINEERING_UNITS_TOKEN    = new String( "egu=");

	private String DEVICE_TOKEN               = new String( "<def dev=");
	private String COEFFICIENT_TOKEN          = new String( "coeff=");

	private String COMMENT_START_TOKEN        = new String( "<!--");
	private String COMMENT_END_TOKEN          = new String( "-->");

	private String MKB_START_TOKEN            = new String( "<mkb>");
	private String MKB_END_TOKEN              = new String( "</mkb>");

	private String FileName = null;
    
	/**
	 * Contents keeps every raw line of the last file read. Comments keeps only the lines strictly
	 * between the opening and closing lines of a multi-line comment.
	 */
	private ArrayList<String> Contents = new ArrayList<String>();
	private ArrayList<String> Comments = new ArrayList<String>();

	private String Label                          = null;
	private double Sensitivity                    = 0.0;
	private String Description                    = null;
	private String EngineeringUnits               = null;
	/**
	 * read() replaces this list, so a reference taken earlier from getDevices() stops reflecting
	 * the object after a read.
	 */
	private ArrayList<ConstituentDevice> Devices  = new ArrayList<ConstituentDevice>(ConstituentDevice.InitialArraySize);

	//----------------------------------------------------------------------------------
	// Constructors
	//----------------------------------------------------------------------------------
	public MultiknobFile () {}

	public MultiknobFile (String fileName) {
		read(fileName);
	}

	//----------------------------------------------------------------------------------
	// exists
	//----------------------------------------------------------------------------------
	public boolean exists() {
		// True whenever a label is present, whether it was parsed or set by hand; the file on disk
		// is not checked.
		if ( Label != null) {
			return(true);
		} else {
			return(false);
		}
	}
	
	//----------------------------------------------------------------------------------
	// File Name
	//----------------------------------------------------------------------------------
	public String getFileName() { return(FileName); }
	public void setFileName(String fileName) { FileName = fileName; }
	
	//----------------------------------------------------------------------------------
	// Contents
	//----------------------------------------------------------------------------------
	public ArrayList<String> getContents() { return(Contents); }
	
	//----------------------------------------------------------------------------------
	// Comments
	//----------------------------------------------------------------------------------
	public ArrayList<String> getComments() { return(Comments); }
	/**
	 * Stores the caller's list itself rather than a copy, so later edits to it show up in write()
	 * and dump().
	 */
	public void setComments (ArrayList<String> comments) { Comments = comments; }
	/**
	 * Splits the document's text at each newline, one comment entry per line. For "ab\ncd" (length
	 * 5), pos 0 finds the newline at 2 and stores "ab", then pos 3 finds none, so len becomes 2,
	 * "cd" is stored and pos reaches 6. A trailing newline adds no empty entry, and an empty
	 * document gives an empty list.
	 */
	public void setComments (Document document) {
		try {
			int pos = 0;
			int len;
			String s;
			ArrayList<String> c = new ArrayList<String>();
			Message.debug ("Getting comments out of widget doc.  doc.length = " + document.getLength());
			while (pos < document.getLength()) {
				len = document.getText(pos, (document.getLength() - pos)).indexOf("\n");
				if (len < 0) {len = document.getLength() - pos;}
				s = document.getText(pos, len);
				c.add(s);
				// The + 1 steps past the newline, so it never ends up in a stored line.
				pos = pos + len + 1;
			}
			// On a BadLocationException this line is never reached, so the previous comments stay
			// in place.
			setComments( c );
		} catch (BadLocationException e) {
			Message.error (e.getMessage());
			e.printStackTrace();
		}
	}

	//----------------------------------------------------------------------------------
	// Properties
	//----------------------------------------------------------------------------------
	public String getLabel () { return(Label); }
	public void setLabel(String label) { Label = label; }

	public double getSensitivity () { return(Sensitivity); }
	public void setSensitivity(double sensitivity) { Sensitivity = sensitivity; }
	/**
	 * Double.parseDouble throws NumberFormatException on malformed text, and read() catches only
	 * IOException.
	 */
	public void setSensitivity (String sensitivity) { Sensitivity = Double.parseDouble(sensitivity); }

	public String getDescription () { return(Description); }
	public void setDescription(String description) { Description = description; }

	public String getEngineeringUnits () { return(EngineeringUnits); }
	public void setEngineeringUnits(String engineeringUnits) { EngineeringUnits = engineeringUnits; }
	
	//----------------------------------------------------------------------------------
	// Constituent Devices
	//----------------------------------------------------------------------------------
	public ArrayList<ConstituentDevice> getDevices () { return(Devices); }
	public void setDevices (ArrayList<ConstituentDevice> devices) { Devices = devices; }
	
	//----------------------------------------------------------------------------------
	// dump
	//----------------------------------------------------------------------------------
	public void dump () {
		dump(0);
	}
	
	/**
	 * Logs the file name, comments, properties and devices through Message.log at the given
	 * location; dump() passes 0.
	 */
	public void dump (int MessageLocation) {
		Message.log ("MultiknobFile File Name=" + getFileName(), MessageLocation);
		Message.log ("MultiknobFile Comment Count=" + Comments.size(), MessageLocation);
		for (String element : Comments) {
			Message.log("MultiknobFile      " + element, MessageLocation);
		}
		Message.log ("MultiknobFile Label=" + getLabel(), MessageLocation);
		Message.log ("MultiknobFile Sensitivity=" + getSensitivity(), MessageLocation);
		Message.log ("MultiknobFile Description=" + getDescription(), MessageLocation);
		Message.log ("MultiknobFile Engineering Units=" + getEngineeringUnits(), MessageLocation);
		Message.log ("MultiknobFile Constituent Device Count=" + Devices.size(), MessageLocation);
		for (ConstituentDevice element : Devices) {
			Message.log ("MultiknobFile      " + element.getName() + " coefficient=" + element.getCoefficient(), MessageLocation);
		}
	}
	
	//----------------------------------------------------------------------------------
	// read
	//----------------------------------------------------------------------------------
	public void read (String fileName) {
		setFileName(fileName);
		read();
	}
	
	/**
	 * Every field is reset before the file is checked, so a missing file leaves an empty object
	 * whose exists() is false. The file name must already be set, because new File(null) throws
	 * NullPointerException.
	 */
	public void read () {
		File f = new File(getFileName());
		Contents = new ArrayList<String>();
		Comments = new ArrayList<String>();
		setLabel(null);
		setSensitivity(0.0);
		setDescription(null);
		setEngineeringUnits(null);
		Devices = new ArrayList<ConstituentDevice> (ConstituentDevice.InitialArraySize);
		if (f.exists()) {
			Message.debug ("Found " + getFileName() );
			BufferedReader in = null;
			try{
				// Read the File
				in = new BufferedReader(new FileReader(getFileName()));
				String str;
				while ((str = in.readLine()) != null) {
					Contents.add(new String(str) );
					// Comments (one that also ends on its first line spans no more lines)
					if (str.contains(COMMENT_START_TOKEN) && !str.contains(COMMENT_END_TOKEN)) {
						while ( (str = in.readLine()) != null) {
							Contents.add(new String(str) );
							// The closing line goes into Contents but not Comments, and then falls
							// through to the token checks below like any other line.
							if (str.contains(COMMENT_END_TOKEN)) {
								break;
							}
							Comments.add(new String(str) );
						}
						// Unterminated comment reached the end of the file
						if (str == null) {
							break;
						}
					}
					// Header
					if (str.contains(LABEL_TOKEN)) {
						// Each value starts one character past the token, skipping the opening
						// quote, and ends at the next quote. For <set label="K1" sens="0.5"/>, the
						// token is at 0 and is 11 characters long, so start is 12, end is 14 and
						// the label is "K1". A missing closing quote makes end -1, and substring
						// then throws.
						int start = 1 + str.indexOf(LABEL_TOKEN) + LABEL_TOKEN.length();
						int end = str.indexOf ("\"", start);
						setLabel ( str.substring(start, end) );
					}
					// Each check runs on its own, so attribute order on a line does not matter,
					// and a later line with the same token overwrites the earlier value.
					if (str.contains(SENSITIVITY_TOKEN)) {
						int start = 1 + str.indexOf(SENSITIVITY_TOKEN) + SENSITIVITY_TOKEN.length();
						int end = str.indexOf ("\"", start);
						setSensitivity( str.substring(start, end) );
					}
					if (str.contains(DESCRIPTION_TOKEN)) {
						int start = 1 + str.indexOf(DESCRIPTION_TOKEN) + DESCRIPTION_TOKEN.length();
						int end = str.indexOf ("\"", start);
						setDescription ( str.substring(start, end) );
					}
					if (str.contains(ENGINEERING_UNITS_TOKEN)) {
						int start = 1 + str.indexOf(ENGINEERING_UNITS_TOKEN) + ENGINEERING_UNITS_TOKEN.length();
						int end = str.indexOf ("\"", start);
						setEngineeringUnits ( str.substring(start, end) );
					}
					// Every def line adds a device, duplicates included. Without a coeff
					// attribute, the coefficient stays at the double default of 0.0.
					if (str.contains(DEVICE_TOKEN)) {
						int start = 1 + str.indexOf(DEVICE_TOKEN) + DEVICE_TOKEN.length();
						int end = str.indexOf ("\"", start);
						ConstituentDevice d = new ConstituentDevice (str.substring(start, end));
						if (str.contains(COEFFICIENT_TOKEN)) {
							start = 1 + str.indexOf(COEFFICIENT_TOKEN) + COEFFICIENT_TOKEN.length();
							end = str.indexOf ("\"", start);
							d.setCoefficient( str.substring(start, end) );
						}
						Devices.add(d);
					}
				}
			} catch (IOException e) {
				Message.error("An error occurred when trying to read " + getFileName() );
			} finally {
				try { if (in != null) in.close(); } catch (IOException e) { }
			}
		} else {
			Message.debug ("Sorry, " + getFileName() + " does not exist.");
		}
	}
	
	//----------------------------------------------------------------------------------
	// write
	//----------------------------------------------------------------------------------
	public void write (String fileName) {
		setFileName (fileName);
		write();
	}
	
	public void write() {
		// Missing parent directories are created. If mkdirs fails, the recheck below is false and
		// nothing is written.
		String dir = new File(getFileName()).getAbsoluteFile().getParent();
		boolean exists = (new File(dir)).exists();
		if (!exists) {
			boolean success = (new File(dir)).mkdirs();
			if (!success) {
				Message.error("Sorry, Directory creation failed for " + dir);
			}
		}
		exists = (new File(dir)).exists();
		if (exists) {
			try{
				// Open the file
				BufferedWriter out = new BufferedWriter(new FileWriter(getFileName()));
				String s = null;
				// Write the header
				out.write(HEADER_TOKEN + "\n");
				// Write the Comments
				out.write(COMMENT_START_TOKEN + "\n");
				for (String element : Comments) {
					out.write(element + "\n");
				}
				// The timestamp is written inside the comment block, so reading the file back
				// returns it as a comment line, and each further write adds another Created line.
				Date now = new Date(); 
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				out.write("Created: " + formatter.format(now.getTime()) + "\n");
				out.write(COMMENT_END_TOKEN + "\n");
				// Write the header
				out.write(MKB_START_TOKEN + "\n");
				// All header attributes go on one line because read() parses line by line. A null
				// property is written as the text null, which a later read() takes as that literal
				// string, so a null label makes exists() true after re-reading.
				s = new String (
					"     " +
					LABEL_TOKEN + "\"" + getLabel() + "\" " +
					SENSITIVITY_TOKEN + "\"" + getSensitivity() + "\" " +
					DESCRIPTION_TOKEN + "\"" + getDescription() + "\" " +
					ENGINEERING_UNITS_TOKEN + "\"" + getEngineeringUnits() + "\"" +
					"/>"
					);
				Message.debug ("MultiknobFile      " + s);
				out.write(s + "\n");
				// Write the constituent devices
				for (ConstituentDevice element : Devices) {
					// The coefficient is written in Double's string form, for example 0.5 as
					// "0.5", which setCoefficient(String) parses back to the same value.
					s = new String (
						"     " +
						DEVICE_TOKEN + "\"" + element.getName() + "\" " +
						COEFFICIENT_TOKEN + "\"" + element.getCoefficient() + "\"" +
						"/>"
						);
					Message.debug ("MultiknobFile      " + s);
					out.write(s + "\n");
				}
				// Closing tag
				out.write(MKB_END_TOKEN + "\n");
				//Close the output stream
				out.close();
				Message.info ( "Successfilly wrote " + getFileName() );
			} catch (IOException e) {
				Message.error("An error occurred when trying to write " + getFileName() );
			}
		}
	}

	//----------------------------------------------------------------------------------
	// main
	//----------------------------------------------------------------------------------
	public static void main (String[] args) {
	
		// Round trip: reads a fixed sample file, dumps it, writes it under a generated name, then
		// calls read() with no argument, which reloads the new file because write(String) stored
		// its name.
		String TestFileName = new String("/u1/lcls/physics/mkb/Sample.mkb");

		Message.info ("Attempt to read " + TestFileName);
		MultiknobFile f = new MultiknobFile (TestFileName);
	
		Message.info ("Dump contents of " + TestFileName);
		f.dump();
	
		UniqueFileName myFileName = new UniqueFileName();
		myFileName.setAppName("MultiknobFileTester");
		myFileName.setExtension("mkb");
		String newFileName = myFileName.get();
		
		Message.info ("Changing File name to " + newFileName);
		Message.info ("Writing " + newFileName);
		f.write( newFileName );
		Message.info ("Attempt to read " + newFileName);
		f.read();
		Message.info ("Dump contents of " + newFileName);
		f.dump();
		
	}

}
