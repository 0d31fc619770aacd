package edu.stanford.slac.AlarmedMagnet.model;

import edu.stanford.slac.util.zplot.model.Device;
import edu.stanford.slac.util.zplot.model.Widget;

/**
 * An alarmed magnet on the z plot: its BACT as value, BACT and status message as tooltip.
 */
public class AlarmMagnetZPlotWidget extends Device {
	private final MagnetBactRecord bact;
	private final String statMessage;

	public AlarmMagnetZPlotWidget(String name, double z, Widget w, MagnetBactRecord bact, String statMessage) {
		super(name, z, bact.getBact(), w);
		this.bact = bact;
		this.statMessage = statMessage;
	}

	public double getValue() {
		return bact.getBact();
	}

	public String getTooltip() {
		return String.format("<html><p>%s (%s) %s</p></html>", getName(), bact.getBact(), statMessage);
	}
}
