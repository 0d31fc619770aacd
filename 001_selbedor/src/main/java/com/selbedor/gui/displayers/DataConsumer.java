package com.selbedor.gui.displayers;

import java.util.Map;

/**
 * Receives data characteristics and state from a data source.
 */
public interface DataConsumer {
	void setCharacteristics(Map characteristics);

	void updateDataState(DataState state);

	/** The part of this consumer that implements type, or null. */
	DataConsumer getDataConsumer(Class type);
}
