package edu.stanford.slac.evgui.model;

/**
 * A hardware input of the EVG: its name and a description kept in memory.
 */
public class InputBit {
	private String name;
	private String description = "";
	
	public InputBit(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
