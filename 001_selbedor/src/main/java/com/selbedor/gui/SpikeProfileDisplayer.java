package com.selbedor.gui;

import com.selbedor.gui.components.chart.ScaleType;
import com.selbedor.gui.components.hifichart.DefaultHifiProfileSeriesData;
import com.selbedor.gui.components.hifichart.HifiChartDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A profile of named points: a name "point [group]" puts its values in the
 * group's bunch (groups numbered from 0 in order of first appearance) at the
 * next position of that bunch.
 */
public class SpikeProfileDisplayer extends SpikeTrendDisplayer {
	private static final long serialVersionUID = 1L;
	private final List<String> groups = new ArrayList<String>();
	private final Map<String, Integer> positions = new HashMap<String, Integer>();

	public SpikeProfileDisplayer() {
		super(HifiChartDataProvider.PLOT_DESCRIPTIVE_DEPENDENT);
	}

	protected Object addSeries(String name, int index) {
		int space = name.indexOf(' ');
		String group = space < 0 ? "" : name.substring(space + 1);
		if (!groups.contains(group))
			groups.add(group);
		int id = groups.indexOf(group);
		int position = positions.containsKey(group) ? positions.get(group) + 1 : 0;
		positions.put(group, position);
		provider.addSeries(name, new DefaultHifiProfileSeriesData(name, new double[] { 0 }, new double[] { 0 }, position,
				-10, 10, ScaleType.LINEAR, "", PALETTE[id % PALETTE.length], id));
		return name;
	}
}
