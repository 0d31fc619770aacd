/*
 * A data consumer that receives timestamped number values.
 */
package com.selbedor.gui.displayers;

import com.selbedor.util.CommonException;

/**
 * Receives number values.
 */
public interface NumberConsumer extends DataConsumer {
	void updateValue(long timestampMillis, Number value) throws CommonException;
}
