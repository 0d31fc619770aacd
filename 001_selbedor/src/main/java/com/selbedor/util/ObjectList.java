package com.selbedor.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * A list that takes only elements of one type and gives arrays of that type.
 */
public class ObjectList {
	private final Class elementType;
	private final List<Object> elements = new ArrayList<Object>();

	public ObjectList(Class elementType) {
		this.elementType = elementType;
	}

	public void add(Object o) {
		if (!elementType.isInstance(o))
			throw new IllegalArgumentException(o + " is not a " + elementType.getName());
		elements.add(o);
	}

	/** An array of the element type. */
	public Object[] toArray() {
		return toArray(elementType);
	}

	/** An array of the given component type. */
	public Object[] toArray(Class componentType) {
		return elements.toArray((Object[]) Array.newInstance(componentType, elements.size()));
	}
}
