package com.selbedor.gui.components.hifichart;

import com.selbedor.gui.components.ResizableTextLabel;
import com.selbedor.gui.components.demo.HifiChartDemo;
import com.selbedor.gui.components.util.ColorHelper;
import com.selbedor.gui.components.util.IconHelper;
import com.selbedor.gui.components.util.PaintHelper;
import com.selbedor.util.Debug;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Chart based on com.klg.jclass.chart.JCChart with custom actions for
 * point, series and range selection, zooming and translation.
 *
 * @noinspection UnusedDeclaration
 **/
public class HifiChart extends com.klg.jclass.chart.JCChart {

    /**
     * These values also serve as the keys in the cursors and keyBindings maps.
     */
    public static int SERIES_SELECTION = 0;
    public static int POINT_SELECTION = 1;
    public static final int RANGE_SELECTION = 2;
    public static final int ZOOM = 4;
    public static final int TRANSLATION = 8;

    public static final int PLOT = 0;
    public static final int BAR = 9;
    public static final int PIE = 11;

    public static final int PICK_FOCUS_X = 1;
    public static final int PICK_FOCUS_Y = 2;
    public static final int PICK_FOCUS_XY = -1;
    public static final int PICK_FOCUS_NULL = -1;

    /**
     * Created first in the constructor, because the selection setters read and write its fields.
     */
    protected EventHandler eventHandler=null;
	// HACK: delegates to itself. Should use self-algorithms, but to complicated.

	protected com.klg.jclass.chart.JCChart chart;

	private HifiChartDataProvider dataProvider=null;
	private com.klg.jclass.chart.JCAxis customXAxis=null;
	private com.klg.jclass.chart.JCAxis customYAxis=null;
	private com.klg.jclass.chart.JCAxis defaultXAxis=null;
	private com.klg.jclass.chart.JCAxis defaultYAxis=null;
	private com.klg.jclass.chart.JCChartStyle defaultStyle=null;
	private com.klg.jclass.chart.JCDataIndex pointSelectionData=null;
	private com.klg.jclass.chart.JCDataIndex rangeSelectionEndData=null;
	private com.klg.jclass.chart.JCDataIndex rangeSelectionStartData=null;
	private com.klg.jclass.chart.JCDataIndex seriesSelectionData=null;
	    /**
	 * The styles that have been set via setCustomSeriesStyle()
	 */
	private List customStyles=null;
	/**
	 * The cursors, hash per the event type constant.
	 */
	private Map cursors=null;
	/**
	 * The default cursors, hash per the event type constant.
	 */
	private Map defaultCursors=null;
	/**
	 * The default modifier keys (KeyEvent.KEY mask) per event type constant.
	 */
	private Map defaultKeyBindings=null;
	/**
	 * The modifier keys (KeyEvent.KEY mask) per event type constant.
	 */
	private Map keyBindings=null;
	private String customXAxisLabel=null;
	private String customYAxisLabel=null;
	private String title=null;
	private double customBoundsX[]=null;
	private double customBoundsY[]=null;
	private boolean chubbyDisplay=false;
	private boolean connectedDisplay=false;
	private boolean enhanced=false;
	private boolean mode3D=false;
	private boolean pointSelectionEnabled=false;
	private boolean rangeSelectionEnabled=false;
	private boolean seriesSelectionEnabled=false;
	private boolean suspended=false;
	private boolean translationEnabled=false;
	private boolean zoomEnabled=false;
	private int type=PLOT;

	public HifiChart(HifiChartDataProvider newDataProvider) {
		this();
		setDataProvider(newDataProvider);
	}

	public HifiChart() {
		super();
		eventHandler = new EventHandler();
		customStyles=new ArrayList();
		// Must come before any use of chart, since every call below goes through it.
		chart=this;
		// HACK: delegates to itself. Should use self-algorithms, but it is too complicated.
		
        chart.setDataView(0, new ChartDataView() {
	        // Restyles so the new series gets its colour from the provider. initChart does nothing
	        // while the view and provider disagree on series count.
	        public void addSeries(ChartDataViewSeries series) {
	            super.addSeries(series);
	            initChart();
	        }
	
	        // Stored selections hold JCDataIndex objects that may point at the removed series, so
	        // all three selections are dropped before restyling.
	        public void removeSeries(int index) {
	            super.removeSeries(index);
	            eventHandler.clearSeriesSelection();
	            eventHandler.clearPointSelection();
	            eventHandler.clearRangeSelection();
	            initChart();
	        }
	    }
	);
		// Must run after eventHandler and the data view exist, because setDataProvider clears
		// selections through both. Must run before setup(), because initChart reads dataProvider.
		setDataProvider(new HifiChartDataProvider(0));
		setup();
	}

	/**
	 * Setter for property chubbyDisplay.
	 * 
	 * @param newChubbyDisplay true/false
	 */
	public void setChubbyDisplay(boolean newChubbyDisplay) {
		boolean oldChubbyDisplay=chubbyDisplay;
		chubbyDisplay = newChubbyDisplay;
		initChart();
		firePropertyChange("chubbyDisplay", oldChubbyDisplay, newChubbyDisplay);
	}

	/**
	 * Getter for property chubbyDisplay.
	 *
	 * @return Value of property chubbyDisplay.
	 */
	public boolean isChubbyDisplay() {
		return chubbyDisplay;
	}

	/**
	 * Setter for property connectedDisplay.
	 *
	 * @param newConnectedDisplay The connected display to set.
	 */
	public void setConnectedDisplay(boolean newConnectedDisplay) {
		boolean oldConnectedDisplay=connectedDisplay;
		connectedDisplay=newConnectedDisplay;
		initChart();
		firePropertyChange("connectedDisplay",oldConnectedDisplay,newConnectedDisplay);
	}

	/**
	 * Getter for property connectedDisplay.
	 *
	 * @return Value of property connectedDisplay.
	 */
	public boolean isConnectedDisplay() {
		return connectedDisplay;
	}

	/**
	 * Setter for property cursors.
	 *
	 * @param cursors New value of property cursors.
	 */
	public void setCursors(Map cursors) {
		this.cursors=cursors;
		if (cursors==null) {
			this.cursors=createDefaultCursors();
		}
		internalSetModifiersCursor();
	}

	/**
	 * Setter for property customBoundsX.
	 * 
	 * @param newCustomBoundsX  An array of the form {min,max} or null for the default.
	 */
	public void setCustomBoundsX(double newCustomBoundsX[]) {
		// Compared by identity, so passing the same array after changing its contents is ignored.
		if (newCustomBoundsX==customBoundsX) {
			return;
		}
		// Requires min < max, with neither end NaN, min not negative infinity and max not positive
		// infinity. For example, {5,5} is rejected. Rejected input does not throw; it becomes
		// null, and the event reports null.
		if ((newCustomBoundsX!=null)&&((newCustomBoundsX[0]>=newCustomBoundsX[1])||(newCustomBoundsX[0]==Double.NEGATIVE_INFINITY)||
				(newCustomBoundsX[1]==Double.POSITIVE_INFINITY)||Double.isNaN(newCustomBoundsX[0])||
				Double.isNaN(newCustomBoundsX[1]))) {
			Debug.out("HifiChart: Invalid X Axis Bounds. Setting Default.");
			newCustomBoundsX=null;
		}
		double oldCustomBoundsX[]=customBoundsX;
		customBoundsX=newCustomBoundsX;
		internalSetChartAxesBounds();
		firePropertyChange("customBoundsX",oldCustomBoundsX,newCustomBoundsX);
	}

	/**
	 * Getter for property customBoundsX.
	 * 
	 * @return Value of property customBoundsX.
	 */
	public double[] getCustomBoundsX() {
		return customBoundsX;
	}

	/**
	 * Setter for property customBoundsY.
	 * 
	 * @param newCustomBoundsY  An array of the form {min,max} or null for the default.
	 */
	public void setCustomBoundsY(double newCustomBoundsY[]) {
		if (newCustomBoundsY==customBoundsY) {
			return;
		}
		// Same rule as X: min < max, neither NaN, min not negative infinity and max not positive
		// infinity. Invalid input falls back to the default.
		if ((newCustomBoundsY!=null)&&((newCustomBoundsY[0]>=newCustomBoundsY[1])||(newCustomBoundsY[0]==Double.NEGATIVE_INFINITY)||
				(newCustomBoundsY[1]==Double.POSITIVE_INFINITY)||Double.isNaN(newCustomBoundsY[0])||
				Double.isNaN(newCustomBoundsY[1]))) {
			Debug.out("HifiChart: Invalid Y Axis Bounds. Setting Default.");
			newCustomBoundsY=null;
		}
		double oldCustomBoundsY[]=customBoundsY;
		customBoundsY = newCustomBoundsY;
		internalSetChartAxesBounds();
		firePropertyChange("customBoundsY",oldCustomBoundsY,newCustomBoundsY);
	}

	/**
	 * Getter for property customBoundsY.
	 * 
	 * @return Value of property customBoundsY.
	 */
	public double[] getCustomBoundsY() {
		return customBoundsY;
	}

	/**
	 * Setter for property customStyles.
	 * 
	 * @param newStyle New value of property customStyles.
	 */
	public void setCustomSeriesStyle(int index,com.klg.jclass.chart.JCChartStyle newStyle) {
		// index must be below the series count; negative values are not checked. A null style
		// removes the current style from customStyles and reverts to the shared default style.
		assert index<chart.getDataView(0).getNumSeries();
		if (newStyle!=null) {
			chart.getDataView(0).getSeries(index).setStyle(newStyle);
			customStyles.add(newStyle);
		} else {
			customStyles.remove(chart.getDataView(0).getSeries(index).getStyle());
			chart.getDataView(0).getSeries(index).setStyle(createDefaultStyle());
		}
	}

	/**
	 * Getter for property customStyles.
	 * 
	 * @return Value of property customStyles.
	 */
	public com.klg.jclass.chart.JCChartStyle getCustomSeriesStyle(int index) {
		assert index<chart.getDataView(0).getNumSeries();
		com.klg.jclass.chart.JCChartStyle retVal=chart.getDataView(0).getSeries(
					index).getStyle();
		// Returns null for styles that initChart manages.
		if (customStyles.contains(retVal)) {
			return retVal;
		} else {
			return null;
		}
	}

	/**
	 * Setter for property customXAxis.
	 * 
	 * @param newCustomXAxis New value of property customXAxis.
	 */
	public void setCustomXAxis(com.klg.jclass.chart.JCAxis newCustomXAxis) {
		if (newCustomXAxis==customXAxis) {
			return;
		}
		// The old axis is detached from the chart area before the new one is attached.
		chart.getChartArea().setXAxis(0,null);
		if (newCustomXAxis==null) {
			chart.getDataView(0).setXAxis(createDefaultXAxis());
			chart.getChartArea().setXAxis(0,createDefaultXAxis());
		} else {
			chart.getDataView(0).setXAxis(newCustomXAxis);
			chart.getChartArea().setXAxis(0,newCustomXAxis);
		}
		com.klg.jclass.chart.JCAxis oldCustomXAxis=customXAxis;
		customXAxis = newCustomXAxis;
		firePropertyChange("customXAxis",oldCustomXAxis,newCustomXAxis);
	}

	/**
	 * Getter for property customXAxis.
	 * @return Value of property customXAxis.
	 */
	public com.klg.jclass.chart.JCAxis getCustomXAxis() {
		return this.customXAxis;
	}

	/**
	 * Setter for property customXAxisLabel.
	 * @param newCustomXAxisLabel Property customXAxisLabel.
	 */
	public void setCustomXAxisLabel(String newCustomXAxisLabel) {
		if (newCustomXAxisLabel==customXAxisLabel) {
			return;
		}
		String oldCustomXAxisLabel=customXAxisLabel;
		// The title is applied only when initChart next runs; this setter does not call it.
		customXAxisLabel=newCustomXAxisLabel;
		firePropertyChange("customXAxisLabel",oldCustomXAxisLabel,newCustomXAxisLabel);
	}

	/**
	 * Getter for property customXAxisLabel.
	 * @return Value of property customXAxisLabel.
	 */
	public String getCustomXAxisLabel() {
		return customXAxisLabel;
	}

	/**
	 * Setter for property customYAxis.
	 * @param newCustomYAxis New value of property customYAxis.
	 */
	public void setCustomYAxis(com.klg.jclass.chart.JCAxis newCustomYAxis) {
		if (newCustomYAxis==customYAxis) {
			return;
		}
		chart.getChartArea().setYAxis(0,null);
		if (newCustomYAxis==null) {
			chart.getDataView(0).setYAxis(createDefaultYAxis());
			chart.getChartArea().setYAxis(0,createDefaultYAxis());
		} else {
			chart.getDataView(0).setYAxis(newCustomYAxis);
			chart.getChartArea().setYAxis(0,newCustomYAxis);
		}
		com.klg.jclass.chart.JCAxis oldCustomYAxis=customYAxis;
		customYAxis=newCustomYAxis;
		initChart();
		firePropertyChange("customYAxis",oldCustomYAxis,newCustomYAxis);
	}

	/**
	 * Getter for property customYAxis.
	 * @return Value of property customYAxis.
	 */
	public com.klg.jclass.chart.JCAxis getCustomYAxis() {
		return customYAxis;
	}

	/**
	 * Setter for property customYAxisLabel.
	 * @param newCustomYAxisLabel Property customYAxisLabel.
	 */
	public void setCustomYAxisLabel(String newCustomYAxisLabel) {
		if (newCustomYAxisLabel==customYAxisLabel) {
			return;
		}
		String oldCustomYAxisLabel=customYAxisLabel;
		// Like the X label, this takes effect at the next initChart.
		customYAxisLabel = newCustomYAxisLabel;
		firePropertyChange("customYAxisLabel",oldCustomYAxisLabel,newCustomYAxisLabel);
	}

	/**
	 * Getter for property customYAxisLabel.
	 * @return Value of property customYAxisLabel.
	 */
	public String getCustomYAxisLabel() {
		return customYAxisLabel;
	}

	/**
	 * Setter for property dataProvider.
	 * @param newDataProvider Property dataProvider.
	 */
	public void setDataProvider(HifiChartDataProvider newDataProvider) {
		// Selections are cleared first because their indices refer to the old provider's series.
		// The property event fires before restyling.
		setSelectedSeries(-1);
		setPointSelectionData(null);
		setRangeSelectionStartData(null);
		setRangeSelectionEndData(null);
		HifiChartDataProvider oldDataProvider=dataProvider;
		dataProvider=newDataProvider;
		chart.getDataView(0).setDataSource(dataProvider);
		firePropertyChange("dataProvider",oldDataProvider,newDataProvider);
		initChart();
	}

	/**
	 * Getter for property dataProvider.
	 * @return Property dataProvider.
	 */
	public HifiChartDataProvider getDataProvider() {
		return dataProvider;
	}

	/**
	 * Setter for property enhanced.
	 * @param newEnhanced True/False.
	 */
	public void setEnhanced(boolean newEnhanced) {
		if (enhanced==newEnhanced) {
			return;
		}
		boolean oldEnhanced=enhanced;
		enhanced=newEnhanced;
		initChart();
		firePropertyChange("enhanced",oldEnhanced,newEnhanced);
	}

	/**
	 * Getter for property enhanced.
	 * @return Value of property enhanced.
	 */
	public boolean isEnhanced() {
		return enhanced;
	}

	/**
	 * Setter for property keyBindings.
	 * @param keyBindings New value of property keyBindings, or null for the defaults.
	 */
	public void setKeyBindings(Map keyBindings) {
		// null restores the shared default bindings. Values must be Numbers holding extended
		// *_DOWN_MASK modifiers, keyed by the mode constants.
		this.keyBindings=keyBindings;
		if (keyBindings==null) {
			this.keyBindings=createDefaultKeyBindings();
		}

		// The setters return early on an unchanged flag, so both are cleared first to make them
		// apply the new bindings to the chart triggers.
		boolean zoom=zoomEnabled, translation=translationEnabled;
		zoomEnabled=false;
		translationEnabled=false;
		setZoomEnabled(zoom);
		setTranslationEnabled(translation);
		internalSetModifiersCursor();
	}

	/**
	 * Getter for property keyBindings.
	 * @return Value of property keyBindings.
	 */
	public Map getKeyBindings() {
		return keyBindings;
	}

	/**
	 * Setter for property mode3D.
	 * @param newMode3D True/False.
	 */
	public void setMode3D(boolean newMode3D) {
		if (mode3D==newMode3D) {
			return;
		}
		boolean oldMode3D=mode3D;
		mode3D=newMode3D;
		initChart();
		firePropertyChange("mode3D",oldMode3D,newMode3D);
	}

	/**
	 * Getter for property mode3D.
	 * @return Property mode3D.
	 */
	public boolean isMode3D() {
		return mode3D;
	}

	/**
	 * Setter for property pointSelectionData.<br>
	 * [READ ONLY]<br>
	 * This is the point the user has selected, if any.  Note that the JCDataIndex
	 * stores a series index and a point index (within the series) to identify a point.
	 * @param newPointSelectionData New value of property pointSelectionData.
	 */
	public void setPointSelectionData(
	com.klg.jclass.chart.JCDataIndex newPointSelectionData) {
		if (newPointSelectionData==pointSelectionData) {
			return;
		}
		com.klg.jclass.chart.JCDataIndex oldPointSelectionData=pointSelectionData;
		pointSelectionData=newPointSelectionData;
		// The handler keeps its own copy of the selection for painting. A repaint is issued only
		// when the copy differs, because mouse-driven selections set the copy before calling this
		// setter.
		if (eventHandler.pointData != pointSelectionData) {
			eventHandler.pointData = pointSelectionData;
			chart.repaint();
		}
		firePropertyChange("pointSelectionData",oldPointSelectionData,newPointSelectionData);
	}

	/**
	 * Getter for property pointSelectionData.
	 * @return Value of property pointSelectionData.
	 */
	public com.klg.jclass.chart.JCDataIndex getPointSelectionData() {
		return pointSelectionData;
	}

	/**
	 * Setter for property pointSelectionEnabled.
	 * @param newPointSelectionEnabled The pointSelectionEnabled to set.
	 */
	public void setPointSelectionEnabled(boolean newPointSelectionEnabled) {
		if (newPointSelectionEnabled==pointSelectionEnabled) {
			return;
		}
		boolean oldPointSelectionEnabled=pointSelectionEnabled;
		pointSelectionEnabled=newPointSelectionEnabled;
		// When a selection exists, clearing it repaints through setPointSelectionData. Otherwise
		// initChart runs instead.
		if (!pointSelectionEnabled) {
			if (pointSelectionData!=null) {
				setPointSelectionData(null);
			} else {
				initChart();
			}
		} else {
			initChart();
		}
		firePropertyChange("pointSelectionEnabled",oldPointSelectionEnabled,
			newPointSelectionEnabled);
		internalSetModifiersCursor();
	}

	/**
	 * Getter for property pointSelectionEnabled.
	 * @return Value of property pointSelectionEnabled.
	 */
	public boolean isPointSelectionEnabled() {
		return pointSelectionEnabled;
	}

	/**
	 * Setter for property rangeSelectionEnabled.
	 * @param newRangeSelectionEnabled The rangeSelectionEnabled to set.
	 */
	public void setRangeSelectionEnabled(boolean newRangeSelectionEnabled) {
		if (rangeSelectionEnabled==newRangeSelectionEnabled) {
			return;
		}
		boolean oldRangeSelectionEnabled=rangeSelectionEnabled;
		rangeSelectionEnabled=newRangeSelectionEnabled;
		if (!rangeSelectionEnabled) {
			// Both range ends are cleared together so a lone end never remains.
			if ((rangeSelectionEndData!=null)||(rangeSelectionStartData!=null)) {
				setRangeSelectionStartData(null);
				setRangeSelectionEndData(null);
			} else {
				initChart();
			}
		} else {
			initChart();
		}
		firePropertyChange("rangeSelectionEnabled",oldRangeSelectionEnabled,
			newRangeSelectionEnabled);
		internalSetModifiersCursor();
	}

	/**
	 * Getter for property rangeSelectionEnabled.
	 * @return Value of property rangeSelectionEnabled.
	 */
	public boolean isRangeSelectionEnabled() {
		return rangeSelectionEnabled;
	}

	/**
	 * Setter for property rangeSelectionEndData.<br>
	 * [READ ONLY]<br>
	 * This is the end of the range the user has selected, if any.  Note that the
	 * JCDataIndex stores a series index and a point index (within the series) to
	 * identify a point.
	 * @param newRangeSelectionEndData New value of property rangeSelectionEndData.
	 */
	public void setRangeSelectionEndData(
	com.klg.jclass.chart.JCDataIndex newRangeSelectionEndData) {
		com.klg.jclass.chart.JCDataIndex oldRangeSelectionEndData=rangeSelectionEndData;
		rangeSelectionEndData=newRangeSelectionEndData;
		if (eventHandler.rangeData2 != rangeSelectionEndData) {
			eventHandler.rangeData2 = rangeSelectionEndData;
			chart.repaint();
		}
		firePropertyChange("rangeSelectionEndData",oldRangeSelectionEndData,newRangeSelectionEndData);
	}

	/**
	 * Getter for property rangeSelectionEndData.
	 * @return Value of property rangeSelectionEndData.
	 */
	public com.klg.jclass.chart.JCDataIndex getRangeSelectionEndData() {
		return rangeSelectionEndData;
	}

	/**
	 * Setter for property rangeSelectionStartData.<br>
	 * [READ ONLY]<br>
	 * This is the start of the range the user has selected, if any.  Note that the
	 * JCDataIndex stores a series index and a point index (within the series) to
	 * identify a point.
	 * @param newRangeSelectionStartData New value of property rangeSelectionStartData.
	 */
	public void setRangeSelectionStartData(
	com.klg.jclass.chart.JCDataIndex newRangeSelectionStartData) {
		com.klg.jclass.chart.JCDataIndex oldRangeSelectionStartData=rangeSelectionStartData;
		rangeSelectionStartData=newRangeSelectionStartData;
		if (eventHandler.rangeData1 != rangeSelectionStartData) {
			eventHandler.rangeData1 = rangeSelectionStartData;
			chart.repaint();
		}
		firePropertyChange("rangeSelectionStartData",oldRangeSelectionStartData,
			newRangeSelectionStartData);
	}

	/**
	 * Getter for property rangeSelectionStartData.
	 * @return Value of property rangeSelectionStartData.
	 */
	public com.klg.jclass.chart.JCDataIndex getRangeSelectionStartData() {
		return rangeSelectionStartData;
	}

	/**
	 * Setter for property selectedPoint.
	 * @param newSelectedPoint int being the index of the Point to select.
	 */
	public void setSelectedPoint(int newSelectedSeries,int newSelectedPoint) {
		// -1 for either argument clears an existing selection. Selecting the already selected pair
		// does nothing. JCDataIndex takes the point index first, then the series object.
		assert newSelectedSeries<chart.getDataView(0).getNumSeries();
		if ((newSelectedSeries!=-1)&&(newSelectedPoint!=-1)||
			(pointSelectionData!=null)) {
			if ((pointSelectionData==null)||(pointSelectionData.getSeriesIndex()!=
				newSelectedSeries)||(pointSelectionData.getPoint()!=newSelectedPoint)) {
				if ((pointSelectionData!=null)&&((newSelectedSeries==-1)||
					(newSelectedPoint==-1))) {
					setPointSelectionData(null);
				} else {
					setPointSelectionData(new com.klg.jclass.chart.JCDataIndex(newSelectedPoint,
						chart.getDataView(0).getSeries(newSelectedSeries)));
				}
			}
		}
	}

	/**
	 * Setter for property selectedSeries.
	 * @param newSelectedSeries The selectedSeries to set.
	 */
	public void setSelectedSeries(int newSelectedSeries) {
		// -1 clears the selection, and the current index is a no-op. The assert checks only the
		// upper bound, and only when assertions are enabled.
		assert newSelectedSeries<chart.getDataView(0).getNumSeries();

		if (((newSelectedSeries==-1)&&(seriesSelectionData==null))||
			((seriesSelectionData!=null)&&(seriesSelectionData.getSeriesIndex()==newSelectedSeries))) {
			return;
		}
		if ((seriesSelectionData!=null)&&(newSelectedSeries==-1)) {
			setSeriesSelectionData(null);
		} else {
			// Point 0 is only a placeholder; the index carries the series.
			setSeriesSelectionData(new com.klg.jclass.chart.JCDataIndex(0,chart.getDataView(0).getSeries(
						newSelectedSeries)));
		}
	}

	/**
	 * Getter for property selectedSeries.
	 * @return Value of property selectedSeries.
	 */
	public int getSelectedSeries() {
		// Taken from the point selection, not from seriesSelectionData. With only a series
		// selected, this returns -1.
		if (pointSelectionData!=null) {
			return pointSelectionData.getSeriesIndex();
		} else {
			return -1;
		}
	}

	/**
	 * Setter for property seriesSelectionData.<br>
	 * [READ ONLY]<br>
	 * This is the series the user has selected, if any.  Note that the JCDataIndex
	 * stores a series index and a point index (within the series) to identify a series.
	 * @param newSeriesSelectionData New value of property seriesSelectionData.
	 */
	public void setSeriesSelectionData(
	com.klg.jclass.chart.JCDataIndex newSeriesSelectionData) {
		// The old index is captured before the identity check so the "selectedSeries" event can
		// report old and new indices, with -1 meaning none.
		int oldIndex=-1;
		if (seriesSelectionData!=null) {
			oldIndex=seriesSelectionData.getSeriesIndex();
		}
		if (seriesSelectionData==newSeriesSelectionData) {
			return;
		}
		com.klg.jclass.chart.JCDataIndex oldSeriesSelectionData=seriesSelectionData;
		seriesSelectionData=newSeriesSelectionData;
		if (eventHandler.seriesData != seriesSelectionData) {
			eventHandler.seriesData = seriesSelectionData;
		}
		// Restyling is required because the selected series is marked through its line or fill
		// pattern.
		initChart();
		firePropertyChange("seriesSelectionData",oldSeriesSelectionData,
			newSeriesSelectionData);
		firePropertyChange("selectedSeries",oldIndex,(newSeriesSelectionData==null)
			?-1:newSeriesSelectionData.getSeriesIndex());
	}

	/**
	 * Getter for property seriesSelectionData.
	 * @return Value of property seriesSelectionData.
	 */
	public com.klg.jclass.chart.JCDataIndex getSeriesSelectionData() {
		return seriesSelectionData;
	}

	/**
	 * Setter for property seriesSelectionEnabled.
	 * @param newSeriesSelectionEnabled The seriesSelectionEnabled to set.
	 */
	public void setSeriesSelectionEnabled(boolean newSeriesSelectionEnabled) {
		if (newSeriesSelectionEnabled==seriesSelectionEnabled) {
			return;
		}
		boolean oldSeriesSelectionEnabled=seriesSelectionEnabled;
		seriesSelectionEnabled=newSeriesSelectionEnabled;
		if (!seriesSelectionEnabled) {
			if (seriesSelectionData!=null) {
				setSeriesSelectionData(null);
			} else {
				initChart();
			}
		} else {
			initChart();
		}
		// Listeners must register for this exact property name string.
		firePropertyChange("seriesSelectionEnbaled",oldSeriesSelectionEnabled,
			newSeriesSelectionEnabled);
		internalSetModifiersCursor();
	}

	/**
	 * Getter for property seriesSelectionEnabled.
	 * @return Value of property seriesSelectionEnabled.
	 */
	public boolean isSeriesSelectionEnabled() {
		return seriesSelectionEnabled;
	}

	/**
	 * Suspend display refreshing.
	 */
	public void setSuspended(boolean suspended) {
		// Only stops initChart from recomputing axis bounds. It does not repaint.
		this.suspended = suspended;
	}

	/**
	 * Suspend display refreshing.
	 */
	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * Setter for title property.
	 * @param newTitle Title. 
	 */
	public void setTitle(String newTitle) {
		if (title==newTitle) {
			return;
		}
		String oldTitle=title;
		title=newTitle;
		chart.setHeader(new ResizableTextLabel(title));
		firePropertyChange("title",oldTitle,newTitle);
	}

	/**
	 * Getter for title property.
	 * @return Title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Setter for property translationEnabled.
	 * @param newTranslationEnabled The translationEnabled to set.
	 */
	public void setTranslationEnabled(boolean newTranslationEnabled) {
		if (translationEnabled==newTranslationEnabled) {
			return;
		}
		translationEnabled=newTranslationEnabled;
		// Trigger slot 1 is used for translation and slot 0 for zoom. If no binding exists for the
		// mode, the trigger is removed even while the mode is enabled.
		if (translationEnabled&&(keyBindings.containsKey(new Integer(TRANSLATION)))) {
			int mask=((Number) keyBindings.get(new Integer(TRANSLATION))).intValue();
			mask=mapToEventMask(mask);
			chart.setTrigger(1,new EventTrigger(mask,2));
		} else {
			chart.removeTrigger(1);
		}
		internalSetModifiersCursor();
	}

	/**
	 * Getter for property translationEnabled.
	 * @return Value of property translationEnabled.
	 */
	public boolean isTranslationEnabled() {
		return translationEnabled;
	}

	/**
	 * Setter for property type.
	 * @param newType New value of property type.
	 */
	public void setType(int newType) {
		if (newType==type) {
			return;
		}

		// Custom state is cleared before the type changes so initChart restyles every series for
		// the new type. The cached default axes and style are also dropped and rebuilt from the
		// data view on next use.
		customStyles.clear();
		setCustomXAxis(null);
		setCustomYAxis(null);
		defaultStyle=null;
		defaultXAxis=null;
		defaultYAxis=null;
		setCustomBoundsX(null);
		setCustomBoundsY(null);
		setCustomXAxisLabel(null);
		setCustomYAxisLabel(null);

		// Point and range indices are dropped here; the series selection is kept.
		setPointSelectionData(null);
		setRangeSelectionStartData(null);
		setRangeSelectionEndData(null);

		int oldType=type;
		type=newType;
		chart.getDataView(0).setChartType(type);
		initChart();
		firePropertyChange("type",oldType,newType);
	}

	/**
	 * Getter for property type.
	 * @return Value of property type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Setter for property zoomEnabled.
	 * @param newZoomEnabled The zoomEnabled to set.
	 */
	public void setZoomEnabled(boolean newZoomEnabled) {
		if (zoomEnabled==newZoomEnabled) {
			return;
		}
		zoomEnabled=newZoomEnabled;
		if (zoomEnabled&&(keyBindings.containsKey(new Integer(ZOOM)))) {
			int mask=((Number) keyBindings.get(new Integer(ZOOM))).intValue();
			mask=mapToEventMask(mask);
			chart.setTrigger(0,new EventTrigger(mask,1));
		} else {
			chart.removeTrigger(0);
		}
		internalSetModifiersCursor();
	}

	/**
	 * Getter for property zoomEnabled.
	 * @return Value of property zoomEnabled.
	 */
	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	/**
	 * Method to test drive the HifiChart.  Could be entry point for an application.
	 * @param args All of the arguments are ignored.
	 */
	public static void main(String[] args) {
		JApplet applet=new JApplet() {
			public void init() {
				Container cp=getContentPane();
				cp.add((new HifiChartDemo())
					.initializeContentPanel());				
			}
		};
		JFrame frame=new JFrame("Hifi Chart Testing Applet");
		frame.getContentPane().add(applet);
		frame.setSize(800,600);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		applet.init();
		applet.start();
		frame.setVisible(true);		
	}

	/**
	 * HACK: Method to disconnect delegate.
	 * 
	 * @return itself
	 */
	public Component getDelegate() {
		return chart;
	}

	/**
	 * HACK: Delegate of com.klg.jclass.chart.JCChart
	 */
	public double getXAxisMax() {
		return chart.getChartArea().getXAxis(0).getMax();
	}

	/**
	 * HACK: Delegate of com.klg.jclass.chart.JCChart
	 */
	public double getXAxisMin() {
		return chart.getChartArea().getXAxis(0).getMin();
	}

	/**
	 * HACK: Delegate of com.klg.jclass.chart.JCChart
	 */
	public void setXAxisMinMax(double min, double max) {
		// Writes go straight to the chart-area axis. The next custom-bounds change, or an
		// unsuspended initChart, overwrites them.
		chart.getChartArea().getXAxis(0).setMin(min);
		chart.getChartArea().getXAxis(0).setMax(max);
	}

	/**
	 * HACK: Delegate of com.klg.jclass.chart.JCChart
	 */
	public double getYAxisMax() {
		return chart.getChartArea().getYAxis(0).getMax();
	}

	/**
	 * HACK: Delegate of com.klg.jclass.chart.JCChart
	 */
	public double getYAxisMin() {
		return chart.getChartArea().getYAxis(0).getMin();
	}

	/**
	 * HACK: Delegate of com.klg.jclass.chart.JCChart
	 */
	public void setYAxisMinMax(double min, double max) {
		chart.getChartArea().getYAxis(0).setMin(min);
		chart.getChartArea().getYAxis(0).setMax(max);
	}


	public void paint(Graphics g) {
		// The antialiasing hints go in before super.paint so the chart itself is smoothed. The
		// overlays are painted afterwards so they sit on top.
		if (enhanced) {
			((Graphics2D) g).addRenderingHints(PaintHelper.getAntialiasingHints());
		}
		super.paint(g);
		paintCustomFeatures(g);
	}

	/**
	 * Built once and cached, so every null passed to setCursors shares this map.
	 */
	protected Map createDefaultCursors() {
		if (defaultCursors==null) {
			defaultCursors=new HashMap();
			defaultCursors.put(new Integer(POINT_SELECTION),new Cursor(Cursor.HAND_CURSOR));
			defaultCursors.put(new Integer(SERIES_SELECTION),new Cursor(Cursor.HAND_CURSOR));
			defaultCursors.put(new Integer(RANGE_SELECTION),new Cursor(Cursor.E_RESIZE_CURSOR));
			defaultCursors.put(new Integer(TRANSLATION),new Cursor(Cursor.MOVE_CURSOR));
			defaultCursors.put(new Integer(ZOOM),new Cursor(Cursor.CROSSHAIR_CURSOR));
		}
		return defaultCursors;
	}

	/**
	 * Point and series share modifier 0, a plain click. Range uses Alt, zoom Ctrl and translation
	 * Shift. All values are extended masks compared against getModifiersEx.
	 */
	protected Map createDefaultKeyBindings() {
		if (defaultKeyBindings==null) {
			defaultKeyBindings=new HashMap();
			defaultKeyBindings.put(new Integer(POINT_SELECTION),
				new Integer(0));
			defaultKeyBindings.put(new Integer(SERIES_SELECTION),
				new Integer(0));
			defaultKeyBindings.put(new Integer(RANGE_SELECTION),
				new Integer(MouseEvent.ALT_DOWN_MASK));
			defaultKeyBindings.put(new Integer(ZOOM),
				new Integer(MouseEvent.CTRL_DOWN_MASK));
			defaultKeyBindings.put(new Integer(TRANSLATION),
				new Integer(MouseEvent.SHIFT_DOWN_MASK));
		}
		return defaultKeyBindings;
	}

	protected com.klg.jclass.chart.JCChartStyle createDefaultStyle() {
		if (defaultStyle==null) {
			// Captured from series 0 on first use, so at least one series must exist then.
			defaultStyle=chart.getDataView(0).getSeries(0).getStyle();
		}
		return defaultStyle;
	}

	protected com.klg.jclass.chart.JCAxis createDefaultXAxis() {
			if (defaultXAxis==null) {
				// The data view's existing axis object is configured in place rather than
				// replaced.
				defaultXAxis=chart.getDataView(0).getXAxis();
				defaultXAxis.setAnnotationMethod(2);
				defaultXAxis.setTimeBase(new Date(0));
				defaultXAxis.setTimeUnit(1000);
				defaultXAxis.setNumSpacing(5);
				defaultXAxis.setMaxPrecision(3);
				defaultXAxis.setGridVisible(true);
				defaultXAxis.getGridStyle().setLineColor(ColorHelper.getControl());
			}
		return defaultXAxis;
	}

	protected com.klg.jclass.chart.JCAxis createDefaultYAxis() {
		if (defaultYAxis==null) {
			defaultYAxis=chart.getDataView(0).getYAxis();
			defaultYAxis.setMaxPrecision(3);
			defaultYAxis.setGridVisible(true);
			defaultYAxis.getGridStyle().setLineColor(ColorHelper.getControl());
		}
		return defaultYAxis;
	}

	/**
	 * Gets the max and min bounds for the Y Axis.
	 * 
	 * @return double[] containing {min, max}.
	 */
	protected double[] createDefaultYAxisBounds() {
		// Starting at the opposite extremes lets any finite value replace them. Infinite extremes
		// are ignored. For example, series spanning [2,5] and [-1,3] give {-1,5}.
		double min=Double.MAX_VALUE;
		double max=-Double.MAX_VALUE;
		double tempVal=Double.NaN; // For safety and debugging
		for (int i=0; i<dataProvider.getNumSeries(); i++) {
			tempVal=dataProvider.getSeries(i).getDependentCoordinates().getMax();
			if ((tempVal>max)&&(tempVal<Double.POSITIVE_INFINITY)) {
				max=tempVal;
			}
			tempVal=dataProvider.getSeries(i).getDependentCoordinates().getMin();
			if ((tempVal<min)&&(tempVal>Double.NEGATIVE_INFINITY)) {
				min=tempVal;
			}
		}
		// Fallback when no series exist or max does not exceed min. A single constant series at 4
		// gives max == min == 4, so {0,1} is used.
		double retVal[]={0d,1d};
		if ((tempVal!=Double.NaN)&&(max>min)) {
			retVal[0]=min;
			retVal[1]=max;
		}
		return retVal;
	}

	protected void initChart() {
		Debug.out("HifiChart.init");
		assert chart.getDataView(0).getNumSeries()==dataProvider.getNumSeries();
		// During series add or remove, the view and provider can briefly differ. In that case
		// nothing is restyled and axis bounds are left as they are.
		if (chart.getDataView(0).getNumSeries()!=dataProvider.getNumSeries()) {
			Debug.out("HifiChart ("+chart.getDataView(0).getNumSeries()+") and HifiDataProvider ("+
				dataProvider.getNumSeries()+") not synchronized.");
			return;
		}
		if (mode3D) {
			chart.getChartArea().setElevation(20);
			chart.getChartArea().setRotation(30);
			chart.getChartArea().setDepth(5);
		} else {
			chart.getChartArea().setElevation(0);
			chart.getChartArea().setRotation(0);
			chart.getChartArea().setDepth(0);
		}
		for (int i=0;i<chart.getDataView(0).getNumSeries();i++) {
			JCChartStyle seriesStyle=chart.getDataView(0).getSeries(i).getStyle();
			// Styles registered through setCustomSeriesStyle are never overwritten here. Only
			// library-managed styles follow the provider colours and display flags.
			if (!customStyles.contains(seriesStyle)) {
				HifiSeriesSingleAxisData seriesData=dataProvider.getSeries(i).
					getDependentCoordinates();
				if (type==PLOT) {
					seriesStyle.setLineColor(seriesData.getColor());
					seriesStyle.setSymbolColor(seriesData.getColor());
					if (connectedDisplay) {
						if (seriesSelectionEnabled) {
							seriesStyle.setLinePattern(2);
						} else {
							seriesStyle.setLinePattern(1);
						}
					} else {
						seriesStyle.setLinePattern(0);
					}
					if (chubbyDisplay) {
						seriesStyle.setLineWidth(4);
						seriesStyle.setSymbolSize(8);
					} else {
						seriesStyle.setLineWidth(1);
						seriesStyle.setSymbolSize(4);
					}
					// Must come after the connectedDisplay branch so the selected series overrides
					// the pattern chosen there.
					if ((seriesSelectionData!=null)&&(i==seriesSelectionData.getSeriesIndex())) {
						seriesStyle.setLinePattern(1);
					}
				} else if (type==BAR) {
					seriesStyle.setFillColor(seriesData.getColor());
					if (seriesSelectionEnabled) {
						seriesStyle.setFillPattern(4);
					} else {
						seriesStyle.setFillPattern(1);
					}
					// The cluster format belongs to the whole data view, so each series in the
					// loop writes the same value. The cast assumes the view is in BAR mode.
					if (connectedDisplay) {
						((JCBarChartFormat) chart.getDataView(0).getChartFormat()).
							setClusterOverlap(100);
					} else {
						((JCBarChartFormat) chart.getDataView(0).getChartFormat()).
							setClusterOverlap(0);
					}
					if (chubbyDisplay) {
						((JCBarChartFormat) chart.getDataView(0).getChartFormat()).
							setClusterWidth(90);
					} else {
						((JCBarChartFormat) chart.getDataView(0).getChartFormat()).
							setClusterWidth(50);
					}
					if ((seriesSelectionData!=null)&&(i==seriesSelectionData.getSeriesIndex())) {
						seriesStyle.setFillPattern(1);
					}
				} else if (type==PIE) {
					seriesStyle.setFillColor(seriesData.getColor());
					if (seriesSelectionEnabled) {
						seriesStyle.setFillPattern(4);
					} else {
						seriesStyle.setFillPattern(1);
					}
					if ((seriesSelectionData!=null)&&(i==seriesSelectionData.getSeriesIndex())) {
						seriesStyle.setFillPattern(1);
					}
				}
			}
		}
		if (customXAxis==null) {
			JCAxis xAxis=chart.getDataView(0).getXAxis();
			if (customXAxisLabel==null) {
				if ((seriesSelectionData!=null)&&(seriesSelectionData.getObject()==chart.getChartArea())) {
					xAxis.setTitle(new JCAxisTitle(dataProvider.getSeries(seriesSelectionData.
						getSeriesIndex()).getIndependentCoordinates().getUnits()));
				} else {
					xAxis.setTitle(new JCAxisTitle(" \n"));
				}
			} else {
			xAxis.setTitle(new JCAxisTitle(customXAxisLabel));			
			}
		}
		if (customYAxis==null) {
			JCAxis yAxis=chart.getDataView(0).getYAxis();
			if (customYAxisLabel==null) {
				if ((seriesSelectionData!=null)&&(seriesSelectionData.getObject()
					==chart.getChartArea())) {
					yAxis.setTitle(new JCAxisTitle(dataProvider.getSeries(seriesSelectionData.
						getSeriesIndex()).getDependentCoordinates().getUnits()));
				} else {
					yAxis.setTitle(new JCAxisTitle(" \n"));
				}
			} else {
			    yAxis.setTitle(new JCAxisTitle(customYAxisLabel));
			}
		}
		// While a zoom or translation is active, bounds are left alone so restyling does not snap
		// the view back.
		if (!suspended) {
			internalSetChartAxesBounds();
		}
	}

	/**
	 * Axes supplied through setCustomXAxis or setCustomYAxis are left for the caller to bound.
	 * Without custom bounds, X uses the library defaults and Y uses createDefaultYAxisBounds.
	 */
	protected void internalSetChartAxesBounds() {
		if (customXAxis == null) {
		    if (customBoundsX == null) {
			    chart.getDataView(0).getXAxis().setMaxIsDefault(true);
			    chart.getDataView(0).getXAxis().setMinIsDefault(true);
			} else {
			    chart.getDataView(0).getXAxis().setMaxIsDefault(false);
			    chart.getDataView(0).getXAxis().setMinIsDefault(false);
			    chart.getDataView(0).getXAxis().setMin(customBoundsX[0]);
			    chart.getDataView(0).getXAxis().setMax(customBoundsX[1]);
		    }
		}
		if (customYAxis == null) {
			if (customBoundsY == null) {
				chart.getDataView(0).getYAxis().setMaxIsDefault(true);
				chart.getDataView(0).getYAxis().setMinIsDefault(true);
				double tempBounds[]=createDefaultYAxisBounds();
				chart.getDataView(0).getYAxis().setMin(tempBounds[0]);
				chart.getDataView(0).getYAxis().setMax(tempBounds[1]);
			} else {
				chart.getDataView(0).getYAxis().setMaxIsDefault(false);
				chart.getDataView(0).getYAxis().setMinIsDefault(false);
				chart.getDataView(0).getYAxis().setMin(customBoundsY[0]);
				chart.getDataView(0).getYAxis().setMax(customBoundsY[1]);
			}
		}
	}

	protected void internalSetModifiersCursor() {
		Cursor c=null;

		// Checked in fixed priority: point, series, zoom, translation, range. With the default
		// bindings, point and series both use 0, so with no modifier held the point cursor wins.
		// Every enabled mode needs a Number entry in keyBindings, and cursors must be non-null.
		if ((pointSelectionEnabled)&&(eventHandler.modifiers==((Number)
				keyBindings.get(new Integer(POINT_SELECTION))).intValue())) {
			c=(Cursor) cursors.get(new Integer(POINT_SELECTION));
		} else if ((seriesSelectionEnabled)&&(eventHandler.modifiers==((Number)
				keyBindings.get(new Integer(SERIES_SELECTION))).intValue())) {
			c=(Cursor) cursors.get(new Integer(SERIES_SELECTION));
		} else if ((zoomEnabled)&&(eventHandler.modifiers==((Number) keyBindings.
				get(new Integer(ZOOM))).intValue())) {
			c=(Cursor) cursors.get(new Integer(ZOOM));
		} else if ((translationEnabled)&&(eventHandler.modifiers==((Number)
				keyBindings.get(new Integer(TRANSLATION))).intValue())) {
			c=(Cursor) cursors.get(new Integer(TRANSLATION));
		} else if ((rangeSelectionEnabled)&&(eventHandler.modifiers==((Number)
				keyBindings.get(new Integer(RANGE_SELECTION))).intValue())) {
			c=(Cursor) cursors.get(new Integer(RANGE_SELECTION));
		}
		if (c==null) {
			c=Cursor.getDefaultCursor();
		}
		setCursor(c);
	}

	/**
	 * Translates an extended modifier mask into the modifier mask used by EventTrigger.
	 */
	protected int mapToEventMask(int mask) {
		// Converts a single extended *_DOWN_MASK into the matching InputEvent mask (SHIFT 1, CTRL
		// 2, META 4, ALT 8). For example, CTRL_DOWN_MASK (128) becomes 2. Combined masks such as
		// Ctrl+Shift are returned unchanged.
		if (mask==MouseEvent.CTRL_DOWN_MASK) {
			return 2;
		} else if (mask==MouseEvent.ALT_DOWN_MASK) {
			return 8;
		} else if (mask==MouseEvent.SHIFT_DOWN_MASK) {
			return 1;
		} else if (mask==MouseEvent.META_DOWN_MASK) {
			return 4;
		}
		return mask;
	}

	protected void paintCustomFeatures(Graphics g) {
		paintPointSelection(g);
		paintRangeSelection(g);
	}

	protected void paintPointSelection(Graphics g) {
		if (eventHandler.pointData==null) {
			return;
		}
		Point p=chart.getDataView(0).dataIndexToCoord(eventHandler.pointData);
		if (p == null) {
			return;
		}
		int x=p.x;
		int y=p.y;
		JCAxis yaxis=chart.getDataView(0).getYAxis();
		JCAxis xaxis=chart.getDataView(0).getXAxis();
		// Pixel rows and columns of the axis minimum and origin. The drop line ends at yMin, and
		// yZero decides the arrow direction.
		int yMin=chart.getDataView(0).unmap(0,yaxis.getMin()).y;
		int xMin=chart.getDataView(0).unmap(xaxis.getMin(),0).x;
		int yZero=chart.getDataView(0).unmap(0,yaxis.getOrigin()).y;
		// A point now left of the X axis start, for example after a translation, loses its
		// selection. This fires a property change from within paint.
		if (x<xMin) {
			setPointSelectionData(null);
			return;
		}
		if (type==PLOT) {
			int size=6;
			if (chubbyDisplay) {
				// Chubby mode doubles the marker to 12 pixels. The 4-pixel stroke stays set on g
				// for the range band painted next.
				size*=2;
				((Graphics2D) g).setStroke(new BasicStroke(4,BasicStroke.CAP_ROUND,BasicStroke.JOIN_MITER));
			}
			g.setColor(Color.BLACK);
			g.drawLine(x,y,x,yMin);
			g.drawRect(x-size/2,y-size/2,size,size);
		} else if (type==BAR) {
			Image image=null;
			// Screen y grows downward, so y <= yZero means the value is at or above the origin.
			// The down arrow is then drawn above the bar top.
			if (y<=yZero) {
				if (chubbyDisplay) {
					image=IconHelper.createImage("Resources/icons/navigation/BlueArrowDown24.gif");
					if (image!=null) {
						g.drawImage(image,x-11,y-24,24,24,null);
					}
				} else {
					image=IconHelper.createImage("Resources/icons/navigation/BlueArrowDown16.gif");
					if (image!=null) {
						g.drawImage(image,x-7,y-16,16,16,null);
					}
				}
			} else {
				if (chubbyDisplay) {
					image=IconHelper.createImage("Resources/icons/navigation/BlueArrowUp24.gif");
					if (image!=null) {
						g.drawImage(image,x-11,y,24,24,null);
					}
				} else {
					image=IconHelper.createImage("Resources/icons/navigation/BlueArrowUp16.gif");
					if (image!=null) {
						g.drawImage(image,x-7,y,16,16,null);
					}
				}
			}
		}
	}

	protected void paintRangeSelection(Graphics g) {
		if ((eventHandler.rangeData1==null)||(eventHandler.rangeData2==null)||
			(eventHandler.rangeData1.getObject()!=chart.getChartArea())||
				(eventHandler.rangeData2.getObject()!=chart.getChartArea())) {
			return;
		}
		Point start=chart.getDataView(0).dataIndexToCoord(eventHandler.rangeData1);
		Point end=chart.getDataView(0).dataIndexToCoord(eventHandler.rangeData2);
		// Equal x gives a zero-width band, so nothing is drawn.
		if ((end!=null)&&(start!=null)&&(end.x!=start.x)) {
			int left;
			int width;
			// Normalises a drag in either direction. For example, start.x 200 and end.x 120 give
			// left 120 and width 80.
			if (end.x>start.x) {
				left=start.x;
				width=end.x-start.x;
			} else {
				left=end.x;
				width=start.x-end.x;
			}
			JCAxis yaxis=chart.getDataView(0).getYAxis();
			JCAxis xaxis=chart.getDataView(0).getXAxis();
			int top=chart.getDataView(0).unmap(0,yaxis.getMax()).y;
			int bottom=chart.getDataView(0).unmap(0,yaxis.getMin()).y;
			int min=chart.getDataView(0).unmap(xaxis.getMin(),0).x;
			// Clips the band at the X axis start. For example, min 50, left 30 and width 40 become
			// left 50 and width 20. A band lying wholly left of min clears the range.
			if (left<min) {
				if ((left+width)<min) {
					setRangeSelectionStartData(null);
					setRangeSelectionEndData(null);
					return;
				}
				width-=(min-left);
				left=min;
			}
			int height=bottom-top;
			// XOR mode lets the band tint the area while the plotted data stays visible.
			g.setXORMode(new Color(ColorHelper.getTextHighlight().getRGB()^Color.WHITE.getRGB()));
			g.fillRect(left,top,width,height);
			g.setXORMode(Color.BLACK);
		}
	}

	protected void setup() {
		chart.setResetKey(0);
		chart.setCancelKey(0);

		chart.setBackground(Color.white);
		chart.setForeground(Color.black);
		chart.setAbout("Selbedor Hifi Chart");
		chart.setFont(new Font("dialog",Font.PLAIN,10));
		chart.setAllowUserChanges(true);

		chart.getChartArea().setFastAction(true);
		
		// HACK: register event listeners directly to this component
		// as we now have no delegate
		chart.getDataView(0).setXAxis(createDefaultXAxis());
		chart.getDataView(0).setYAxis(createDefaultYAxis());
		chart.addMouseListener(eventHandler);
		chart.addMouseMotionListener(eventHandler);
		chart.addKeyListener(eventHandler);
		// Key bindings and cursors must both be set before any set*Enabled(true) call below. Those
		// calls read keyBindings to build triggers and unbox entries in
		// internalSetModifiersCursor.
		setKeyBindings(null);
		setCursors(null);
		setZoomEnabled(true);
		setRangeSelectionEnabled(true);
		setTranslationEnabled(true);
		setPointSelectionEnabled(true);
		setSeriesSelectionEnabled(true);
		initChart();
	}


	/**
	 * Event handler capable of handling mouse events according
	 * to the chart type.
	 * 
	 */
	protected class EventHandler extends MouseAdapter implements
		MouseMotionListener,KeyListener {


		/**
		 * Handler copies of the selections, read by the paint methods. modifiers holds the
		 * currently held modifier keys.
		 */
		protected com.klg.jclass.chart.JCDataIndex pointData;
		protected com.klg.jclass.chart.JCDataIndex rangeData1;
		protected com.klg.jclass.chart.JCDataIndex rangeData2;
		protected com.klg.jclass.chart.JCDataIndex seriesData;
		protected int modifiers=0;

		/* (non-Javadoc)
		 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
		 */
		public void keyPressed(KeyEvent e) {
			// Keeps only the Shift, Ctrl, Meta and Alt bits (64, 128, 256, 512) of the extended
			// mask and drops the mouse-button bits from 1024 up. For example, Ctrl held while
			// button 1 is down gives 128 + 1024 = 1152, and 1152 % 1024 = 128. That matches the
			// Ctrl binding in keyBindings.
			if (modifiers!=e.getModifiersEx()%1024) {
				modifiers=e.getModifiersEx()%1024;
				internalSetModifiersCursor();
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
		 */
		public void keyReleased(KeyEvent e) {
			if (modifiers!=e.getModifiersEx()) {
				modifiers=e.getModifiersEx();
				internalSetModifiersCursor();
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
		 */
		public void keyTyped(KeyEvent e) {
			// Do Nothing
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
		 */
		public void mouseDragged(MouseEvent e) {
			// The modifiers must equal button 1 plus the range binding exactly. With the default
			// Alt this is 1024 | 512 = 1536, so holding an extra key stops the drag update.
			if (rangeSelectionEnabled&&(e.getModifiersEx()==(MouseEvent.BUTTON1_DOWN_MASK|
					((Number)keyBindings.get(new Integer(RANGE_SELECTION))).intValue()))&&
					(rangeSelectionEnabled)) {
				rangeData2=chart.pick(e.getPoint(),chart.getDataView(0));
				showDrag();
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent e) {
			// Do Nothing
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent e) {
			// Do Nothing
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e) {
			// Each mode is tested independently against exact modifier equality with button 1.
			// With default bindings, a plain left click both selects a series and selects a point.
			if ((keyBindings.get(new Integer(SERIES_SELECTION)))!=null&&
					(e.getModifiersEx()==(MouseEvent.BUTTON1_DOWN_MASK|
					((Number)keyBindings.get(new Integer(SERIES_SELECTION))).intValue()))&&
					(seriesSelectionEnabled)) {
				chart.getDataView(0).setPickFocus(PICK_FOCUS_XY);
				seriesData=chart.pick(e.getPoint(),chart.getDataView(0));
				makeSeriesSelection();
			}
			if ((keyBindings.get(new Integer(POINT_SELECTION)))!=null&&
					(e.getModifiersEx()==(MouseEvent.BUTTON1_DOWN_MASK|
					((Number)keyBindings.get(new Integer(POINT_SELECTION))).intValue()))&&
					(pointSelectionEnabled)) {
				chart.getDataView(0).setPickFocus(PICK_FOCUS_XY);
				pointData=chart.pick(e.getPoint(),chart.getDataView(0));
				makePointSelection();
			}
			if ((keyBindings.get(new Integer(RANGE_SELECTION)))!=null&&
					(e.getModifiersEx()==(MouseEvent.BUTTON1_DOWN_MASK|
					((Number)keyBindings.get(new Integer(RANGE_SELECTION))).intValue()))&&
					(rangeSelectionEnabled)) {
				// Range ends are picked by X distance only. Both ends start at the press point, so
				// the band starts with zero width.
				chart.getDataView(0).setPickFocus(PICK_FOCUS_X);
				rangeData1=chart.pick(e.getPoint(),chart.getDataView(0));
				rangeData2=chart.pick(e.getPoint(),chart.getDataView(0));
				startDrag();
			}
			if ((keyBindings.get(new Integer(ZOOM)))!=null&&(e.getModifiersEx()==
					(MouseEvent.BUTTON1_DOWN_MASK|((Number)keyBindings.get(
					new Integer(ZOOM))).intValue()))&&(zoomEnabled)) {
				startZoom();
			}
			if ((keyBindings.get(new Integer(TRANSLATION)))!=null&&
					(e.getModifiersEx()==(MouseEvent.BUTTON1_DOWN_MASK|
					((Number)keyBindings.get(new Integer(TRANSLATION))).intValue
					()))&&(translationEnabled)) {
				startTranslation();
			}
			// The same modifiers with button 3 clear the corresponding mode instead.
			if ((keyBindings.get(new Integer(SERIES_SELECTION)))!=null&&
					(e.getModifiersEx()==(MouseEvent.BUTTON3_DOWN_MASK|
					((Number)keyBindings.get(new Integer(SERIES_SELECTION))).
							intValue()))&&(seriesSelectionEnabled)) {
				clearSeriesSelection();
			}
			if ((keyBindings.get(new Integer(POINT_SELECTION)))!=null&&
					(e.getModifiersEx()==(MouseEvent.BUTTON3_DOWN_MASK|
					((Number)keyBindings.get(new Integer(POINT_SELECTION))).
							intValue()))&&(pointSelectionEnabled)) {
				clearPointSelection();
			}
			if ((keyBindings.get(new Integer(RANGE_SELECTION)))!=null&&
					(e.getModifiersEx()==(MouseEvent.BUTTON3_DOWN_MASK|
					((Number)keyBindings.get(new Integer(RANGE_SELECTION))).
							intValue()))&&(rangeSelectionEnabled)) {
				clearRangeSelection();
			}
			if ((keyBindings.get(new Integer(ZOOM)))!=null&&(e.getModifiersEx()==
					(MouseEvent.BUTTON3_DOWN_MASK|((Number)keyBindings.get(
					new Integer(ZOOM))).intValue()))&&(zoomEnabled)) {
				clearZoom();
			}
			if ((keyBindings.get(new Integer(TRANSLATION)))!=null&&
					(e.getModifiersEx()==(MouseEvent.BUTTON3_DOWN_MASK|
					((Number)keyBindings.get(new Integer(TRANSLATION))).intValue
					()))&&(translationEnabled)) {
				clearTranslation();
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */

		public void mouseReleased(MouseEvent e) {
			if (rangeSelectionEnabled&&e.getButton()==MouseEvent.BUTTON1&&(e.getModifiersEx()==
					((Number)keyBindings.get(new Integer(RANGE_SELECTION))).intValue())&&
					(rangeSelectionEnabled)) {
				rangeData2=chart.pick(e.getPoint(),chart.getDataView(0));
				endDrag();
			}
		}

		protected void clearPointSelection() {
			pointData=null;
			setPointSelectionData(null);
			chart.repaint();
		}

		protected void clearRangeSelection() {
			rangeData1=null;
			rangeData2=null;
			setRangeSelectionStartData(null);
			setRangeSelectionEndData(null);
			chart.repaint();
		}

		protected void clearSeriesSelection() {
			seriesData=null;
			setSeriesSelectionData(null);
			initChart();
		}

		protected void clearTranslation() {
			// Ends suspension and reapplies custom or default bounds, returning the axes from a
			// zoomed or translated view.
			setSuspended(false);
			internalSetChartAxesBounds();
		}

		protected void clearZoom() {
			setSuspended(false);
			internalSetChartAxesBounds();
		}

		protected void endDrag() {
			// Ends fewer than 3 pixels apart, or outside the plot area, count as a click and clear the range.
			if (rangeData1==null||rangeData2==null||Math.abs(chart.getDataView(0).dataIndexToCoord(rangeData2).x-
					chart.getDataView(0).dataIndexToCoord(rangeData1).x)<3) {
				rangeData1=null;
				rangeData2=null;
				setRangeSelectionEndData(null);
				setRangeSelectionStartData(null);
				return;
			}
			// Start and end are ordered by data X value, not by drag direction. The end is
			// assigned first, so listeners of the start event already see the new end.
			double start=rangeData1.getSeries().getX(rangeData1.getPoint());
			double end=rangeData2.getSeries().getX(rangeData2.getPoint());
			if (end<start) {
				// The end setter overwrites rangeData2, so the start is taken before it.
				com.klg.jclass.chart.JCDataIndex first=rangeData2;
				setRangeSelectionEndData(rangeData1);
				setRangeSelectionStartData(first);
			} else {
				setRangeSelectionEndData(rangeData2);
				setRangeSelectionStartData(rangeData1);
			}
		}

		protected void makePointSelection() {
			// A pick that lands outside the chart area, or finds nothing, clears the point
			// selection.
			if ((pointData!=null)&&(pointData.getObject()==chart.getChartArea())) {
				chart.repaint();
				// pointData already holds the new value here, so setPointSelectionData finds its
				// mirror unchanged and does not repaint. The explicit repaint above covers that.
				setPointSelectionData(pointData);
			} else {
				pointData=null;
				setPointSelectionData(null);
			}
		}

		protected void makeSeriesSelection() {
			if ((seriesData!=null)&&(seriesData.getObject()==chart.getChartArea())) {
				setSeriesSelectionData(seriesData);
			} else {
				seriesData=null;
				setSeriesSelectionData(null);
			}
		}

		protected void showDrag() {
			if ((rangeData1==null)||(rangeData2==null)) {
				return;
			}
			// Repaints only while the drag end is inside the chart area; otherwise the last drawn
			// band stays.
			if (rangeData2.getObject()==chart.getChartArea())
			chart.repaint();
		}

		/**
		 * If the press was outside the chart area, any earlier range is cleared.
		 */
		protected void startDrag() {
			if ((rangeData1!=null)&&(rangeData2!=null)&&
					(rangeData1.getObject()==chart.getChartArea())&&(rangeData2.
						getObject()==chart.getChartArea())) {
				chart.repaint();
			} else {
				rangeData1=null;
				rangeData2=null;
				setRangeSelectionEndData(null);
				setRangeSelectionStartData(null);
			}
		}

		/**
		 * The chart's own trigger performs the translation. This only stops initChart from
		 * resetting the axes meanwhile.
		 */
		protected void startTranslation() {
			setSuspended(true);
		}

		protected void startZoom() {
			setSuspended(true);
		}
	}
}
