/*
 * Builds four tabs of FunctionGraphsJPanel graphs, all plotted against s in metres. The tabs cover
 * klystron energy and phase, optics verification, magnet EACT/EREF energies and quad Bmag. Each
 * graph is created, given a white background and axis names, titled, and then added to its tab's
 * panel in index order. No data is set here; the graph arrays are package-visible.
 */
package edu.stanford.lcls.xal.tools.lem.test;

import gov.sns.tools.plot.FunctionGraphsJPanel;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PlotPane extends JTabbedPane {
	private static final long serialVersionUID = 329172749396431831L;

	JPanel klysPane = new JPanel();
	JPanel opticsVerPane = new JPanel();
	JPanel magEnergyPane = new JPanel();
	JPanel bMagPane = new JPanel();
	
	FunctionGraphsJPanel[] klysGraphs = new FunctionGraphsJPanel[4];	// KLYS gain (0), total beamline energy (1), KLYS off-phase(2), SBST off-phase(3)
	FunctionGraphsJPanel[] opticsGraphs = new FunctionGraphsJPanel[3];	// QUAD (0), BEND/SOLE (1), X/YCOR (2)
	FunctionGraphsJPanel[] magEngGraphs = new FunctionGraphsJPanel[6];	// EACT QUAD (0)-EREF QUAD (1), EACT BEND/SOLE (2)-EREF BEND/SOLE (3), EACT X/YCOR (4)-EREF X/YCOR (5)
	FunctionGraphsJPanel[] bMagGraphs = new FunctionGraphsJPanel[2];	// Bmag X (0), Y (1)
	
	public PlotPane() {
		addTab("KLYS Energy/Phase", klysPane);
		addTab("Optics Verify (EACT-EREF)", opticsVerPane);
		addTab("Magnet EACT/EREF", magEnergyPane);
		addTab("QUAD Bmag", bMagPane);
				
		// A 2 by 2 grid holds the four graphs. GridLayout fills row by row, so gain and sum take
		// the top row and the two phase graphs the bottom.
		klysPane.setLayout(new GridLayout(2, 2));
		for (int i = 0; i < klysGraphs.length; i++) {
			klysGraphs[i] = new FunctionGraphsJPanel();
			klysGraphs[i].setBackground(Color.white);
			// The y axis name is left empty; units appear in each graph's name instead.
			klysGraphs[i].setAxisNames("s (m)" ,"");
		}
		klysGraphs[0].setName("EACT Egain (MeV)");
		klysGraphs[1].setName("EACT Sum (GeV)");
		klysGraphs[2].setName("KLYS Phase (deg)");
		klysGraphs[3].setName("Sub Booster Phase (deg)");
		
		for (int i = 0; i < klysGraphs.length; i++) {
			klysPane.add(klysGraphs[i]);
		}
				
		// One column of three graphs, with quads at the top and correctors at the bottom.
		opticsVerPane.setLayout(new GridLayout(3, 1));
		for (int i = 0; i < opticsGraphs.length; i++) {
			opticsGraphs[i] = new FunctionGraphsJPanel();
			opticsGraphs[i].setBackground(Color.white);
			opticsGraphs[i].setAxisNames("s (m)" ,"");
		}
		opticsGraphs[0].setName("QUAD (MeV)");
		opticsGraphs[1].setName("BEND/SOLE (MeV)");
		opticsGraphs[2].setName("XCOR/YCOR (MeV)");

		for (int i = 0; i < opticsGraphs.length; i++) {
			opticsVerPane.add(opticsGraphs[i]);
		}

		// The grid has three rows of two and fills row by row. Graphs are added in index order, so
		// even indices (EACT) land in the left column and odd indices (EREF) in the right, with
		// each magnet class on one row.
		magEnergyPane.setLayout(new GridLayout(3, 2));
		for (int i = 0; i < magEngGraphs.length; i++) {
			magEngGraphs[i] = new FunctionGraphsJPanel();
			magEngGraphs[i].setBackground(Color.white);
			magEngGraphs[i].setAxisNames("s (m)" ,"");
		}
		// Names are set out of index order, but placement follows the add loop below.
		magEngGraphs[0].setName("EACT QUAD (GeV)");
		magEngGraphs[2].setName("EACT BEND/SOLE (GeV)");
		magEngGraphs[4].setName("EACT XCOR/YCOR (GeV)");
		magEngGraphs[1].setName("EREF QUAD (GeV)");
		magEngGraphs[3].setName("EREF BEND/SOLE (GeV)");
		magEngGraphs[5].setName("EREF XCOR/YCOR (GeV)");
		
		for (int i = 0; i < magEngGraphs.length; i++) {
			magEnergyPane.add(magEngGraphs[i]);
		}

		// X sits above Y in one column.
		bMagPane.setLayout(new GridLayout(2, 1));
		for (int i = 0; i < bMagGraphs.length; i++) {
			bMagGraphs[i] = new FunctionGraphsJPanel();
			bMagGraphs[i].setBackground(Color.white);
			bMagGraphs[i].setAxisNames("s (m)" ,"");
		}
		bMagGraphs[0].setName("X");
		bMagGraphs[1].setName("Y");
		for (int i = 0; i < bMagGraphs.length; i++) {
			bMagPane.add(bMagGraphs[i]);
		}
	}
}
