package com.selbedor.gui.components.hifichart;

import com.selbedor.gui.components.chart.ScaleType;
import com.selbedor.util.ArrayHelper;
import com.selbedor.util.Debug;
import com.klg.jclass.chart.ChartDataEvent;
import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The data provider for the HifiChart component - provides data for JClass control
 *
 * Usage: <p>
 * ChartDataProvider data = new HifiChartDataProvider(HifiChartDataProvider.PLOT_INDEPENDENT_DEPENDENT); <p>
 * In case of HifiChartDataProvider.PLOT_INDEPENDENT_DEPENDENT the series number "n" series will be available with ds.getXseries(n), ds.getYseries(n) .<p>
 * In case of HifiChartDataProvider.PLOT_DESCRIPTIVE_DEPENDENT the bunch number "n" will be available with ds.getYseries(n), where X series are internally generated beginning from 0, <br>
 * but gauge label is current Y. <p>
 * <p>
 * series data class: <br>
 * implement HifiSeriesData <br>
 * add: <br>
 * HifiChartDataProvider data = new HifiChartDataProvider(HifiChartDataProvider.PLOT_INDEPENDENT_DEPENDENT); <br>
 * HifiSeriesData data = new myHifiSeriesData(...); <br>
 * data.addSeries(data); <p>
 * remove: <br>
 * data.removeSeries(data);
 */
public class HifiChartDataProvider 
	extends ChartDataSupport
	implements ChartDataModel, ChartDataManageable {
	
	public static final int PLOT_INDEPENDENT_DEPENDENT = 0;
	public static final int PLOT_DESCRIPTIVE_DEPENDENT = 1;
	
	/** How to plot: PLOT_INDEPENDENT_DEPENDENT or PLOT_DESCRIPTIVE_DEPENDENT */
	private int whatToPlot;

	/** A collection of HifiSeriesData objects, accessable via their keys */
	private HashMap serieses = new HashMap();
	
	/** Holds the keys from serieses, grouped by their description identifier. */
	private ArrayList bunches = new ArrayList();
	
	/** Handle the X-Axis data internaly. If set true - proprietary X series of equal length as the longest bunch
	 * will be shown. If false - the description coordinates of the series in the bunch are used. */
	private boolean handleXaxisInternaly = false;

	/** The span of time (in seconds) kept in the series. */
	private double timeRange = 5 * 60;

	/** The number of points added - to trigger cleanup */
	private int addingCounter = 0;
	
	/** Decides what happens on firing the ChartDataEvents */
	private HifiChartDataEventPolicy eventPolicy;
	
	/** Queue of waiting events */
	private ArrayList chartDataEventQueue = new ArrayList();

	/** Stop firing events (on start not active) */
	private boolean suspended;

	/** A corelation between series index and series key */
	private ArrayList keys = new ArrayList();
	
	/** THE CHART itself*/
	private HifiChart hifiChart;

	/**
	 * Adds a series. On failure (the key already exists) writes an error message.
	 * If action succeeds, an event of type 2 will be fired.
	 * @param key the series key
	 * @param newSeries New data
	 */
	public void addSeries(Object key, HifiSeriesData newSeries) {
		// A duplicate key is rejected before anything is stored, so no event fires and the
		// original series stays.
		if (keys.contains(key)) {
			Debug.out("Addition with key " + key + " was attemped. Key is invalid or already existing.");
			return;
		}
		serieses.put(key, newSeries);
		keys.add(key);
		// Grows the bunch list until the identifier is a valid index. For example, identifier 3 on
		// an empty list adds four empty bunches (0..3).
		while (newSeries.getDescriptionIdentifier() > bunches.size() - 1) {
			bunches.add(new ArrayList());
		}
			
		((ArrayList) bunches.get(newSeries.getDescriptionIdentifier())).add(key);
		// Independent mode reports the new series index. Descriptive mode passes -1, since adding
		// a series can reshape a whole bunch.
		if (whatToPlot == PLOT_INDEPENDENT_DEPENDENT)
			fireChartDataEvent(2, keys.indexOf(key), -1);
		else if (whatToPlot == PLOT_DESCRIPTIVE_DEPENDENT)
			fireChartDataEvent(2, -1, -1);
	}

	/**
	 * 
	 * @param newSeries
	 *            series to add
	 */
	public void addSeries(HifiSeriesData newSeries) {
		// The series object is its own key, so removeSeries(series) later finds it.
		addSeries(newSeries, newSeries);
	}

	/**
	 * Removes a series.
	 * 
	 * @param seriesIndex
	 *            index to remove (indexes of later series change after the call).
	 */
	public void removeSeries(int seriesIndex) {
		// An out-of-range index is ignored silently.
		if (seriesIndex < 0 || seriesIndex > keys.size() - 1) {
			return;
		}
		removeSeries(keys.get(seriesIndex));
	}

	/**
	 * Removes a series.
	 * @param key - the series key
	 */
	public void removeSeries(Object key) {
		if (key == null || !keys.contains(key)) {
			System.out.println("Removal of non-existent series with key " + key + " was attempted.");
			return;
		}
		// Index, bunch and position in the bunch must be read before removal. Afterwards the key
		// is unknown and both lookups would return 0.
		int index = keys.indexOf(key);
		int bunchId = getDescriptionIdentifier(key);
		int bunchIdIndex = getDescriptionIdentifierIndex(key);
		((ArrayList) bunches.get(getDescriptionIdentifier(key))).remove(key);
		serieses.remove(key);
		keys.remove(key);

		// The events carry positions from before removal. Later series have already shifted down
		// by one.
		if (whatToPlot == PLOT_INDEPENDENT_DEPENDENT) {
			fireChartDataEvent(5, index, -1);
		} else if (whatToPlot == PLOT_DESCRIPTIVE_DEPENDENT) {
			fireChartDataEvent(1, bunchId, bunchIdIndex);
		}
	}

	/**
	 * 
	 * @param seconds
	 *            The maximum span of kept time. Negative results in 0.
	 */
	public void setTimeRange(double seconds) {
		// Zero or negative gives 0. The trim threshold in addPoint then becomes 0, so every added
		// point triggers a trim.
		if (seconds > 0)
			timeRange = seconds;
		else
			timeRange = 0;
	}

	/**
	 * for testing purpose
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		HifiChartDataProvider data = new HifiChartDataProvider(HifiChartDataProvider.PLOT_DESCRIPTIVE_DEPENDENT);

		long tsl = System.currentTimeMillis();
		double tsd = (double) tsl;
		System.out.println(tsl);
		System.out.println(tsd);

		double[] t = new double[] { 0, 1, 2, 3 };
		double[] v = new double[] { 100, 200, 300, 400 };
		Object[] keyRing = new Object[] { new Object(), new Object(), new Object(), new Object(), new Object(), new Object() };

		for (int i = 0; i < 5; i++) {
			HifiSeriesData tempSeries = new DefaultHifiProfileSeriesData("sEriEs " + i, t, v, i * i, 0, 10, ScaleType.LINEAR, "value unit", Color.BLACK, 0);
			data.addSeries(keyRing[i], tempSeries);
		}
		System.out.println("Number of series (bunches): " + data.getNumSeries());
		HifiSeriesData tempSeries = new DefaultHifiProfileSeriesData("sEriEs ", new double[] { 1, 2 }, new double[] { 800, 900 }, 20, 0, 10, ScaleType.LINEAR, "value unit", Color.BLACK, 1);
		data.addSeries(keyRing[5], tempSeries);

		data.addPoint(8, 432, keyRing[5]);

		for (int i = 0; i < data.getNumSeries(); i++) {
			double[] v1 = data.getYSeries(i);
			System.out.println("Series (Bunch) " + i);
			System.out.print("values: ");
			for (int j = 0; j < v1.length; j++)
				System.out.print(v1[j] + ", ");
			System.out.println("");

			double[] p1 = data.getXSeries(i);
			System.out.print("posit.: ");
			for (int j = 0; j < p1.length; j++)
				System.out.print(p1[j] + ", ");
			System.out.println("");

		}
	}

	/**
	 * Return the descriptive axis identifier for this series. Only if whatToPlot == PLOT_DESCRIPTIVE_DEPENDENT!
	 * @return 0 if key invalid, else the identifier
	 */
	private int getDescriptionIdentifier(Object key) {
		if (key == null || !keys.contains(key))
			return 0;
		else
			return ((HifiSeriesData) serieses.get(key)).getDescriptionIdentifier();
	}

	/**
	 * Return the array index of a series key in a descriptive axis identifier list. Only if whatToPlot == PLOT_DESCRIPTIVE_DEPENDENT!
	 * @param key the series key
	 * @return 0 if key invalid, else the index
	 */
	public int getDescriptionIdentifierIndex(Object key) {
		if (key == null || !keys.contains(key))
			return 0;
		else
			return ((ArrayList) bunches.get(getDescriptionIdentifier(key))).indexOf(key);
	}

	/**
	 * Returns -1 for an unknown key.
	 */
	public int getSeriesIndex(Object key) {
		return keys.indexOf(key);
	}

	public Object getSeriesKey(int index) {
		return keys.get(index);
	}

	/**
	 * Extracts a series at given index.
	 * 
	 * @return the data object at this index.
	 */
	public HifiSeriesData getSeries(int seriesIndex) {
		// In descriptive mode the index selects a bunch, and that bunch's first series stands for
		// it. Out-of-range indexes and empty bunches give null.
		if (whatToPlot == PLOT_INDEPENDENT_DEPENDENT) {
			if (seriesIndex > -1 && seriesIndex < keys.size() && keys.get(seriesIndex) != null && serieses.get(keys.get(seriesIndex)) != null)
				return ((HifiSeriesData) serieses.get(keys.get(seriesIndex)));

		} else if (whatToPlot == PLOT_DESCRIPTIVE_DEPENDENT) {
			if (seriesIndex > -1 && seriesIndex < bunches.size() && bunches.get(seriesIndex) != null && !((ArrayList) bunches.get(seriesIndex)).isEmpty() && serieses.get(((ArrayList) bunches.get(seriesIndex)).get(0)) != null)
				return ((HifiSeriesData) serieses.get(((ArrayList) bunches.get(seriesIndex)).get(0)));
		}
		return null;

	}

	/**
	 * 
	 * @param plotStyle
	 *            things shown as separate series, or first count is X, second Y of all series?
	 */
	public HifiChartDataProvider(int plotStyle) {
		// Any unknown plot style falls back to PLOT_INDEPENDENT_DEPENDENT.
		if (plotStyle == PLOT_INDEPENDENT_DEPENDENT)
			whatToPlot = PLOT_INDEPENDENT_DEPENDENT;
		else if (plotStyle == PLOT_DESCRIPTIVE_DEPENDENT)
			whatToPlot = PLOT_DESCRIPTIVE_DEPENDENT;
		else
			whatToPlot = PLOT_INDEPENDENT_DEPENDENT;

		// The default policy fires each event at once unless suspended.
		eventPolicy = new SimpleDataEventPolicy(this);
	}

	/**
	 * Descriptive mode counts bunches, including empty ones.
	 */
	public int getNumSeries() {
		if (whatToPlot == PLOT_INDEPENDENT_DEPENDENT)
			return keys.size();
		else if (whatToPlot == PLOT_DESCRIPTIVE_DEPENDENT)
			return bunches.size();
		return 0;
	}

	/**
	 * An invalid index gives an empty array, not null.
	 */
	public double[] getXSeries(int index) {
		if (whatToPlot == PLOT_INDEPENDENT_DEPENDENT) {
			if (index > -1 && index < keys.size() && keys.get(index) != null && serieses.get(keys.get(index)) != null)
				return getIndDepXSeries(index);

		} else if (whatToPlot == PLOT_DESCRIPTIVE_DEPENDENT) {
			if (index > -1 && index < bunches.size() && bunches.get(index) != null)
				return getDesDepXSeries(index);
		} else
			return null;
		return new double[0];
	}

	private double[] getIndDepXSeries(int index) {
		return (((HifiSeriesData) serieses.get(keys.get(index))).getIndependentCoordinates().getSeriesCoordinates());
	}

	private double[] getDesDepXSeries(int index) {
		// With internal X, every bunch gets 0..n-1, where n is the longest bunch size. For
		// example, bunches of 2 and 5 series both get [0, 1, 2, 3, 4]. Otherwise each series in
		// the bunch contributes its description coordinate.
		if (handleXaxisInternaly) {
			int longestBunchSize = getLongestBunchSize();
			double[] temp = new double[longestBunchSize];
			for (int i = 0; i < longestBunchSize; i++)
				temp[i] = i;
			return temp;
		} else {
			ArrayList tempKeys = (ArrayList) bunches.get(index);
			int s = tempKeys.size();
			double[] temp = new double[s];
			for (int i = 0; i < s; i++)
				temp[i] = ((HifiSeriesData) serieses.get(tempKeys.get(i))).getDescriptionCoordinate();
			return temp;
		}
	}

	/**
	 * Returns the number of elements in the longest bunch.
	 * @return
	 */
	private int getLongestBunchSize() {
		int bs = bunches.size();
		int longestBunchSize = 0;
		// Null bunch entries are skipped.
		for (int i = 0; i < bs; i++)
			if (bunches.get(i) != null && ((ArrayList) bunches.get(i)).size() > longestBunchSize)
				longestBunchSize = ((ArrayList) bunches.get(i)).size();
		return longestBunchSize;
	}

	public double[] getYSeries(int index) {
		if (whatToPlot == PLOT_INDEPENDENT_DEPENDENT) {
			if (index > -1 && index < keys.size() && keys.get(index) != null && serieses.get(keys.get(index)) != null)
				return ((((HifiSeriesData) serieses.get(keys.get(index))).getDependentCoordinates().getSeriesCoordinates()));

		} else if (whatToPlot == PLOT_DESCRIPTIVE_DEPENDENT) {
			if (index > -1 && index < bunches.size() && bunches.get(index) != null)
				return getDesDepYSeries(index);
		} else
			return null;
		return new double[0];
	}

	private double[] getDesDepYSeries(int index) {
		if (handleXaxisInternaly) {
			int longestBunchSize = getLongestBunchSize();
			double[] temp = new double[longestBunchSize];
			for (int i = 0; i < longestBunchSize; i++)
				temp[i] = i;
			return temp;
		} else {
			// Each series in the bunch contributes its latest dependent value. A series with no
			// points contributes 0. Order matches getDesDepXSeries, so X and Y pair up.
			ArrayList tempKeys = (ArrayList) bunches.get(index);
			int s = tempKeys.size();
			double[] temp = new double[s];
			for (int i = 0; i < s; i++) {
				double[] temp2 = ((HifiSeriesData) serieses.get(tempKeys.get(i))).getDependentCoordinates().getSeriesCoordinates();
				if (temp2.length > 0)
					temp[i] = temp2[temp2.length - 1];
				else
					temp[i] = 0;
			}
			return temp;
		}
	}

	/**
	 * Both axes always get a point together, so the two coordinate arrays of a series stay the
	 * same length.
	 */
	public void addPoint(double coord1, double coord2, int seriesIndex) {
		if (whatToPlot == PLOT_INDEPENDENT_DEPENDENT) {
			if (seriesIndex < keys.size() && keys.get(seriesIndex) != null) {
				((HifiSeriesData) serieses.get(keys.get(seriesIndex))).getIndependentCoordinates().addPoint(coord1);
				((HifiSeriesData) serieses.get(keys.get(seriesIndex))).getDependentCoordinates().addPoint(coord2);
				addingCounter++;
				// A trim runs once more than 2 * timeRange * seriesCount points have been added
				// across all series. For example, 300 s and 2 series trim on the 1201st point.
				if (addingCounter > 2 * timeRange * getSerieses().size()) {
					trimmSeries(coord1, timeRange);
				}

				// Event 11 carries the series index and its new length.
				fireChartDataEvent(11, seriesIndex, ((HifiSeriesData) serieses.get(keys.get(seriesIndex))).getDependentCoordinates().getSeriesCoordinates().length);

			}

		} else if (whatToPlot == PLOT_DESCRIPTIVE_DEPENDENT) {
			if (seriesIndex < keys.size() && keys.get(seriesIndex) != null) {
				((HifiSeriesData) serieses.get(keys.get(seriesIndex))).getIndependentCoordinates().addPoint(coord1);
				((HifiSeriesData) serieses.get(keys.get(seriesIndex))).getDependentCoordinates().addPoint(coord2);
				addingCounter++;
				if (addingCounter > 2 * timeRange * getSerieses().size()) {
					trimmSeries(coord1, timeRange);
				}

				// Descriptive mode fires event 12 with -1 because a bunch's Y values change as a
				// whole.
				fireChartDataEvent(12, -1, -1);
			}
		}
	}

	/**
	 * The just-added coordinate is the reference time for every series, so all independent
	 * coordinates must be ascending on a common scale.
	 */
	private synchronized void trimmSeries(double current, double range) {
		// for each series trim
		for (int i = 0; i < keys.size(); i++) {
			double[] d = ((HifiSeriesData) serieses.get(keys.get(i))).getIndependentCoordinates().getSeriesCoordinates();
			int first = ArrayHelper.firstGreaterThanInSorted(d, current - range);
			// One point before the window edge is kept so the plotted line still starts at or
			// before current - range. For example, if the first point past the edge is at index 2,
			// only index 0 is removed.
			if (first > 0) {
				first--;
				((HifiSeriesData) serieses.get(keys.get(i))).getIndependentCoordinates().removeOldest(first);
				((HifiSeriesData) serieses.get(keys.get(i))).getDependentCoordinates().removeOldest(first);
			}
		}
		// The count restarts, so the next trim needs another full threshold of added points.
		addingCounter = 0;
	}

	/**
	 * Null or unknown keys are ignored; both modes resolve the key to its series index.
	 */
	public void addPoint(double coord1, double coord2, Object key) {
		if (whatToPlot == PLOT_INDEPENDENT_DEPENDENT) {
			if (key == null || !keys.contains(key))
				return;
			else
				addPoint(coord1, coord2, keys.indexOf(key));

		} else if (whatToPlot == PLOT_DESCRIPTIVE_DEPENDENT) {
			if (key == null || !keys.contains(key))
				return;
			else
				addPoint(coord1, coord2, keys.indexOf(key));
		}
	}

	/**
	 * The provider acts as its own data manager.
	 */
	public ChartDataManager getChartDataManager() {
		return this;
	}

	/**
	 * Returns the live list; changes made through it fire no events.
	 */
	public ArrayList getBunches() {
		return bunches;
	}

	/**
	 * Returns the live list; changes made through it fire no events.
	 */
	public ArrayList getKeys() {
		return keys;
	}

	/**
	 * Returns the live map; changes made through it fire no events.
	 */
	public HashMap getSerieses() {
		return serieses;
	}

	public int getWhatToPlot() {
		return whatToPlot;
	}

	public double getTimeRange() {
		return timeRange;
	}

	/**
	 * Whether events are suspended from firing.
	 * @return
	 */
	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * Suspend events from firing. When suspending starts, the current queue is cleared.
	 * @param newSuspended
	 */
	public void setSuspended(boolean newSuspended) {
		// The queue is cleared only when suspension starts. Resuming leaves the queue untouched.
		if (!suspended && newSuspended) {
			chartDataEventQueue.clear();
		}
		suspended = newSuspended;
	}

	/**
	 * Creates a new event and hands it to the event policy.
	 */
	public void fireChartDataEvent(int eventType, int firstIndex, int secondIndex) {
		// The policy decides whether the event fires now, waits in the queue, or is dropped.
		eventPolicy.addEvent(new ChartDataEvent(this, eventType, firstIndex, secondIndex));
	}

	public ArrayList getChartDataEventQueue() {
		return chartDataEventQueue;
	}

	/**
	 * Policies read the queue through the getter on every event, so a replaced queue takes effect
	 * immediately.
	 */
	public void setChartDataEventQueue(ArrayList chartDataEventQueue) {
		this.chartDataEventQueue = chartDataEventQueue;
	}

	public HifiChart getHifiChart() {
		return hifiChart;
	}

	public void setHifiChart(HifiChart hifiChart) {
		this.hifiChart = hifiChart;
	}

	public HifiChartDataEventPolicy getEventPolicy() {
		return eventPolicy;
	}

	public void setEventPolicy(HifiChartDataEventPolicy eventPolicy) {
		this.eventPolicy = eventPolicy;
	}

}
