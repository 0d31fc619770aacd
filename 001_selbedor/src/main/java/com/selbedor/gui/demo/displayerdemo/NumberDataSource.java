/*
 * Sends number values to registered number consumers, either once through setValue or every second
 * from a random walk started by startRandom. Each value goes through dispatchValue, which also
 * stores it as the walk's current point, so values set by hand or fed back move the walk. Adding a
 * consumer registers the NumberConsumer it returns from getDataConsumer. A consumer that is also a
 * data source gets the feedback consumer, and the values it sends are passed on to all consumers.
 */
package com.selbedor.gui.demo.displayerdemo;

import com.selbedor.gui.adapters.FeedbackConsumerSupport;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataSource;
import com.selbedor.gui.displayers.DataSourceSupport;
import com.selbedor.gui.displayers.DataState;
import com.selbedor.gui.displayers.NumberConsumer;
import com.selbedor.util.CommonException;

import java.beans.PropertyVetoException;
import java.util.Map;

/**
 * Data source that dispatches number values (set or random) to number consumers.
 */
public class NumberDataSource extends DataSourceSupport {
	double min = -10.0;
	double max = 10.0;
	double value = 0.0;
	private Thread randomThread;
	private volatile boolean shouldRun = false;


	private Map characteristics;
	
	/**
	 * Registered on consumers that are data sources. Numbers and numeric strings they send are
	 * re-dispatched; other objects and unparsable strings are dropped.
	 */
	private FeedbackConsumerSupport feedback = new FeedbackConsumerSupport()
	{
		protected void updateRequest(long timestamp, Number value)
		{
			dispatchValue(value.doubleValue());
		}
		
		protected void updateRequest(long timestamp, Object value)
		{
			if (value instanceof Number)
				dispatchValue(((Number)value).doubleValue());
		}
		
		protected void updateRequest(long timestamp, String value)
		{
			try
			{
				double d = Double.parseDouble(value);
				dispatchValue(d);
			}
			catch (Exception e) { }
		}

	};

	public NumberDataSource()
	{
		super(new Class[] { NumberConsumer.class });
	}

	public void startRandom()
	{
		shouldRun = true;
		// Each call starts a new thread. stopRandom clears the flag, and the loop ends after its
		// current sleep, up to one second later.
		randomThread = new Thread()
		{
			public synchronized void run()
			{
				while (shouldRun)
				{
					dispatchValue(newRandomValue());
					try
					{
						sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		randomThread.start();
	}
	public void stopRandom()
	{
		shouldRun = false;
	}

	private double newRandomValue()
	{
		// The step is up to a tenth of the range in either direction: with min -10 and max 10 it
		// lies in [-2, 2). If the value would leave the range, it moves the other way by the same
		// amount; for example, 9.5 with step 1.6 gives 7.9, not 11.1.
		double step = (max-min) / 10 * (Math.random()-0.5) * 2.0;
		double next = value + step;
		if (next > max)
			value -= Math.abs(step);
		else if (next < min)
			value += Math.abs(step);
		else
			value = next;
		return value;
	}

	private void dispatchValue(double value)
	{
		this.value = value;
		Number n = new Double(value);
		System.out.println("DISPATCHING "+n);
		for (int i = 0; i < getConsumers().length; i++)
		{
			try
			{
				((NumberConsumer)getConsumers()[i]).updateValue(System.currentTimeMillis(), n);
			}
			catch (CommonException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void addConsumers(DataConsumer[] consumers)
	{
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

	public void setCharacteristics(Map c)
	{
		characteristics = c;

		// set the data originator
		c.put("dataOriginator", this);

		if (c.containsKey("minimum"))
			min = ((Number)c.get("minimum")).doubleValue();

		if (c.containsKey("maximum"))
			max = ((Number)c.get("maximum")).doubleValue();

		for (int i = 0; i < getConsumers().length; i++)
			getConsumers()[i].setCharacteristics(c);
	}

	public void setDataState(DataState state)
	{
		for (int i = 0; i < getConsumers().length; i++)
			getConsumers()[i].updateDataState(state);
	}

	/**
	 * Adds the consumer's number consumer; a consumer that is also a data source gets the feedback consumer.
	 */
	public void addConsumer(DataConsumer consumer) throws PropertyVetoException
	{
		// get number consumer first
super.addConsumer(consumer.getDataConsumer(NumberConsumer.class));
		
		if (consumer instanceof DataSource)
		{
			DataSource ds = (DataSource)consumer;
			try{
				ds.addConsumer(feedback);
			}
			catch (Exception e) { e.printStackTrace(); }
		}
	}
	
	public void setValue(Number value)
	{
		dispatchValue(value.doubleValue());
	}
	
	public void setValue(double value)
	{
		dispatchValue(value);
	}
}
