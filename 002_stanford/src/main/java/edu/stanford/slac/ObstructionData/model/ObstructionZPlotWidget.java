package edu.stanford.slac.ObstructionData.model;

import edu.stanford.slac.ezJCA.ChannelMonitorWrapper;
import edu.stanford.slac.util.zplot.model.Device;
import edu.stanford.slac.util.zplot.model.Widget;

/**
 * An obstructing device on the z plot, drawn at value 0 with its message as tooltip.
 */
public class ObstructionZPlotWidget extends Device {
	private final String message;

	public ObstructionZPlotWidget(String name, double z, Widget w, ChannelMonitorWrapper chanMon, String message) {
		super(name, z, 0, w);
		this.message = message;
	}

	public String getTooltip() {
		return message;
	}
}
