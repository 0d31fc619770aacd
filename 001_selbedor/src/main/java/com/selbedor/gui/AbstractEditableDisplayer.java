package com.selbedor.gui;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataSource;
import com.selbedor.gui.displayers.DataSourceSupport;
import com.selbedor.gui.displayers.NumberConsumer;
import com.selbedor.util.CommonException;

import java.beans.PropertyVetoException;

/**
 * A number displayer the user can change: the change goes to its own
 * consumers; values set by the program are not sent back.
 */
public abstract class AbstractEditableDisplayer extends AbstractNumberDisplayer implements DataSource {
	private static final long serialVersionUID = 1L;
	private final DataSourceSupport consumers = new DataSourceSupport(new Class[] { NumberConsumer.class });
	/** True while the program sets the shown value. */
	protected boolean setting;

	public void addConsumer(DataConsumer consumer) throws PropertyVetoException {
		consumers.addConsumer(consumer);
	}

	public DataConsumer[] getConsumers() {
		return consumers.getConsumers();
	}

	/** Shows the value with the feedback guard on. */
	protected void showValue() {
		setting = true;
		try {
			showSetValue();
		} finally {
			setting = false;
		}
	}

	protected abstract void showSetValue();

	/** Sends a value the user chose to the consumers. */
	protected void userChanged(double v) {
		if (setting)
			return;
		value = v;
		for (DataConsumer c : getConsumers()) {
			try {
				((NumberConsumer) c).updateValue(System.currentTimeMillis(), v);
			} catch (CommonException e) {
				e.printStackTrace();
			}
		}
	}
}
