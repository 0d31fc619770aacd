/*
 * Panel laying out nine number displayers in nested split panes and collecting their consumers in
 * one list for a data source to feed. Simple displayers join the list themselves. The trend and
 * profile displayers each add consumers obtained per series name through getConsumer, so a source
 * fed these consumers reaches every display.
 */
package com.selbedor.gui.demo.displayerdemo;

import com.selbedor.gui.DialKnobDisplayer;
import com.selbedor.gui.GaugerDisplayer;
import com.selbedor.gui.LabelDisplayer;
import com.selbedor.gui.LongNumberDisplayer;
import com.selbedor.gui.PiperDisplayer;
import com.selbedor.gui.SliderDisplayer;
import com.selbedor.gui.SpikeProfileDisplayer;
import com.selbedor.gui.SpikeTrendDisplayer;
import com.selbedor.gui.WheelswitchDisplayer;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.util.ObjectList;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Panel with various number displayers arranged in split panes.
 */
public class NumberDisplayerPanel extends JPanel {
	private GaugerDisplayer gauger;
	
	/**
	 * Entries follow the order of the add calls in initialize: seven single displayers, then one
	 * trend series, then nine profile series, seventeen in all.
	 */
	private ObjectList list =
		new ObjectList(
			com.selbedor.gui.displayers.DataConsumer.class);

public NumberDisplayerPanel() {
	super();
	initialize();
}

private void initialize() {
	setLayout(new BorderLayout());

	JSplitPane pane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	add(pane1);

	JSplitPane paneL = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JSplitPane paneL1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JSplitPane paneL2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	pane1.add(paneL, JSplitPane.LEFT);
	paneL.add(paneL1, JSplitPane.TOP);
	paneL.add(paneL2, JSplitPane.BOTTOM);

	JSplitPane paneR = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JSplitPane paneR1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	JSplitPane paneR2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	JSplitPane paneR3 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	pane1.add(paneR, JSplitPane.RIGHT);
	paneR.add(paneR1, JSplitPane.TOP);
	paneR.add(paneR3, JSplitPane.BOTTOM);

	// Divider positions are in pixels, measured from the top of a vertical split and from the left
	// of a horizontal one.
	paneL.setDividerLocation(250);
	paneL1.setDividerLocation(130);
	paneR.setDividerLocation(190);
	paneR1.setDividerLocation(320);
	

	WheelswitchDisplayer ws = new WheelswitchDisplayer();
	paneL1.add(ws, JSplitPane.TOP);
	list.add(ws);
	
	// getGaugerDisplayer creates the gauger on first use and then returns the same one, so the
	// pane and the list get one instance.
	paneR1.add(getGaugerDisplayer(), JSplitPane.LEFT);
	list.add(getGaugerDisplayer());

	SliderDisplayer slider = new SliderDisplayer();
	paneL1.add(slider, JSplitPane.BOTTOM);
	list.add(slider);

	DialKnobDisplayer knob = new DialKnobDisplayer();
	paneR1.add(knob, JSplitPane.RIGHT);
	list.add(knob);

	LabelDisplayer label = new LabelDisplayer();
	paneL2.add(label, JSplitPane.TOP);
	list.add(label);
	
	PiperDisplayer piper = new PiperDisplayer();
	paneR2.add(piper, JSplitPane.LEFT);
	list.add(piper);

	LongNumberDisplayer longNumber = new LongNumberDisplayer();
	paneL2.add(longNumber, JSplitPane.BOTTOM);
	list.add(longNumber);

	SpikeTrendDisplayer trend = new SpikeTrendDisplayer();
	paneR2.add(trend, JSplitPane.RIGHT);

	list.add(trend.getConsumer("Series 1", com.selbedor.gui.displayers.NumberConsumer.class));

	// paneR2 received its trend above but joins the component tree only here, in the left half of
	// paneR3, with the profile to its right.
	paneR3.add(paneR2, JSplitPane.LEFT);

	SpikeProfileDisplayer profile = new SpikeProfileDisplayer();
	paneR3.add(profile, JSplitPane.RIGHT);

	// Each name gives the profile a separate consumer; nine names in three groups are registered
	// here.
	list.add(profile.getConsumer("n1 Series1", com.selbedor.gui.displayers.NumberConsumer.class));
	list.add(profile.getConsumer("n2 Series1", com.selbedor.gui.displayers.NumberConsumer.class));
	list.add(profile.getConsumer("n3 Series1", com.selbedor.gui.displayers.NumberConsumer.class));
	
	list.add(profile.getConsumer("n1.2 Series2", com.selbedor.gui.displayers.NumberConsumer.class));
	list.add(profile.getConsumer("n2.2 Series2", com.selbedor.gui.displayers.NumberConsumer.class));
	list.add(profile.getConsumer("n3.2 Series2", com.selbedor.gui.displayers.NumberConsumer.class));
	list.add(profile.getConsumer("n4.2 Series2", com.selbedor.gui.displayers.NumberConsumer.class));

	list.add(profile.getConsumer("n1.3", com.selbedor.gui.displayers.NumberConsumer.class));
	list.add(profile.getConsumer("n2.3", com.selbedor.gui.displayers.NumberConsumer.class));
	
}
/**
 * @return com.selbedor.gui.displayers.DataConsumer[]
 */
public DataConsumer[] getNumberConsumers() {
	// Returns the list as a DataConsumer array, holding the displayers and the per-series
	// consumers alike.
	return (DataConsumer[])list.toArray();
}
/**
 * @return com.selbedor.gui.GaugerDisplayer
 */
public GaugerDisplayer getGaugerDisplayer() {
	// Created on the first call only, and later calls return the same displayer.
	if (gauger == null)
		gauger = new GaugerDisplayer();
	return gauger;
}
}
