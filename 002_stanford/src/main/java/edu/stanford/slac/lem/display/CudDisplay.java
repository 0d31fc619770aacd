/*
 * Runs a standalone three-panel LEM display that refreshes forever. main sizes the frame from
 * system properties, publishes the process ID to a CUD PV, builds three DataDisplay panels stacked
 * in one column, then configures a single LEM instance for all five regions. After init, an
 * endless loop collects data and pushes the same LEM to every panel. The static dispWidth and
 * dispHeight set by setDisplay fix each panel's size, so setDisplay must run before the panels are
 * built.
 */
package edu.stanford.slac.lem.display;

import edu.stanford.lcls.xal.tools.lem.LEM;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;
import gov.sns.ca.PutException;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JFrame;

public class CudDisplay {
	static JFrame myFrame = new JFrame();
	static int dispWidth = 1200;
	static int dispHeight = 270;
	static boolean debug = true;
	
    private static void setDisplay() {
    	// Determine screen size and location
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Toolkit.getDefaultToolkit().getScreenResolution();
        
        // Determine location first. Simple set to left or right of the screen. Half size for each
        if (System.getProperty("display.location") != null) {
        	// With display.location set, each panel takes half the screen width and a third of the
        	// height less 160 pixels; "L" or "R" picks the left or right half, and other values
        	// leave the location unchanged.
        	dispWidth = dim.width / 2;
        	dispHeight = (dim.height - 160)/3;
        	if (System.getProperty("display.location").equals("L"))
        		myFrame.setLocation(0, 0);
        	if (System.getProperty("display.location").equals("R"))
        		myFrame.setLocation(dim.width/2, 0);
        }
        
        // override the above setup if display.size property is defined
        if (System.getProperty("display.size") != null) {
        	String s = System.getProperty("display.size");
        	s = s.replaceAll(" ", "");
        	// display.size is "width,height" with spaces ignored; e.g. "1200, 900" gives a
        	// 1200x900 frame and a panel height of (900-140)/3 = 253.
        	int x = Integer.parseInt(s.substring(0, s.indexOf(",")));
        	int y = Integer.parseInt(s.substring(s.indexOf(",")+1));
        	dispWidth = x;
        	dispHeight = (y -140)/3;
        	myFrame.setSize(x, y);
        } else  {
			// Otherwise the frame spans the full screen height at dispWidth, which stays 1200
			// unless display.location changed it.
			myFrame.setSize(dispWidth, dim.height);
        }
    }

    private static void setPidPV() {
    	// Write current process ID into PV
    	String pid_s = ManagementFactory.getRuntimeMXBean().getName();
    	// Takes the text before the '@' of the runtime name as the PID; a name without '@' or with
    	// non-numeric text throws.
    	pid_s = pid_s.substring(0, pid_s.indexOf("@"));
    	int pid = Integer.parseInt(pid_s);
    	System.out.println("pid = " + pid);
    	if ((System.getProperty("CUD") != null) && !System.getProperty("CUD").equals("")) {
			String slotChName = "CUD:MCC0:" + System.getProperty("CUD") +":DISPLAY.RVAL";
			ChannelFactory cf = ChannelFactory.defaultFactory();
			Channel ch1 = cf.getChannel(slotChName);
			Channel ch2 = null;
			try {
				int slot = ch1.getValInt();
				// The DISPLAY.RVAL value picks the slot, so slot 2 sends the PID to
				// CUD:MCC0:<CUD>:PID2; debug is initialised true, so the write is skipped unless
				// that changes.
				String pidChName = "CUD:MCC0:" + System.getProperty("CUD") + ":PID" + slot;
				ch2 = cf.getChannel(pidChName);
				if (!debug)
					ch2.putVal(pid);
			} catch (ConnectionException e) {
				e.printStackTrace();
			} catch (GetException e) {
				e.printStackTrace();
			} catch (PutException e) {
				e.printStackTrace();
			}
    	}
    }

	public static void main(String[] args) {
    	// Set up the display
    	setDisplay();
    	
    	// Set PID PV
    	setPidPV();

    	// Setting up the main frame
		Date now = new Date();
		myFrame.setTitle("LEM CUD -- " + now.toString());

		// Each panel is 355 pixels narrower than dispWidth and one third of the usable height;
		// they show default panes 0, 1 and 3 without data tables.
		DataDisplay dd1 = new DataDisplay(new Dimension(dispWidth-355, dispHeight));
		DataDisplay dd2 = new DataDisplay(new Dimension(dispWidth-355, dispHeight));
		DataDisplay dd3 = new DataDisplay(new Dimension(dispWidth-355, dispHeight));
		dd1.setDefaultDataPane(0);
		dd2.setDefaultDataPane(1);
		dd3.setDefaultDataPane(3);
		dd1.useDataTable(false);
		dd2.useDataTable(false);
		dd3.useDataTable(false);
		// Moves the divider of the second and third panels to the right edge, less the insets and
		// the divider size.
		dd2.getDisplay().setDividerLocation(dispWidth - dd2.getDisplay().getInsets().right - dd2.getDisplay().getDividerSize());
		dd3.getDisplay().setDividerLocation(dispWidth - dd3.getDisplay().getInsets().right - dd3.getDisplay().getDividerSize());
		myFrame.setLayout(new GridLayout(3,1));
		myFrame.add(dd1);
		myFrame.add(dd2);
		myFrame.add(dd3);
		myFrame.pack();
		myFrame.setVisible(true);
		myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		LEM lem = LEM.getInstance();
		ArrayList<String> regions = new ArrayList<>();
		regions.add(LEM._GUN_TO_BX02);
		regions.add(LEM._BX02_TO_QM15);
		regions.add(LEM._QM15_TO_BC2);
		regions.add(LEM._BC2_TO_50B1);
		regions.add(LEM._50B1_TO_DUMP);
    	ArrayList<String> mags = new ArrayList<>();
    	mags.add(LEM.NON_OPT_MAGS);
    	mags.add(LEM.XYCORS);
		lem.setSelectedRegions(regions);
		lem.setMagnetGroups(mags);
		lem.setCUD(true);
		try {
			lem.init();
			dd1.setLEM(lem);
			dd2.setLEM(lem);
			dd3.setLEM(lem);
			dd1.getProgressBar().setIndeterminate(true);
			dd1.getProgressBar().setString("Collecting data...");
		} catch (Exception e1) {
			// A failed init only marks the progress bar as Failed; the collection loop below still
			// runs.
			dd1.getProgressBar().setIndeterminate(false);
			dd1.getProgressBar().setString("Failed");
			e1.printStackTrace();
		}
		
		// Never exits: each pass collects fresh data and refreshes all three panels, and on any
		// exception it prints the trace, requests garbage collection and starts the next pass.
		while (true) {
			try {
				dd1.getProgressBar().setIndeterminate(true);
				dd1.getProgressBar().setString("Collecting data...");
				lem.collectData(false);
				dd1.updateLem(lem);
				dd2.updateLem(lem);
				dd3.updateLem(lem);
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			}
		}
	}
}
