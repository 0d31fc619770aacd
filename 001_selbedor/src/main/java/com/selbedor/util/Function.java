package com.selbedor.util;

/**
 * A unit transformation function of a chart series.
 */
public interface Function {
}
