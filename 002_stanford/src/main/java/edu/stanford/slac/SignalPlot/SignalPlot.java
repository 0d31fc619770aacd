/*
 * Builds a JFreeChart line chart for an XY dataset and shows it in one panel held in a static
 * field, so every SignalPlot instance draws into the same panel. create assembles the axes, a
 * renderer styling series 0 and a bare plot, then returns the chart; draw must then be called with
 * that chart to display it.
 */
package edu.stanford.slac.SignalPlot;

import java.awt.Color;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultXYDataset;

public class SignalPlot {
	/**
	 * Created with no chart; shared by all instances, so the last draw call wins.
	 */
	public final static ChartPanel chartPanel = new ChartPanel ( null, false );
	public static final int DateAxis = 1;
	public static final int NumberAxis = 2;
	private static int RequestedAxis = 0;
	
	
	public JFreeChart create ( DefaultXYDataset dataset, int DomainAxis, String domainAxisName, String rangeAxisName ) {
		
		RequestedAxis = DomainAxis;
		
		ValueAxis domainAxis = null;
		// The DomainAxis argument picks the axis type: 1 gives a date axis, 2 a numeric one.
		if ( DateAxis == DomainAxis ) {
			domainAxis = new DateAxis ( domainAxisName );
		}
		if ( NumberAxis == DomainAxis ) {
			domainAxis = new NumberAxis ( domainAxisName );
		}
		ValueAxis rangeAxis  = new NumberAxis ( rangeAxisName );
		rangeAxis.setTickMarksVisible ( false );
		// Only series 0 is styled, as a cyan line path with no point shapes; other series keep
		// renderer defaults.
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer ();
		renderer.setDrawSeriesLineAsPath ( true );
		renderer.setSeriesPositiveItemLabelPosition ( 0, new ItemLabelPosition() );
		renderer.setSeriesPaint ( 0, Color.cyan );
		renderer.setSeriesShapesVisible ( 0, false );
		
		XYPlot plot = new XYPlot ( dataset, domainAxis, rangeAxis, renderer );
		plot.setBackgroundPaint ( null );
		plot.setDomainGridlinesVisible ( false );
		plot.setOutlineVisible ( false );
		plot.setRangeGridlinesVisible ( false );
		plot.setOrientation ( PlotOrientation.VERTICAL );
		plot.setRangeZeroBaselineVisible ( true );
		
		// Empty title, and false omits the legend.
		JFreeChart chart = new JFreeChart ( "", JFreeChart.DEFAULT_TITLE_FONT, plot, false );
		chart.setBackgroundPaint ( null );
		// Building a chart restyles the shared panel even before draw is called.
		chartPanel.setBackground ( Color.WHITE );
		return chart;
	}
	
	public void draw ( JFreeChart chart ) {
		chartPanel.setChart ( chart );
	}
	
	
	public static void main ( String args[] ) {
	}
}
