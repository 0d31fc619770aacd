package com.selbedor.gui.components.hifichart;

import com.selbedor.gui.components.chart.ScaleType;
import com.selbedor.util.Function;

import java.awt.Color;

/**
 * Interface for coordinate data on one axis in a chart series
 */
public interface HifiSeriesSingleAxisData {
	
	/**
	 * Return all the data on this axis
	 * @return
	 */
	public double[] getSeriesCoordinates();
	
	/**
	 * Return the scale type of this axis
	 * @return
	 */
	public ScaleType getScale();
	
	/**
	 * Return the bottom of the axis for this series
	 * @return
	 */
	public double getMin();
	
	/**
	 * Return the top of the axis for this series
	 * @return
	 */
	public double getMax();
	
	/**
	 * Return the units of the dimension plotted on this axis in this series
	 * @return String with the units.
	 */
	public String getUnits();
	
	/**
	 * Return the label of that you want to see for this series on the axis
	 * @return
	 */
	public String getName();
	
	/**
	 * Returns the color set for this series
	 * @return
	 */
	public Color getColor();
	
	/**
	 * Returns the unit transformation function defined for this series
	 * @return The transformation function of this series
	 */
	public Function getTransformationFunction();
	
	/**
	 * Sets the transformation function for this series
	 * @param newFunc The new transformation function
	 */
	public void setTransformationFunction(Function newFunc);
	
	/**
	 * add a point with a new value for this axis
	 * @param coord1
	 */
	public void addPoint(double coord1);
	
	/**
	 * Removes count points from the series. The points must be the first ones.
	 * @param count
	 */
	public void removeOldest(int count);
}
