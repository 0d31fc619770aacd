/*
 * Builds a Swing view of the data held by a LEM object. The left side is a set of tabbed ZPlot
 * charts: klystron energy, optics energy differences, klystron phases and quad Bmag, plus an
 * optional magnet table. The right side is a pane with EREF and fudge factor labels and a progress
 * bar. Construction lays out the empty widgets through init. Each later updateLem call stores the
 * new LEM, rebuilds the title from its collection time, refreshes the side pane either once or
 * through channel monitors, then redraws every plot and the table. The title string and the
 * erefChanged flags are shared between updateLem and the monitor callbacks, which rewrite all four
 * plot titles whenever an EREF value arrives.
 */
package edu.stanford.slac.lem.display;

import edu.stanford.lcls.xal.tools.lem.LEM;
import edu.stanford.lcls.xal.tools.lem.LEMLite;
import edu.stanford.lcls.xal.tools.lem.Magnet;
import edu.stanford.slac.util.zplot.ZPlot;
import edu.stanford.slac.util.zplot.ZPlotFeatherRenderer;
import edu.stanford.slac.util.zplot.ZPlotLineAndShapeRenderer;
import edu.stanford.slac.util.zplot.ZPlotPanel;
import edu.stanford.slac.util.zplot.model.Device;
import edu.stanford.slac.util.zplot.model.Widget;
import edu.stanford.slac.util.zplot.model.WidgetsRepository;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelTimeRecord;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.IEventSinkValTime;
import gov.sns.ca.Monitor;
import gov.sns.ca.MonitorException;
import gov.sns.tools.apputils.EdgeLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;

/**
 *<pre>
 * DataDisplay builds the GUI that shows LEM data: klystron energy profile,
 * optics energy differences, klystron phases, quad bmags and a magnet table,
 * next to a pane with the EREFs and fudge factors.
 * </pre>
 **/

public class DataDisplay extends JPanel {

	/**
	 * Holds the plot tabs in the order init adds them: E Profile (0), Optics (1), Phases (2),
	 * Bmags (3). The Magnets table is appended as index 4 on the first table update, and
	 * setDefaultDataPane selects by these indices.
	 */
	private JTabbedPane dataPane = new JTabbedPane(JTabbedPane.TOP);

	/**
	 * Right side of the split pane; init places lemPVPane and the progress bar in it with
	 * EdgeLayout.
	 */
	private JPanel optionPane = new JPanel();

	private JPanel lemPVPane = new JPanel();

	/**
	 * This initial split pane is replaced in init by the one that getDisplay returns and that
	 * holds the tabs.
	 */
	private JSplitPane mainPane = new JSplitPane();

	// tabs in dataPane
	private JPanel engPanel = new JPanel(); // klys energy

	/**
	 * The four ZPlotPanel fields are created in initPlots and must exist before updateLemData or
	 * any EREF monitor callback sets their titles.
	 */
	private ZPlotPanel engPlotPanel = null;

	private ZPlot engPlot = null;

	private JPanel opticsPanel = new JPanel(); // quad and bend scaled energy
												// differences

	private ZPlotPanel opticsPlotPanel = null;

	private ZPlot opticsPlot = null;

	private JPanel phasePanel = new JPanel(); // klys phases

	private ZPlotPanel phasePlotPanel = null;

	private ZPlot phasePlot = null;

	private JPanel bmagPanel = new JPanel(); // quad bmag x,y

	private ZPlotPanel bmagPlotPanel = null;

	private ZPlot bmagPlot = null;

	private JScrollPane dataTablePanel = null;

	private JTable dataTable = null;

	// default auto update from lem obj
	private boolean lemAutoUpdate = true;

	/**
	 * Plot title shared by updateLem, which resets it to the collection timestamp, and the EREF
	 * monitor callbacks, which append or strip the energy-changed marker.
	 */
	String title = "";

	// EREF channels whose live value differs from the collected one
	private boolean[] erefChanged = new boolean[LEM.N_EREFS];

	// monitors of the last auto update, cleared by the next one
	private ArrayList<Monitor> monitors = new ArrayList<Monitor>();

	private static final long serialVersionUID = 8255800389354311285L;

	/**
	 * Source of all plotted values; it may stay null until updateLem, in which case initPlots
	 * leaves quads empty and updateOpticsPlot fills it later.
	 */
	LEM lem = null;

	// EREFs
	JLabel[] erefs = new JLabel[LEM.N_EREFS];

	// fudge factors text fields

	JLabel[] oldFudges = new JLabel[LEM.N_LINACS];

	/**
	 * New (ideal) fudge factors, one per linac row, shown in the last column of lemPVPane next to
	 * the extant values in oldFudges.
	 */
	JLabel[] newFudges = new JLabel[LEM.N_LINACS];

	/**
	 * Five decimals for fudge factors, e.g. 1.0234567 becomes "1.02346"; the auto-update callback
	 * parses this text back to choose the label color.
	 */
	DecimalFormat df = new DecimalFormat("##0.00000");

	/**
	 * Four decimals for EREFs and the numeric table cells; figureOutTableCellForegroundColor
	 * parses these strings back into doubles, so those cells must stay numeric text.
	 */
	DecimalFormat df1 = new DecimalFormat("##0.0000");

	/**
	 * Multiplies GeV energy differences for the optics plot, e.g. 0.003 GeV becomes 3 MeV.
	 */
	private static final double GeV2MeV = 1000;

	/**
	 * Shown indeterminate with "Collecting data..." until updateLem switches it to "Done"; main
	 * and outside callers reach it to report progress or failure.
	 */
	private JProgressBar progBar = new JProgressBar();

	/**
	 * Default preferred size of each plot tab; a different size only takes effect if set before
	 * initPlots runs, as the Dimension constructor does.
	 */
	private Dimension dispSize = new Dimension(800, 500);

	/**
	 * Read by updateLemData on each update; while false the Magnets tab is never created.
	 */
	private boolean displayDataTable = true;

	/**
	 * Selected QUAD magnets for the optics plot. Filled in initPlots when a LEM is already set,
	 * otherwise on the first updateOpticsPlot, and reused after that.
	 */
	ArrayList<Magnet> quads = new ArrayList<Magnet>();
	
	/**
	 * Builds the widgets with no LEM; updateLem must run before any data is shown.
	 */
	public DataDisplay() {
		init();
	}
	
	/**
	 * The LEM is stored before init so initPlots can collect the selected quads at once.
	 */
	public DataDisplay(LEM lem) {

		this.lem = lem;
		init();
		
	}
	
	/**
	 * The size is stored before init because initPlots copies dispSize into each tab's preferred
	 * size.
	 */
	public DataDisplay(Dimension size){
		
		setDisplaySize(size);
		init();
		
	}
	
	/**
	 * Returns the split pane that init also added to this panel; main places it straight into a
	 * frame.
	 */
	public JSplitPane getDisplay(){
		return mainPane;
	}

	/**
	 * Only stores the reference; nothing is redrawn until updateLem runs.
	 */
	public void setLEM(LEM lem) {
		this.lem = lem;
	}
	
	/**
	 * Order matters: the side pane labels and the plot panels must exist before they are added to
	 * the tabs and the split pane, and each ZPlotPanel is given its tab panel when it is built.
	 */
	public void init(){
		
		initLemPVPane();
		initPlots();

		// build dataPane
		dataPane.addTab("E Profile", engPanel);
		dataPane.addTab("Optics", opticsPanel);
		dataPane.addTab("Phases", phasePanel);
		dataPane.addTab("Bmags", bmagPanel);
		dataPane.setSelectedComponent(opticsPanel);	
		
		// visual setup
		EdgeLayout edgeLayout = new EdgeLayout();
		optionPane.setLayout(edgeLayout);
		edgeLayout.setConstraints(lemPVPane, 50, 20, 0, 20, 5);
		optionPane.add(lemPVPane);

		// progress bar
		progBar.setStringPainted(true);
		progBar.setIndeterminate(true);
		progBar.setString("Collecting data...");
		edgeLayout.setConstraints(progBar, 20, 20, 10, 10, 10);
		optionPane.add(progBar);

		optionPane.setMinimumSize(new Dimension(0, 0));
		dataPane.setMinimumSize(new Dimension(600, 300));
		// Data tabs go on the left and the option pane on the right; the zero minimum size of
		// optionPane lets the divider shrink it fully.
		mainPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, dataPane, optionPane);
		mainPane.setOneTouchExpandable(true);
		
		// add into JPanel (this)
		add(mainPane);
		
	}
	
	/**
	 * Lays out a 10 by 4 grid: a header row, then nine rows alternating EREF locations (value in
	 * the second column) and linac sections (extant and ideal fudge factors in the third and
	 * fourth columns). Empty labels pad each row to exactly four cells.
	 */
	private void initLemPVPane() {

		lemPVPane.setBorder(BorderFactory
				.createTitledBorder("EREFs and Fudge Factors"));
		lemPVPane.setLayout(new GridLayout(10, 4));

		JLabel column1 = new JLabel("Eref (GeV)  ");
		JLabel column2 = new JLabel("Extant");
		JLabel column3 = new JLabel("Ideal");

		JLabel gunLabel = new JLabel("Gun");
		JLabel l0Label = new JLabel("L0");
		JLabel bx01Label = new JLabel("BX01");
		JLabel l1Label = new JLabel("L1");
		JLabel bc1Label = new JLabel("BC1");
		JLabel l2Label = new JLabel("L2");
		JLabel bc2Label = new JLabel("BC2");
		JLabel l3Label = new JLabel("L3");
		JLabel bsyLabel = new JLabel("BSY");

		// Creates the fudge labels and the first EREF labels in one pass, which needs erefs to be
		// at least as long as oldFudges.
		for (int i = 0; i < oldFudges.length; i++) {
			erefs[i] = new JLabel();
			oldFudges[i] = new JLabel();
			newFudges[i] = new JLabel();
		}

		// The BSY EREF has no matching fudge factor, so it gets its own label outside the loop.
		erefs[4] = new JLabel();

		// Header row: an empty corner cell, then the three column titles.
		lemPVPane.add(new JLabel(""));
		lemPVPane.add(column1);
		lemPVPane.add(column2);
		lemPVPane.add(column3);

		lemPVPane.add(gunLabel);
		lemPVPane.add(erefs[0]);
		lemPVPane.add(new JLabel(""));
		lemPVPane.add(new JLabel(""));

		lemPVPane.add(l0Label);
		lemPVPane.add(new JLabel(""));
		lemPVPane.add(oldFudges[0]);
		lemPVPane.add(newFudges[0]);

		lemPVPane.add(bx01Label);
		lemPVPane.add(erefs[1]);
		lemPVPane.add(new JLabel(""));
		lemPVPane.add(new JLabel(""));

		lemPVPane.add(l1Label);
		lemPVPane.add(new JLabel(""));
		lemPVPane.add(oldFudges[1]);
		lemPVPane.add(newFudges[1]);

		lemPVPane.add(bc1Label);
		lemPVPane.add(erefs[2]);
		lemPVPane.add(new JLabel(""));
		lemPVPane.add(new JLabel(""));

		lemPVPane.add(l2Label);
		lemPVPane.add(new JLabel(""));
		lemPVPane.add(oldFudges[2]);
		lemPVPane.add(newFudges[2]);

		lemPVPane.add(bc2Label);
		lemPVPane.add(erefs[3]);
		lemPVPane.add(new JLabel(""));
		lemPVPane.add(new JLabel(""));

		lemPVPane.add(l3Label);
		lemPVPane.add(new JLabel(""));
		lemPVPane.add(oldFudges[3]);
		lemPVPane.add(newFudges[3]);

		lemPVPane.add(bsyLabel);
		lemPVPane.add(erefs[4]);
		lemPVPane.add(new JLabel(""));
		lemPVPane.add(new JLabel(""));

	}

	/**
	 * set size of displayed data
	 * 
	 * @param size Dimension used as preferred size of the plot panels
	 */
	public void setDisplaySize(Dimension size) {
		// Has an effect only before initPlots, because the tab sizes are copied there and not read
		// later.
		this.dispSize = size;
	}

	/**
	 * init plots panels for LEM data display
	 */
	void initPlots() {

		// Energy Profile panel ---------
		// Klystron energy gains and cumulative energies
		engPlot = new ZPlot(2);
		engPanel.setPreferredSize(dispSize);
		// Overrides the DEFAULT_VIEW command to restore autorange on both subplots with zero
		// excluded, so small energy gains fill the axis; other commands go to ZPlotPanel.
		engPlotPanel = new ZPlotPanel(engPanel, engPlot) {
			
			private static final long serialVersionUID = 7601907389085542081L;

			// overwrite the default action
			@Override
			public void actionPerformed(ActionEvent event) {
				String command = event.getActionCommand();

				if (command.equals("DEFAULT_VIEW")) {
					engPlot.getDomainAxis().setAutoRange(true);

					XYPlot klysEPlot = (XYPlot) engPlot.getSubplot(0);

					klysEPlot.getRangeAxis().setAutoRange(true);
					// A minimum span of 0.5 on the gain axis and 2.0 on the sum axis keeps a
					// nearly flat profile from being stretched across the whole axis.
					klysEPlot.getRangeAxis().setAutoRangeMinimumSize(0.5);
					((NumberAxis) klysEPlot.getRangeAxis())
							.setAutoRangeIncludesZero(false);

					XYPlot klysEsumPlot = (XYPlot) engPlot.getSubplot(1);

					klysEsumPlot.getRangeAxis().setAutoRange(true);
					klysEsumPlot.getRangeAxis().setAutoRangeMinimumSize(2.0);
					((NumberAxis) klysEsumPlot.getRangeAxis())
							.setAutoRangeIncludesZero(false);

				} else {
					super.actionPerformed(event);
				}
			}
		};

		// Quad, Bend, Sole, Corr panel ---------
		// Quad, Bend, Sole, Corr energy diff from design, in MeV
		opticsPlot = new ZPlot(3);
		opticsPanel.setPreferredSize(dispSize);
		// The optics default view includes zero on all three range axes, so each energy difference
		// is shown against the zero line.
		opticsPlotPanel = new ZPlotPanel(opticsPanel, opticsPlot) {
			
			private static final long serialVersionUID = 7601907389085542081L;

			// overwrite the default action
			@Override
			public void actionPerformed(ActionEvent event) {
				String command = event.getActionCommand();
				if (command.equals("DEFAULT_VIEW")) {
					opticsPlot.getDomainAxis().setAutoRange(true);
					XYPlot quadPlot = (XYPlot) opticsPlot.getSubplot(0);
					quadPlot.getRangeAxis().setAutoRange(true);
					quadPlot.getRangeAxis().setAutoRangeMinimumSize(2.0);
					((NumberAxis) quadPlot.getRangeAxis())
							.setAutoRangeIncludesZero(true);

					XYPlot bendSolePlot = (XYPlot) opticsPlot.getSubplot(1);
					bendSolePlot.getRangeAxis().setAutoRange(true);
					bendSolePlot.getRangeAxis().setAutoRangeMinimumSize(2.0);
					((NumberAxis) bendSolePlot.getRangeAxis())
							.setAutoRangeIncludesZero(true);

					XYPlot corrPlot = (XYPlot) opticsPlot.getSubplot(2);
					corrPlot.getRangeAxis().setAutoRange(true);
					corrPlot.getRangeAxis().setAutoRangeMinimumSize(2.0);
					((NumberAxis) corrPlot.getRangeAxis())
							.setAutoRangeIncludesZero(true);

				} else {
					super.actionPerformed(event);
				}
			}
		};

		// get the QUAD magnets from lem
		if (lem != null) {
			// Collects quads only when a LEM was passed to the constructor; otherwise
			// updateOpticsPlot fills the list on first use.
			for (int i = 0; i < lem.getAllMagnets().length; i++) {
				if (lem.getAllMagnets()[i].getType().equals("QUAD")
						&& lem.getAllMagnets()[i].getSelected()) {
					quads.add(lem.getAllMagnets()[i]);
				}
			}
		}

		// Klystron phase profile panel ---------
		// Klys phases, subharm phases, in degrees
		phasePlot = new ZPlot(2);
		phasePanel.setPreferredSize(dispSize);
		// The phase panel keeps the standard ZPlotPanel actions with no override.
		phasePlotPanel = new ZPlotPanel(phasePanel, phasePlot);

		// Bmag panel --------
		// Quad bmag x, y
		bmagPlot = new ZPlot(2);
		bmagPanel.setPreferredSize(dispSize);
		// The Bmag default view installs a domain axis with hidden labels on the first subplot and
		// pins both range axes at 1, the smallest value calcBmag can return.
		bmagPlotPanel = new ZPlotPanel(bmagPanel, bmagPlot) {

			private static final long serialVersionUID = -1168922696593446677L;

			@Override
			public void actionPerformed(ActionEvent event) {
				String command = event.getActionCommand();
				if (command.equals("DEFAULT_VIEW")) {
					bmagPlot.getDomainAxis().setAutoRange(true);
					NumberAxis numberAxis = new NumberAxis(null);
					numberAxis.setTickLabelsVisible(false);
					bmagPlot.setSubplotDomainAxis(0, numberAxis);
					XYPlot bmagXplot = (XYPlot) bmagPlot.getSubplot(0);
					bmagXplot.getRangeAxis().setAutoRange(true);
					((NumberAxis) bmagXplot.getRangeAxis()).setLowerBound(1);
					bmagXplot.getRangeAxis().setAutoRangeMinimumSize(0.5);
					bmagXplot.setRangeGridlinesVisible(true);

					XYPlot bmagYplot = (XYPlot) bmagPlot.getSubplot(1);
					bmagYplot.getRangeAxis().setAutoRange(true);
					((NumberAxis) bmagYplot.getRangeAxis()).setLowerBound(1);
					bmagYplot.getRangeAxis().setAutoRangeMinimumSize(0.5);
					bmagYplot.setRangeGridlinesVisible(true);
				} else {
					super.actionPerformed(event);
				}
			}
		}; 
	}

	/**
	 * Fill the EREF and fudge factor labels once from the collected LEM data:
	 * 4 old/new fudge factors and 5 EREFs.
	 */

	private void updateLemPVPane() {

		// Used when auto update is off; values are shown once. Any fudge factor above 1.08 or
		// below 0.92 is red, e.g. 1.09 is red and 0.95 black. This band is wider than the 0.95 to
		// 1.05 band used by lemAutoUpdate.
		for (int i = 0; i < oldFudges.length; i++) {

			// display fudge factors in red if > 1.08 || < 0.92
			if (lem.getLEMLite().getNewFudge()[i] > 1.08
					|| lem.getLEMLite().getNewFudge()[i] < 0.92) {

				newFudges[i].setForeground(Color.RED);
			}

			else {
				newFudges[i].setForeground(Color.BLACK);
			}

			if (lem.getLEMLite().getOldFudge()[i] > 1.08
					|| lem.getLEMLite().getOldFudge()[i] < 0.92) {

				oldFudges[i].setForeground(Color.RED);
			}

			else {
				oldFudges[i].setForeground(Color.BLACK);
			}

			oldFudges[i].setText(df.format(lem.getLEMLite().getOldFudge()[i]));
			newFudges[i].setText(df.format(lem.getLEMLite().getNewFudge()[i]));
			// erefs[0] to erefs[oldFudges.length - 1] are filled inside the loop; erefs[4] is
			// filled after it.
			erefs[i].setText(df1.format(lem.getLEMLite().getEref()[i]));
		}
		erefs[4].setText(df1.format(lem.getLEMLite().getEref()[4]));
	}

	/**
	 * Monitor the fudge factor and EREF channels and keep their labels and
	 * the plot titles updated.
	 */
	private void lemAutoUpdate() {

		// Monitors from the previous update are cleared first, so repeated updateLem calls do not
		// stack callbacks on the same channels.
		for (Monitor m : monitors)
			m.clear();
		monitors.clear();
		for (int i = 0; i < oldFudges.length; i++) {

			// New fudge factors come from the collected data only and use the 0.95 to 1.05 band,
			// e.g. 1.06 is red.
			if (lem.getLEMLite().getNewFudge()[i] > 1.05
					|| lem.getLEMLite().getNewFudge()[i] < 0.95) {

				newFudges[i].setForeground(Color.RED);
			}

			else {
				newFudges[i].setForeground(Color.BLACK);
			}
			newFudges[i].setText(df.format(lem.getLEMLite().getNewFudge()[i]));

			// Copied into a final local so the anonymous callback can capture this row's label.
			final JLabel mylabel = oldFudges[i];
			try {
				// The first oldFudges.length channels of getLemChs carry the extant fudge factors;
				// the EREF channels follow them.
				Channel ch = LEMLite.getLemChs()[i];
				// Connects before adding the monitor. A ConnectionException or MonitorException is
				// printed, that label is left unmonitored, and the loop goes on.
				ch.connectAndWait();
				monitors.add(ch.addMonitorValTime(new IEventSinkValTime() {

					public void eventValue(ChannelTimeRecord record,
							Channel chan) {

						// The value is formatted first and the text parsed back, so the color test
						// uses the rounded five-decimal value.
						mylabel.setText(df.format(record.doubleValue()));
						if (Double.parseDouble(mylabel.getText()) > 1.05
								|| Double.parseDouble(mylabel.getText()) < 0.95)
							mylabel.setForeground(Color.RED);

						else
							mylabel.setForeground(Color.BLACK);
					}
				}, 1));
			} catch (ConnectionException e) {
				e.printStackTrace();
			} catch (MonitorException e) {
				e.printStackTrace();
			}
		}

		// scale factors per EREF channel (first one to GeV)
		double c[] = { 0.001, 1, 1, 1, 1 };

		// Each EREF label gets its own monitor on channel i + oldFudges.length, the slot right
		// after the fudge channels.
		for (int i = 0; i < erefs.length; i++) {
			final JLabel mylabel = erefs[i];
			// Scale copied into a final local for the callback. The first channel is multiplied by
			// 0.001, so a raw 6.0 shows as 0.0060; the others are shown as read.
			final double ci = c[i];
			// The index copy lets the callback update its own erefChanged slot.
			final int indexCopy = i;

			try {
				Channel ch = LEMLite.getLemChs()[i + oldFudges.length];
				ch.connectAndWait();
				monitors.add(ch.addMonitorValTime(new IEventSinkValTime() {

					public void eventValue(ChannelTimeRecord record,
							Channel chan) {
						double val = 0;
						val = record.doubleValue() * ci;
						mylabel.setText(df1.format(val));
						// The live value is compared exactly with the EREF stored at collection
						// time. The marker is shown while any EREF differs.
						erefChanged[indexCopy] = val != lem.getLEMLite().getEref()[indexCopy];
						// Strips any earlier marker, then appends it once if any flag is set. The
						// title never carries the marker twice, and drops it once every EREF
						// matches again.
						title = title.replaceAll(" --- Energy Changed!", "");
						for (boolean changed : erefChanged) {
							if (changed) {
								title += " --- Energy Changed!";
								break;
							}
						}

						// Every EREF event rewrites all four plot titles.
						engPlotPanel.setTitle(title);
						opticsPlotPanel.setTitle(title);
						phasePlotPanel.setTitle(title);
						bmagPlotPanel.setTitle(title);

					}
				}, 1));
			} catch (ConnectionException e) {

				e.printStackTrace();
			} catch (MonitorException e) {

				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Color the table cell in Magnet Data table
	 * @param value table cell value
	 * @param row row number
	 * @param column column number
	 * @return Color
	 */
	private Color figureOutTableCellForegroundColor(Object value, int row, int column){
		
		// table column index : current(4), BMAX(5), BMIN(6), edes(7), emeas(8)
		if (column == 4) { // for current
			// Column 4 holds the bctrl value. It is red at or beyond BMAX (column 5) or BMIN
			// (column 6), e.g. with BMAX 10.0 and BMIN -10.0 a value of 10.0 is red and 9.9999
			// black. Cells are formatted strings, so each is parsed back.
			double val = Double.parseDouble((String) value);

			if (val >= Double.parseDouble((String) dataTable.getValueAt(row, 5))
					|| val <= Double.parseDouble((String) dataTable.getValueAt(row,
							6))) {
				return Color.RED;
			} else {
				return Color.BLACK;
			}
		} else if (column == 8) { // emeas
			// Column 8 compares emeas with edes from column 7 by relative difference. With edes
			// 4.0 and emeas 4.01 that is 0.0025, red only if it exceeds LEM.ETOL, otherwise forest
			// green.
			double val = Double.parseDouble((String) value);
			double edes = Double.parseDouble((String) dataTable.getValueAt(row, 7));
			double dErel = Math.abs((val - edes) / edes);

			if (dErel > LEM.ETOL) {
				return Color.RED;
			} else {
				return new Color(34, 139, 34);
			}

		} else if(column == 9 || column == 10){
			
			// Bmag columns 9 and 10 turn red above 1.05; non-quad rows hold 1.0 and stay green.
			double val = Double.parseDouble((String) value);
			if (val > 1.05) {
				return Color.RED;
			} else {
				return new Color(34, 139, 34);
			}
				
		} else{
			
			// Names, z position, bdes0, BMAX, BMIN and edes columns are always black.
			return Color.BLACK;
			
		}

	}


	/**
	 * Update lem data and replot
	 */
	private void updateLemData() {

		// The table is touched only while displayDataTable is true; the plots are redrawn on every
		// call.
		if (displayDataTable)
			updateDataTable();

		// update plot
		engPlotPanel.setTitle(title);
		opticsPlotPanel.setTitle(title);
		phasePlotPanel.setTitle(title);
		bmagPlotPanel.setTitle(title);

		updateEngPlot();
		updateOpticsPlot();
		updatePhasePlot();
		updateBmagPlot();

	}

	/**
	 * update table model
	 */
	private void updateDataTable() {

		// build table
		if (dataTable == null) {
			// Built once, sized to the number of selected magnets in the first LEM; later calls
			// reuse this model and write into the same rows.
			dataTable = new JTable(new DataTableModel(lem.getSelectedMags()
					.size()));
			dataTablePanel = new JScrollPane(dataTable,
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

			// init adds four tabs, so the Magnets tab is added only if it is not there yet.
			if (dataPane.getComponentCount() < 5)
				dataPane.addTab("Magnets", dataTablePanel);

		}

		dataTable.getColumnModel().getColumn(1).setPreferredWidth(105);
		dataTable.getColumnModel().getColumn(1).setMinWidth(90);
		dataTable.getColumnModel().getColumn(2).setPreferredWidth(85);
		dataTable.getColumnModel().getColumn(2).setMinWidth(70);

		// A new renderer is installed on every update. It colors each cell through
		// figureOutTableCellForegroundColor, which reads other columns of the same row.
		dataTable.setDefaultRenderer(Object.class,
				new DefaultTableCellRenderer() {
					private static final long serialVersionUID = 9011874760763424918L;

					@Override
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {

						Component c = super.getTableCellRendererComponent(
								table, value, isSelected, hasFocus, row, column);

						c.setForeground(figureOutTableCellForegroundColor(value, row, column));

						return c;
					}
				});

		// update table

		int rowCnt = 0;
		// Rows are filled in magnet order, skipping unselected magnets, so row k is the k-th
		// selected magnet; this count must match the getSelectedMags size used to build the model.
		Magnet[] allMags = lem.getAllMagnets();

		for (int i = 0; i < allMags.length; i++) {

			if (allMags[i].getSelected()) {

				// station
				((DataTableModel) dataTable.getModel()).setValueAt(allMags[i]
						.getMadName(), rowCnt, 0);
				// epics name
				((DataTableModel) dataTable.getModel()).setValueAt(allMags[i]
						.getEpicsName(), rowCnt, 1);
				// z position
				((DataTableModel) dataTable.getModel()).setValueAt(df1
						.format(allMags[i].getS()), rowCnt, 2);
				// BMAX
				((DataTableModel) dataTable.getModel()).setValueAt(df1
						.format(allMags[i].getBMax()), rowCnt, 5);
				// BMIN
				((DataTableModel) dataTable.getModel()).setValueAt(df1
						.format(allMags[i].getBMin()), rowCnt, 6);
				// *_bdes0
				((DataTableModel) dataTable.getModel()).setValueAt(df1
						.format(allMags[i].getBdes0()), rowCnt, 3);

				// *_bctrl
				((DataTableModel) dataTable.getModel()).setValueAt(df1
						.format(allMags[i].getBdes()), rowCnt, 4);
				// ekid_Energy0
				((DataTableModel) dataTable.getModel()).setValueAt(df1
						.format(allMags[i].getEnergy0()), rowCnt, 7);
				// ekid_energy
				((DataTableModel) dataTable.getModel()).setValueAt(df1
						.format(allMags[i].getEnergy()), rowCnt, 8);
				
				// QUAD bmag_x / bmag_y
				if (allMags[i].getType().equals("QUAD")) {
					// set bmag_x for quad
					double bMagX = calcBmag(allMags[i].getDesign_betax(),
							allMags[i].getDesign_kl(), allMags[i].getKl());
					((DataTableModel) dataTable.getModel()).setValueAt(df1
							.format(bMagX), rowCnt, 9);
				} else {
					((DataTableModel) dataTable.getModel()).setValueAt(df1
							.format(1.0), rowCnt, 9);
				}
				// Non-quad rows get 1.0 in both Bmag columns, the value calcBmag gives when kl
				// equals its design value.
				if (allMags[i].getType().equals("QUAD")) {
					// set bmag_y for quad
					double bMagY = calcBmag(allMags[i].getDesign_betay(),
							allMags[i].getDesign_kl(), allMags[i].getKl());
					((DataTableModel) dataTable.getModel()).setValueAt(df1
							.format(bMagY), rowCnt, 10);
				} else {
					((DataTableModel) dataTable.getModel()).setValueAt(df1
							.format(1.0), rowCnt, 10);
				}
				// increment the row counter
				rowCnt++;
			}// fi selected
		}
	}

	/**
	 * Update klystron energy profile
	 */
	private void updateEngPlot() {

		// Both arrays have one point per klystron, placed at the klystron position.
		int devCnt = lem.getLEMLite().getAllKlystrons().length;
		Device[] dataPoints = new Device[devCnt];
		Device[] esumDataPoints = new Device[devCnt];

		Shape diamond = WidgetsRepository.DEFAULT_SHAPES[3];

		Widget klysEnergyWidget = new Widget(Color.CYAN, diamond, null);

		// The running sum starts at the first EREF and adds each gain, e.g. EREF 0.006 with gains
		// 0.1 and 0.2 gives 0.106, then 0.306 GeV.
		double Ecumsum = lem.getLEMLite().getEref()[0];
		for (int i = 0; i < devCnt; i++) {
			dataPoints[i] = new Device(lem.getLEMLite().getKName()[i],
					(double) lem.getLEMLite().getKPos()[i],
					lem.getLEMLite().getKEGain()[i], klysEnergyWidget);

			Ecumsum += lem.getLEMLite().getKEGain()[i];

			esumDataPoints[i] = new Device("Sum to "
					+ lem.getLEMLite().getKName()[i],
					(double) lem.getLEMLite().getKPos()[i], Ecumsum,
					klysEnergyWidget);
		}

		// A domain axis with hidden tick labels replaces the first subplot's own.
		NumberAxis numberAxis = new NumberAxis(null);
		numberAxis.setTickLabelsVisible(false);

		// klystron energy gain
		XYPlot klysEPlot = (XYPlot) engPlot.getSubplot(0);
		engPlot.setSubplotDomainAxis(0, numberAxis);
		klysEPlot.setRangeGridlinesVisible(true);
		klysEPlot.getRangeAxis().setLabel("Egain (GeV)");
		// Gains are drawn as feathers and the running sum as a connected line with shapes.
		engPlot.setDevices(klysEPlot, dataPoints, 0,
				ZPlot.RendererType.FEATHER);
		ZPlotFeatherRenderer renderer = (ZPlotFeatherRenderer) klysEPlot
				.getRenderer(0);
		renderer.setBaseShapesVisible(true);

		// cumulative sum
		XYPlot klysEsumPlot = (XYPlot) engPlot.getSubplot(1);
		klysEsumPlot.setRangeGridlinesVisible(true);
		klysEsumPlot.getRangeAxis().setLabel("Cumulative Egain (GeV)");
		engPlot.setDevices(klysEsumPlot, esumDataPoints, 0,
				ZPlot.RendererType.LINE);

		ZPlotLineAndShapeRenderer linerenderer = (ZPlotLineAndShapeRenderer) klysEsumPlot
				.getRenderer(0);

		linerenderer.setBaseShapesVisible(true);

		// don't use the cartoon panel
		int cartoonIndex = engPlot.getSubplots().size() - 1;
		engPlot.getSkippedSubplotIndices().add(cartoonIndex);
	}
	
	/**
	 * Update optics (QUAD, BEND, SOLE, XCOR, YCOR) energy scaled difference
	 */
	private void updateOpticsPlot() {

		Shape diamond = WidgetsRepository.DEFAULT_SHAPES[3];
		Widget greenWidget = new Widget(Color.GREEN, diamond, null);
		Widget redWidget = new Widget(Color.RED, diamond, null);

		// convert to MeV
		// ((ekid_energy - ekid_energy0) / ekid_energy0) < ETOL

		// the first panel --------------------------------------------

		if (quads.size() == 0) {
			// Fills the shared quads list only when it is empty, e.g. when no LEM was given at
			// construction; once filled, it is reused on later calls.
			for (int i = 0; i < lem.getAllMagnets().length; i++) {
				if (lem.getAllMagnets()[i].getType().equals("QUAD")
						&& lem.getAllMagnets()[i].getSelected()) {
					quads.add(lem.getAllMagnets()[i]);
				}
			}
		}

		Device[] quadEdiffs = new Device[quads.size()];
		boolean status;

		for (int i = 0; i < quads.size(); i++) {

			// The relative difference picks the color and the absolute difference in MeV is the
			// plotted height. Energy 4.003 with energy0 4.000 gives dErel 0.00075 (green if below
			// LEM.ETOL) and a value of 3.0 MeV.
			double dErel = (quads.get(i).getEnergy() - quads.get(i)
					.getEnergy0())
					/ quads.get(i).getEnergy0();

			status = Math.abs(dErel) < LEM.ETOL.doubleValue() ? true : false;

			double value = GeV2MeV
					* (quads.get(i).getEnergy() - quads.get(i).getEnergy0());

			quadEdiffs[i] = new Device(quads.get(i).getMadName(), quads.get(i)
					.getS(), value, status == true ? greenWidget : redWidget);
		}// rof

		// Quad energy diff from design
		XYPlot quadPlot = (XYPlot) opticsPlot.getSubplot(0);
		quadPlot.getRangeAxis().setLabel("QUAD (MeV)");
		quadPlot.getRangeAxis().setAutoRangeMinimumSize(2.0);
		quadPlot.setRangeGridlinesVisible(true);

		NumberAxis numberAxis = new NumberAxis(null);
		numberAxis.setTickLabelsVisible(false);
		opticsPlot.setSubplotDomainAxis(0, numberAxis);

		opticsPlot.setDevices(quadPlot, quadEdiffs, 0,
				ZPlot.RendererType.FEATHER);
		ZPlotFeatherRenderer renderer = (ZPlotFeatherRenderer) quadPlot
				.getRenderer(0);
		renderer.setBaseShapesVisible(true);

		// the second panel ----------------------------------------------
		// BEND and SOLE energy diff from design

		ArrayList<Magnet> bends = new ArrayList<Magnet>();

		// Bends of both planes and solenoids share the second subplot; only selected magnets of
		// exactly these types are taken.
		for (int i = 0; i < lem.getAllMagnets().length; i++) {
			if ((lem.getAllMagnets()[i].getType().equals("XBEND") 
					||lem.getAllMagnets()[i].getType().equals("YBEND")
					|| lem.getAllMagnets()[i].getType().equals("SOLE")) 
					&& lem.getAllMagnets()[i].getSelected()) {
				bends.add(lem.getAllMagnets()[i]);
			}
		}

		Device[] bendSoleEdiffs = new Device[bends.size()];

		for (int i = 0; i < bends.size(); i++) {

			double dErel = (bends.get(i).getEnergy() - bends.get(i).getEnergy0())
					/ bends.get(i).getEnergy0();

			status = Math.abs(dErel) < LEM.ETOL.doubleValue() ? true : false;

			double value = GeV2MeV
					* (bends.get(i).getEnergy() - bends.get(i).getEnergy0());

			bendSoleEdiffs[i] = new Device(bends.get(i).getMadName(), bends
					.get(i).getS(), value, status == true ? greenWidget : redWidget);
		}// rof

		// Bend/Sole energy diff from design
		XYPlot bendSolePlot = (XYPlot) opticsPlot.getSubplot(1);
		bendSolePlot.getRangeAxis().setLabel("BEND/SOLE (MeV)");
		bendSolePlot.setRangeGridlinesVisible(true);
		bendSolePlot.getRangeAxis().setAutoRangeMinimumSize(2.0);

		numberAxis = new NumberAxis(null);
		numberAxis.setTickLabelsVisible(false);
		opticsPlot.setSubplotDomainAxis(1, numberAxis);

		opticsPlot.setDevices(bendSolePlot, bendSoleEdiffs, 0,
				ZPlot.RendererType.FEATHER);
		renderer = (ZPlotFeatherRenderer) bendSolePlot.getRenderer(0);
		renderer.setBaseShapesVisible(true);

		// the third panel ---------------------------------------------
		// XCOR and YCOR energy diff from design

		ArrayList<Magnet> corrs = new ArrayList<Magnet>();

		// Correctors of both planes go to the third subplot; this list is rebuilt on each call.
		for (int i = 0; i < lem.getAllMagnets().length; i++) {
			if ((lem.getAllMagnets()[i].getType().equals("XCOR") || lem.getAllMagnets()[i]
					.getType().equals("YCOR")) && lem.getAllMagnets()[i].getSelected()) {
				corrs.add(lem.getAllMagnets()[i]);
			}
		}

		Device[] corrEdiffs = new Device[corrs.size()];

		for (int i = 0; i < corrs.size(); i++) {

			double dErel = ((corrs.get(i).getEnergy() - corrs.get(i).getEnergy0()) / corrs
					.get(i).getEnergy0());
			status = Math.abs(dErel) < LEM.ETOL.doubleValue() ? true : false;

			double value = GeV2MeV
					* (corrs.get(i).getEnergy() - corrs.get(i).getEnergy0());

			corrEdiffs[i] = new Device(corrs.get(i).getMadName(), corrs.get(i)
					.getS(), value, status == true ? greenWidget : redWidget);
		}// rof

		// Corr energy from design

		XYPlot corrPlot = (XYPlot) opticsPlot.getSubplot(2);
		corrPlot.getRangeAxis().setLabel("XCOR/YCOR (MeV)");
		corrPlot.setRangeGridlinesVisible(true);
		corrPlot.getRangeAxis().setAutoRangeMinimumSize(2.0);

		opticsPlot.setDevices(corrPlot, corrEdiffs, 0,
				ZPlot.RendererType.FEATHER);
		renderer = (ZPlotFeatherRenderer) corrPlot.getRenderer(0);
		renderer.setBaseShapesVisible(true);

		// don't use the cartoon panel
		int cartoonIndex = opticsPlot.getSubplots().size() - 1;
		opticsPlot.getSkippedSubplotIndices().add(cartoonIndex);

	}

	/**
	 * Update klystron phases (klys_phas, subharm_phas)
	 */
	private void updatePhasePlot() {

		Shape diamond = WidgetsRepository.DEFAULT_SHAPES[3];
		Widget phaseWidget = new Widget(Color.CYAN, diamond, null);

		// One point per klystron: column 0 of getKPhas feeds the KLYS phase subplot and column 1
		// the SBST phase subplot.
		int devCnt = lem.getLEMLite().getAllKlystrons().length;

		Device[] klysPhaseDevices = new Device[devCnt];
		Device[] sbstPhaseDevices = new Device[devCnt];

		for (int i = 0; i < devCnt; i++) {
			klysPhaseDevices[i] = new Device(lem.getLEMLite().getKName()[i],
					(double) lem.getLEMLite().getKPos()[i], lem.getLEMLite()
							.getKPhas()[i][0], phaseWidget);
			sbstPhaseDevices[i] = new Device(lem.getLEMLite().getKName()[i],
					(double) lem.getLEMLite().getKPos()[i], lem.getLEMLite()
							.getKPhas()[i][1], phaseWidget);
		}// rof

		XYPlot klysPhaseXYPlot = (XYPlot) phasePlot.getSubplot(0);
		klysPhaseXYPlot.getRangeAxis().setLabel("KLYS phase (deg)");
		klysPhaseXYPlot.getRangeAxis().setAutoRangeMinimumSize(2.0);
		((NumberAxis) klysPhaseXYPlot.getRangeAxis())
				.setAutoRangeIncludesZero(true);
		klysPhaseXYPlot.setRangeGridlinesVisible(true);

		NumberAxis numberAxis = new NumberAxis(null);
		numberAxis.setTickLabelsVisible(false);
		phasePlot.setSubplotDomainAxis(0, numberAxis);

		phasePlot.setDevices(klysPhaseXYPlot, klysPhaseDevices, 0,
				ZPlot.RendererType.FEATHER);
		ZPlotFeatherRenderer renderer = (ZPlotFeatherRenderer) klysPhaseXYPlot
				.getRenderer(0);
		renderer.setBaseShapesVisible(true);

		XYPlot subsPhaseXYPlot = (XYPlot) phasePlot.getSubplot(1);
		subsPhaseXYPlot.getRangeAxis().setLabel("SBST phase (deg)");
		subsPhaseXYPlot.getRangeAxis().setAutoRangeMinimumSize(2.0);
		((NumberAxis) subsPhaseXYPlot.getRangeAxis())
				.setAutoRangeIncludesZero(true);
		subsPhaseXYPlot.setRangeGridlinesVisible(true);

		phasePlot.setDevices(subsPhaseXYPlot, sbstPhaseDevices, 0,
				ZPlot.RendererType.FEATHER);
		renderer = (ZPlotFeatherRenderer) subsPhaseXYPlot.getRenderer(0);
		renderer.setBaseShapesVisible(true);

		// don't use the cartoon panel
		int cartoonIndex = phasePlot.getSubplots().size() - 1;
		phasePlot.getSkippedSubplotIndices().add(cartoonIndex);

	}

	/**
	 * Update Bmag x,y for quads (QUAD) Bmag = 1 + 1/2 * beta_0 ^2 (k-k_0)^2
	 */
	private void updateBmagPlot() {

		Shape diamond = WidgetsRepository.DEFAULT_SHAPES[3];
		Widget quadBmagWidget = new Widget(Color.CYAN, diamond, null);
		Widget excludedBmagWidget = new Widget(Color.ORANGE, diamond, null);

		// get the QUAD magnets from lem
		ArrayList<Magnet> quads = new ArrayList<Magnet>();

		// This local list shadows the field and starts empty, so the selected quads are collected
		// fresh on every call.
		if (quads.size() == 0) {
			for (int i = 0; i < lem.getAllMagnets().length; i++) {
				if (lem.getAllMagnets()[i].getType().equals("QUAD")
						&& lem.getAllMagnets()[i].getSelected()) {
					quads.add(lem.getAllMagnets()[i]);
				}
			}
		}

		Device[] bmagXdevices = new Device[quads.size()];
		Device[] bmagYdevices = new Device[quads.size()];

		for (int i = 0; i < quads.size(); i++) {
			// Both planes use the same design and current kl, differing only in design beta.
			double bmagx_value = calcBmag(quads.get(i).getDesign_betax(), quads
					.get(i).getDesign_kl(), quads.get(i).getKl());

			double bmagy_value = calcBmag(quads.get(i).getDesign_betay(), quads
					.get(i).getDesign_kl(), quads.get(i).getKl());

			// Excluded quads are drawn orange, the others cyan.
			if (quads.get(i).isExcludedMagnet()) {
				bmagXdevices[i] = new Device(quads.get(i).getMadName(), quads
						.get(i).getS(), bmagx_value, excludedBmagWidget);

				bmagYdevices[i] = new Device(quads.get(i).getMadName(), quads
						.get(i).getS(), bmagy_value, excludedBmagWidget);
			}

			else {
				bmagXdevices[i] = new Device(quads.get(i).getMadName(), quads
						.get(i).getS(), bmagx_value, quadBmagWidget);
				bmagYdevices[i] = new Device(quads.get(i).getMadName(), quads
						.get(i).getS(), bmagy_value, quadBmagWidget);
			}
		}// rof

		XYPlot bmagXPlot = (XYPlot) bmagPlot.getSubplot(0);
		bmagXPlot.getRangeAxis().setLabel("QUAD Bmag X");
		((NumberAxis) bmagXPlot.getRangeAxis()).setLowerBound(1);
		bmagXPlot.getRangeAxis().setAutoRangeMinimumSize(0.5);
		bmagPlot.setDevices(bmagXPlot, bmagXdevices, 0,
				ZPlot.RendererType.FEATHER);
		ZPlotFeatherRenderer renderer = (ZPlotFeatherRenderer) bmagXPlot
				.getRenderer(0);
		renderer.setBaseShapesVisible(true);

		XYPlot bmagYPlot = (XYPlot) bmagPlot.getSubplot(1);
		bmagYPlot.getRangeAxis().setLabel("QUAD Bmag Y");
		((NumberAxis) bmagYPlot.getRangeAxis()).setLowerBound(1);
		bmagYPlot.getRangeAxis().setAutoRangeMinimumSize(0.5);

		bmagPlot.setDevices(bmagYPlot, bmagYdevices, 0,
				ZPlot.RendererType.FEATHER);
		renderer = (ZPlotFeatherRenderer) bmagYPlot.getRenderer(0);
		renderer.setBaseShapesVisible(true);

		// don't use the cartoon panel
		int cartoonIndex = bmagPlot.getSubplots().size() - 1;
		bmagPlot.getSkippedSubplotIndices().add(cartoonIndex);

	}

	/**
	 * calculate bmag x, y for quad magnets (QUAD) bmag_x = 1 + 0.5 * beta_0^2 *
	 * (k - k_0)^2 bmag_y = 1 + 0.5 * beta_0^2 * (k - k_0)^2
	 * 
	 * @param beta0 double design beta value x (y)
	 * @param kl0 double design kl value
	 * @param kl double current kl value
	 * @return double Bmag
	 */
	private double calcBmag(double beta0, double kl0, double kl) {
		// Bmag is 1 plus half of beta0 squared times the kl change squared, so it is never below
		// 1. beta0 10, kl0 0.5 and kl 0.52 give 1 + 0.5 * 100 * 0.0004 = 1.02; equal kl gives
		// exactly 1.
		double bmag = 0;

		bmag = 1 + 0.5 * Math.pow(beta0, 2) * Math.pow(kl - kl0, 2);

		return bmag;
	}

	/**
	 * If automatically update channel/data values from epics, from LEM,
	 * otherwise only update acquired data.
	 */
	public void setAutoUpdate(boolean update) {
		// Read at the next updateLem to choose between live monitors and a one-time label fill.
		this.lemAutoUpdate = update;
	}

	/**
	 * select the data tab shown
	 */
	public void setDefaultDataPane(int paneId) {
		// The index follows the tab order set in init; 4 is valid only after the Magnets tab is
		// added.
		dataPane.setSelectedIndex(paneId);
	}

	/**
	 * update the data view when LEM obj has been updated
	 */
	public void updateLem(LEM lem) {

		// Steps run in order: store the LEM, reset the title to the collection timestamp, refresh
		// the side pane, redraw the plots and table, then mark the progress bar done.
		this.lem = lem;

		// Clearing before appending keeps a single timestamp; any earlier energy-changed marker is
		// dropped too until a monitor callback adds it back.
		if (!this.title.equals("")) {
			this.title = "";
		}
		this.title += "   "
				+ (DateFormat.getDateTimeInstance(DateFormat.FULL,
						DateFormat.LONG)).format(lem.getCollectDataTime());
		if (lemAutoUpdate) {
			lemAutoUpdate();
		} else {
			updateLemPVPane();
		}

		updateLemData();

		progBar.setIndeterminate(false);
		progBar.setString("Done");

	}
	
	/**
	 * set the use of data table
	 * @param useTable
	 */
	public void useDataTable(boolean useTable) {
		this.displayDataTable = useTable;
		
	}
	
	
	/**
	 * get the progress bar
	 * @return JProgressBar
	 */
	public JProgressBar getProgressBar() {
		return progBar;
	}
	
	/**
	 * get the option pane
	 * @return JPanel
	 */
	public JPanel getOptionPane() {
		return optionPane;
	}
	
	/**
	 * get data pane
	 * @return JTabbedPane
	 */
	public JTabbedPane getDataPane() {
		return dataPane;
	}
	
	
	/**
	 * Run the display standalone, collecting LEM data in a loop.
	 * 
	 * @param args
	 */
	
	public static void main(String[] args) {

		// Standalone run: shows an empty display, initializes the LEM singleton, then repeatedly
		// collects and redraws.
		JFrame myFrame = new JFrame();
		DataDisplay dd = new DataDisplay();
		myFrame.add(dd.getDisplay());
		myFrame.pack();
		myFrame.setVisible(true);
		myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		LEM lem = LEM.getInstance();
		// A failed init only marks the bar "Failed" and prints the trace; the loop below starts
		// either way.
		try {
			lem.init();
		} catch (Exception e1) {
			dd.progBar.setIndeterminate(false);
			dd.progBar.setString("Failed");
			e1.printStackTrace();
		}

		while (true) {
			dd.progBar.setIndeterminate(true);
			dd.progBar.setString("Collecting data...");
			// Each pass sets the bar back to collecting, calls collectData(false) and redraws. The
			// loop ends only when the frame's EXIT_ON_CLOSE stops the JVM.
			lem.collectData(false);

			dd.updateLem(lem);
			myFrame.repaint();
		}
	}
}
