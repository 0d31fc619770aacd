package com.selbedor.util;

/**
 * Debug output, printed only when the system property selbedor.debug is true.
 */
public class Debug {
	public static void out(String s) {
		if (Boolean.getBoolean("selbedor.debug"))
			System.out.println(s);
	}
}
