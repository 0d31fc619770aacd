package com.selbedor.gui.adapters;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataState;
import com.selbedor.gui.displayers.NumberConsumer;

import java.util.Map;

/**
 * A consumer that passes a value set by the user in an editable displayer back
 * to the source as an update request.
 */
public abstract class FeedbackConsumerSupport implements NumberConsumer {

	public FeedbackConsumerSupport() {
	}

	protected void updateRequest(long timestamp, Number value) {
	}

	protected void updateRequest(long timestamp, Object value) {
	}

	protected void updateRequest(long timestamp, String value) {
	}

	public void updateValue(long timestamp, Number value) {
		updateRequest(timestamp, value);
	}

	public void setCharacteristics(Map characteristics) {
	}

	public void updateDataState(DataState state) {
	}

	public DataConsumer getDataConsumer(Class type) {
		return type.isInstance(this) ? this : null;
	}
}
