/*
 * Each getter reads a colour from the UIManager defaults and falls back to the matching AWT
 * SystemColor when the look and feel has none.
 */
package com.selbedor.gui.components.util;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.UIManager;

/**
 * Look-and-feel colours.
 */
public class ColorHelper {
	public static Color getControl() {
		Color c = UIManager.getColor("control");
		return c != null ? c : SystemColor.control;
	}

	public static Color getTextHighlight() {
		Color c = UIManager.getColor("textHighlight");
		return c != null ? c : SystemColor.textHighlight;
	}
}
