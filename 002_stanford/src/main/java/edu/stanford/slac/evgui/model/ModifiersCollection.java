/*
 * Stores modifiers in insertion order in a list and by name in a map, and keeps the two in step.
 * Iteration and index access follow the list; name lookup uses the key taken when the modifier was
 * added or renamed through changeName. Renaming a Modifier directly leaves its old key in the map.
 */
package edu.stanford.slac.evgui.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class ModifiersCollection implements Iterable<Modifier>{
	private final HashMap<String, Modifier> modifierBitsByName;
	private final LinkedList<Modifier> modifierBits;
	
	public ModifiersCollection() {
		modifierBitsByName = new HashMap<String, Modifier>();
		modifierBits = new LinkedList<Modifier>();
	}
	
	public void add(Modifier mb) {
		// A duplicate name replaces the map entry, but the list keeps both modifiers.
		modifierBitsByName.put(mb.getName(), mb);
		modifierBits.add(mb);
	}
	
	public boolean remove(Modifier mb) {
		modifierBitsByName.remove(mb.getName());
		return modifierBits.remove(mb);
	}
	
	public Modifier getFirst() {
		return modifierBits.getFirst();
	}
	
	public int size() {
		return modifierBits.size();
	}
	
	public Modifier get(String name) {
		return modifierBitsByName.get(name);
	}
	
	public Modifier get(int index) {
		return modifierBits.get(index);
	}
	
	@Override
	public Iterator<Modifier> iterator() {
		return modifierBits.iterator();
	}

	public void changeName(String oldName, String newName) {
		// Does nothing when newName is taken; an unknown oldName gives null and a
		// NullPointerException.
		if(modifierBitsByName.containsKey(newName)) return;
		Modifier modifierBit = modifierBitsByName.remove(oldName);
		modifierBit.setName(newName);
		modifierBitsByName.put(newName, modifierBit);
	}

}
