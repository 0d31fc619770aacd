/*
 * Each call returns a new, mutable hints map that turns on both shape and text antialiasing.
 */
package com.selbedor.gui.components.util;

import java.awt.RenderingHints;
import java.util.Map;

/**
 * Rendering hints.
 */
public class PaintHelper {
	@SuppressWarnings("rawtypes")
	public static Map getAntialiasingHints() {
		RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return hints;
	}
}
