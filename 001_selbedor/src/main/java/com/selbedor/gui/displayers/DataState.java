package com.selbedor.gui.displayers;

/**
 * The state of the data a consumer shows: "Not Initialized", "Normal", "Timeout",
 * "Warning", "Error" or "Alarm".
 */
public class DataState {
	private final String name;

	public DataState(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
