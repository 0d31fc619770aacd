package com.selbedor.gui.components.hifichart;

/**
 * interface for HifiChart data series
 */
public interface HifiSeriesData {

	/**
	 * Returns the provider of data for the x (or described) axis
	 * @return
	 */
	public HifiSeriesSingleAxisData getIndependentCoordinates();
	
	/**
	 * Returns the provider of data for the y (described) axis
	 * @return
	 */
	public HifiSeriesSingleAxisData getDependentCoordinates();
	
	/**
	 * Returns the value for the x-axis label if this series is displayed as one of a set of independent series.
	 * @return
	 */
	public double getDescriptionCoordinate();
	
	/**
	 * Returns the index of the Y series - to which group the series belong. For example the screen number that has the X position
	 */
	public int getDescriptionIdentifier();

}
