/*
 * One modifier setting within a beam rate: the modifier it names, frequency, one-based offset,
 * value, and a comma-separated list of input bits. PatternsProcessor turns frequency, offset and
 * value into a per-RSI pattern.
 */
package edu.stanford.slac.evgui.model;

import java.io.Serializable;

public class ModifierConfig implements Serializable {
	private static final long serialVersionUID = -5151936690927292188L;
	
	private int frequency;
	private int offset;
	private int value;
	
	private String modifierBitName;
	public String inputBitNames;
	
	/**
	 * Offset and value start at 1; frequency starts at 0 but reads as 1.
	 */
	public ModifierConfig(String name) {
		this.modifierBitName = name;
		inputBitNames = new String();
		this.offset = 1;
		this.value = 1;
	}

	public String getModifierBitName() {
		return modifierBitName;
	}

	public void setModifierBitName(String modifierBitName) {
		this.modifierBitName = modifierBitName;
	}

	public int getFrequency() {
		// The getter clamps and stores, so a stored value below 1, such as from deserialization,
		// reads as 1.
		if(frequency < 1) frequency = 1;
		return frequency;
	}

	public void setFrequency(int frequency) {
		if(frequency < 1) frequency = 1;
		this.frequency = frequency;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		// The offset is one-based and PatternsProcessor subtracts 1 to get an index, so it is kept
		// at 1 or more.
		if(offset < 1) offset = 1;
		this.offset = offset;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
