/*
 * Builds two demo windows, one plain and one model variant, and fills each region the frame
 * exposes with labelled placeholder panels. runExample works only through the frame's public
 * setters and the status panel getters. It then wires a controller and a listener and finally
 * shows the window on the Swing event thread.
 */
package edu.stanford.slac.gfw.example;

import edu.stanford.slac.gfw.BasicFrameController;
import edu.stanford.slac.gfw.BasicFrameListener;
import edu.stanford.slac.gfw.ui.BasicFrame;
import edu.stanford.slac.gfw.ui.ModelFrame;
import edu.stanford.slac.gfw.ui.util.ColoredPanel;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Example of basic GFW applications.
 * 
 */
public class GfwExample {

	/**
	 * @param bf The frame to show the example on.
	 */
	private static void runExample(final BasicFrame bf) {
		// Title bar stuff
		bf.addToTitleBar(new ColoredPanel("Title Bar"));
		// Top tabs
		bf.setTopTab1(new ColoredPanel("Tab 1"));
		bf.setTopTab2(new ColoredPanel("Tab 2"));
		bf.addTopTab(new ColoredPanel("New Tab"), "Test");
		// Options panel
		bf.addToOptions(new ColoredPanel("Options"));
		// Bottom scroll pane
		bf.setBottomScrollPane(new ColoredPanel("Bottom Scroll Pane"));
		// Status bar
		JLabel appVersionLabel = bf.getBasicPanel().getStatusPanel().getAppVersionLabel();
		appVersionLabel.setText("Version 1.2.3.4");

		JTextPane infoTextPane = bf.getBasicPanel().getStatusPanel().getInfoTextPane();
		infoTextPane.setForeground(Color.BLUE);
		infoTextPane.setText("Info...");

		JProgressBar progressBar = bf.getBasicPanel().getStatusPanel().getProgressBar();

		// A model frame shows a fixed 6 of 0..10, which is 60 percent; any other frame shows an
		// indeterminate bar instead.
		if (bf instanceof ModelFrame) {
			progressBar.setMinimum(0);
			progressBar.setMaximum(10);
			progressBar.setValue(6);
		} else {
			progressBar.setIndeterminate(true);
		}

		BasicFrameController bfc = new BasicFrameController(bf);
		// Anonymous subclass with no overrides, used only to carry the help URL set next.
		BasicFrameListener bfl = new BasicFrameListener() {
			// Nothing to change...
		};
		bfl.setHelpUrl("http://www.google.com");
		bfc.addBasicFrameListener(bfl);

		// Components are built on the calling thread; only making the frame visible is deferred to
		// the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				bf.setVisible(true);
			}
		});
	}


	/** Main method */
	public static void main(String[] args) {
		// Both frames use EXIT_ON_CLOSE, so closing either window ends the whole program and takes
		// the other window with it.
		runExample(new BasicFrame("Basic Frame"));

		runExample(new ModelFrame("Model Frame"));
	}

}
