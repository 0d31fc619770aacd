/*
 * Loads out-of-tolerance magnets for the beamline names given on the command line, splits them
 * into three sorted groups by name and shows them on a three-panel z plot over ten made-up
 * beamlines. All data is gathered on the main thread. The Swing frame is built afterwards on the
 * event dispatch thread through invokeLater, reading the arrays prepared in main. The listener
 * attached to the panel does nothing on zoom or tooltip events.
 */
package edu.stanford.slac.AlarmedMagnet.zplot.example;

import edu.stanford.slac.AlarmedMagnet.model.AlarmedMagnetSetup;
import edu.stanford.slac.util.zplot.ZPlot;
import edu.stanford.slac.util.zplot.ZPlotEvent;
import edu.stanford.slac.util.zplot.ZPlotListener;
import edu.stanford.slac.util.zplot.ZPlotPanel;
import edu.stanford.slac.util.zplot.model.Beamline;
import edu.stanford.slac.util.zplot.model.Device;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

// simple example plotting alarmed magnets against artificial beamlines

public class ExampleZplotAlarmedMagnets {
	/**
	 * Filled once in main from the setup singleton. All its devices label the plot, while the
	 * split groups below drive the three subplots.
	 */
	private static ArrayList<Device> magnetList = null;
	private static String title;
	private static Device[] devices;

	/**
	 * Returns a uniformly distributed random number between 1 and 6.
	 */
	private static double getRandomBeamlineLength() {
		// Math.random() lies in [0, 1), so the result lies in [1, 6) and 6 itself is never
		// returned.
		return Math.random() * 5 + 1;
	}

	public static void main(String[] args) {
		// Each argument becomes one entry, in order; with no arguments the list passed to the
		// setup is empty.
		ArrayList mainSeqList = new ArrayList();
		for (String arg : args) {
			mainSeqList.add(arg);
		}
		AlarmedMagnetSetup data = AlarmedMagnetSetup.getInstance();
		data.setAlarmedMagnetListFromModel(mainSeqList);
		data.setShowMadNames(false);
		magnetList = data.getOutOfTolMagnetsToPlot();
		devices = magnetList.toArray(new Device[magnetList.size()]);
 		// Sort magnets into arrays for x, y and total current plotting.
		ArrayList<Device> xMagnets = new ArrayList<Device>(1000);
		ArrayList<Device> yMagnets = new ArrayList<Device>(1000);
		ArrayList<Device> tMagnets = new ArrayList<Device>(1000);
  		for (Device element : magnetList) {
  			// A name containing both "XCOR" and "YCOR" lands in the x group, since that test runs
  			// first. Every name matching neither goes to the total-current group.
  			if (element.getName().contains("XCOR")) {
  				xMagnets.add(element);
  			} else if (element.getName().contains("YCOR")) {
  				yMagnets.add(element);
  			} else {
  				tMagnets.add(element);
  			}
  		}
  		Device[] xMagnetData = xMagnets.toArray(new Device[xMagnets.size()]);
  		// Arrays.sort uses Device's natural ordering, so each group is plotted in the order that
  		// Device's compareTo defines.
  		Arrays.sort(xMagnetData);
  		Device[] yMagnetData = yMagnets.toArray(new Device[yMagnets.size()]);
  		Arrays.sort(yMagnetData);
  		Device[] tMagnetData = tMagnets.toArray(new Device[tMagnets.size()]);
  		Arrays.sort(tMagnetData);
  		// Make up some beamlines
		Beamline[] beamlines = new Beamline[10];
		double startZ = 0, beamlineLength = 0;
		// Beamlines are laid end to end, each starting where the previous one ended. For lengths
		// 2.5 then 4.0, bl0 spans 0 to 2.5 and bl1 spans 2.5 to 6.5. Ten beamlines cover between
		// 10 and 60 in total.
		for (int i = 0; i < beamlines.length; i++) {
			beamlineLength = getRandomBeamlineLength();
			beamlines[i] = new Beamline("bl" + i, startZ, startZ + beamlineLength);
			startZ += beamlineLength;
		}
		
		ZPlotListener zPlotListener =
			new ZPlotListener() {

				@Override
				public void zoomCompleted(ZPlotEvent e) {
				}

				@Override
				public void tooltipShown(ZPlotEvent e) {
				}
			};

		// Swing components must be created on the event dispatch thread, so frame construction is
		// deferred there.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// create a new frame
				JFrame f = new JFrame("Test Alarmed Magnets");
				f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				f.setPreferredSize(new java.awt.Dimension(1024, 768));

				// create a plot with 3 subplots - one for x setpoints, y setpoints and total currents
				final int X_PLOT_INDEX = 0;
				final int Y_PLOT_INDEX = 1;
				final int I_PLOT_INDEX = 2;

				ZPlot zPlot = new ZPlot(3);
				// Labels come from the full device list, not from the three groups.
				zPlot.labelDevices(devices, beamlines);
				zPlot.setGap(80);
	   			// Rename the subplots so that they can be accessed later
	   			XYPlot xPlot = zPlot.getSubplot(X_PLOT_INDEX);
	   			XYPlot yPlot = zPlot.getSubplot(Y_PLOT_INDEX);
	   			XYPlot iPlot = zPlot.getSubplot(I_PLOT_INDEX);
	   			// Mark device locations on the subplots
	   			zPlot.setDevices(xPlot, xMagnetData, 0, ZPlot.RendererType.LINE);
	   			zPlot.setDevices(yPlot, yMagnetData, 0, ZPlot.RendererType.LINE);
	   			zPlot.setDevices(iPlot, tMagnetData, 0, ZPlot.RendererType.LINE);
	   			// Hide the lines connecting the points.
	   			((XYLineAndShapeRenderer) xPlot.getRenderer(0)).setBaseLinesVisible(false);
	   			((XYLineAndShapeRenderer) yPlot.getRenderer(0)).setBaseLinesVisible(false);
	   			((XYLineAndShapeRenderer) iPlot.getRenderer(0)).setBaseLinesVisible(false);
				ZPlotPanel zPlotPanel = new ZPlotPanel(f.getContentPane(), zPlot);
				zPlotPanel.addZPlotListener(zPlotListener);
				zPlotPanel.repaint();
				// pack sizes the frame from its preferred size of 1024 by 768 before it is shown.
				f.pack();
				f.setVisible(true);
			}
		});
	}

}
