/*
 * Pushes display characteristics to every registered consumer: setTitle and setFormat each build a
 * one-entry map, keyed "displayName" or "format", and hand it to every consumer registered at that
 * moment.
 */
package com.selbedor.gui.demo.displayerdemo;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataSourceSupport;

import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;

/**
 * Data source that pushes common characteristics (format, title) to its consumers.
 */
public class CommonDataSource extends DataSourceSupport {

	private Thread randomThread;
	

	public CommonDataSource(Class[] supportedTypes)
	{
		super(supportedTypes);
	}

	public void addConsumers(DataConsumer[] consumers)
	{
		// A vetoed consumer is only printed; the loop goes on, so the remaining consumers are
		// still added.
		for (int i = 0; i < consumers.length; i++)
		{
			try
			{
				addConsumer(consumers[i]);
			}
			catch (PropertyVetoException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void setFormat(String format)
	{
		// A fresh map is built on each call and holds only this one key, so consumers receive just
		// the characteristic that changed.
		Map c = new HashMap();
		c.put("format", format);
		for (int i = 0; i < getConsumers().length; i++)
			getConsumers()[i].setCharacteristics(c);
	}
	
	public void setTitle(String name)
	{
		Map c = new HashMap();
		c.put("displayName", name);
		for (int i = 0; i < getConsumers().length; i++)
			getConsumers()[i].setCharacteristics(c);
	}
	
}
