package com.selbedor.gui.components.chart;

/**
 * Scale of a chart axis.
 */
public enum ScaleType {
	LINEAR
}
