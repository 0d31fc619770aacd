package com.selbedor.gui.displayers;

import java.beans.PropertyVetoException;

/**
 * Sends data to its consumers.
 */
public interface DataSource {
	void addConsumer(DataConsumer consumer) throws PropertyVetoException;

	DataConsumer[] getConsumers();
}
