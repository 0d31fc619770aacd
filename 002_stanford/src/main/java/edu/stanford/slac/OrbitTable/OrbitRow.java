/*
 * Holds one BPM line of the orbit table as text and integer color codes, ready for
 * OrbitTable.createTable to serialize to XML under the alias OrbitRow. The constructor does all
 * the formatting, and no field changes afterward.
 */
package edu.stanford.slac.OrbitTable;

import edu.stanford.slac.BSADataRecordColorAPI;

import java.awt.Color;

public class OrbitRow {
	
	/**
	 * Maps a color to an integer code by exact equals, testing in order, so the first match wins.
	 * Any unmatched color falls back to 3, the same code as BLACK, and a null color throws.
	 */
	static private int toXSLColor (Color C) {
		if			(C.equals(Color.RED))							return 0;
		else if	(C.equals(Color.CYAN))							return 1;
		else if	(C.equals(Color.YELLOW))						return 2;
		else if	(C.equals(Color.BLACK))							return 3;
		else if	(C.equals(Color.WHITE))							return 4;
		else if	(C.equals(Color.MAGENTA))						return 5;
		else if	(C.equals(Color.GRAY))							return 6;
		else if	(C.equals(Color.GREEN))							return 7;
		else if	(C.equals(Color.BLUE))							return 8;
		else if	(C.equals(Color.ORANGE))						return 9;
		else if	(C.equals(BSADataRecordColorAPI.getFeedbackColor()))	return 10;
		else 																return 3;
	}
	
	private String bpm_physics_name;
	private String bpm_pv_name;
	
	private String bpm_x;
	private int bpm_x_color;
	private String bpm_y;
	private int bpm_y_color;
	private String bpm_i;
	private int bpm_i_color;
	
	private String state;
	private int state_color;

	public OrbitRow(String physics_name, String pv_name, 
			double x, Color x_color,
			double y, Color y_color,
			double i, Color i_color,
			String state, Color state_color) {

		bpm_physics_name = physics_name;
		bpm_pv_name = pv_name;
		
		// Rounds to three decimals in the default locale, so 0.12345 becomes "0.123".
		bpm_x = String.format("%.3f", x);
		bpm_x_color = toXSLColor(x_color);
		bpm_y = String.format("%.3f", y);
		bpm_y_color = toXSLColor(y_color);
		bpm_i = String.format("%.3f", i);
		bpm_i_color = toXSLColor(i_color);
		
		this.state = state;
		this.state_color = toXSLColor(state_color);
	}
}
