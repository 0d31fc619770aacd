package edu.stanford.slac.evgui.model;

import edu.stanford.slac.evgui.EvguiProperties;

/**
 * A modifier bit field of the 128-bit pattern, kept in PNBN unit <code>unit</code>.
 * Identity equality: modifiers are renamed while they are map keys.
 */
public class Modifier {
	private final int unit;
	private String name;
	private String category = "";
	private int position;
	private int length;
	private boolean userEditable;
	private boolean fromMpg;
	
	public Modifier(int unit) {
		this.unit = unit;
		this.name = String.format(EvguiProperties.NEW_MODIFIER_BIT_NAME_FORMAT, unit);
	}

	public int getUnit() {
		return unit;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category == null ? "" : category;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isUserEditable() {
		return userEditable;
	}

	public void setUserEditable(boolean userEditable) {
		this.userEditable = userEditable;
	}

	public boolean isFromMpg() {
		return fromMpg;
	}

	public void setFromMpg(boolean fromMpg) {
		this.fromMpg = fromMpg;
	}

	/** True if the modifier's bits lie inside the 128 pattern bits. */
	public boolean isUsedForRate() {
		return position >= 0 && length > 0 && position + length <= EvguiProperties.NR_RATE_BITS;
	}
}
