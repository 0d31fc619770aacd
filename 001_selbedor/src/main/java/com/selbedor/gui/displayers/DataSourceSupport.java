/*
 * Keeps a list of consumers without duplicates, accepting a consumer only when it is an instance
 * of at least one supported type and vetoing any other with a PropertyVetoException. getConsumers
 * returns a fresh array copied from the list.
 */
package com.selbedor.gui.displayers;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the consumers of a data source that are of one of its supported types.
 */
public class DataSourceSupport implements DataSource {
	private final Class[] supportedTypes;
	private final List<DataConsumer> consumers = new CopyOnWriteArrayList<DataConsumer>();

	public DataSourceSupport(Class[] supportedTypes) {
		this.supportedTypes = supportedTypes;
	}

	/**
	 * With an empty supportedTypes array every consumer is vetoed. A consumer already in the list
	 * (by equals) is not added a second time.
	 */
	public void addConsumer(DataConsumer consumer) throws PropertyVetoException {
		boolean supported = false;
		for (Class type : supportedTypes)
			supported |= type.isInstance(consumer);
		if (!supported)
			throw new PropertyVetoException("unsupported consumer " + consumer,
					new PropertyChangeEvent(this, "consumers", null, consumer));
		if (!consumers.contains(consumer))
			consumers.add(consumer);
	}

	public DataConsumer[] getConsumers() {
		return consumers.toArray(new DataConsumer[0]);
	}
}
