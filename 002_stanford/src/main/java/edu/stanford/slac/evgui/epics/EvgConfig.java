package edu.stanford.slac.evgui.epics;

import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.model.BeamRate;
import edu.stanford.slac.evgui.model.EvgModel;
import edu.stanford.slac.evgui.model.ModifierConfig;
import edu.stanford.slac.evgui.model.RateGroup;
import edu.stanford.slac.evgui.util.EvguiUtil;

import gov.sns.jca.JcaChannelFactory;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * PVs used:
 * 
 * For the 100 rate definitions:
 * 
 * - Values 1 to 100
 * - For each rate #
 * 
 * RATE_DEF:GLB0:1:INPUTS
 * 
 * - Input bits of the rate.
 * 
 * RATE_DEF:GLB0:1:GROUP_NAME (string) 
 *  
 * - Name of the rate group the beam rate belongs to, as stored in RATE_GROUP:GLB0:n:NAME.
 * 
 * RATE_DEF:GLB0:1:LONG_NAME (string) 
 * 
 * - Descriptive name of rate
 * 
 * RATE_DEF:GLB0:1:SHORT_NAME (string) 
 * - Short name of the rate; an empty name marks an undefined rate
 * 
 * RATE_DEF:GLB0:1:MODIFIER_NAME1 (string)
 * ...
 * RATE_DEF:GLB0:1:MODIFIER_NAME30 (string)
 * - Names of the 30 modifier configs; an empty name marks an unused config
 * 
 * RATE_DEF:GLB0:1:MODIFIER_CONDITION1
 * ...
 * RATE_DEF:GLB0:1:MODIFIER_CONDITION30
 * - Input bits of each modifier config
 * 
 * RATE_DEF:GLB0:1:MODIFIER_FREQUENCIES (integer array)
 * 
 * - array of 30 integers, the frequencies of the modifier configs
 * 
 * RATE_DEF:GLB0:1:MODIFIER_OFFSETS (integer array)
 * 
 * - array of 30 integers, the offsets of the modifier configs
 * 
 * RATE_DEF:GLB0:1:MODIFIER_VALUES (integer array)
 * 
 * - array of 30 integers, the values of the modifier configs
 * 
 * 
 * For 20 rate groups:
 * 
 * RATE_GROUP:GLB0:n:DISPLAYED_TIMESLOTS (array)
 * 
 * RATE_GROUP:GLB0:n:NAME Each location reserved for rate group (1-20).
 * 
 * RATE_GROUP:GLB0:n:USED_TIMESLOTS (array)
 *  
 */
public class EvgConfig {
	private static EvgConfig _instance = new EvgConfig();
	
	private static String getRateDefPv(int unit, String attribute) {
		final String RATE_DEF_PV_PREFIX = "RATE_DEF:GLB0";
		return String.format("%s:%d:%s", RATE_DEF_PV_PREFIX, unit, attribute);
	}
	
	private static String getRateGroupPv(int unit, String attribute) {
		final String RATE_GROUP_PV_PREFIX = "RATE_GROUP:GLB0";
		return String.format("%s:%d:%s", RATE_GROUP_PV_PREFIX, unit, attribute);
	}
	
	public static EvgConfig getInstance() {
		return _instance;
	}

	private EvgConfig() {}
	
	/*
	 * Uploads beam rate definitions and rate groups
	 */
	public void putEvgModel(EvgModel evgModel) throws Exception {
		for (int rateUnit=1; rateUnit <= EvguiProperties.NR_RATE_DEF_UNITS; rateUnit++) {
			System.out.println("Setting PVs for rate #" + rateUnit);

			BeamRate br = null;
			if (rateUnit <= evgModel.beamRates.size())
				br = evgModel.beamRates.get(rateUnit-1);
			else {
				// dummy beam rate
				br = new BeamRate();
				br.setRateGroup(new RateGroup(""));
			}
			
			// Set the basic attributes
			String pv = getRateDefPv(rateUnit, "SHORT_NAME");
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(br.getShortName());

			pv = getRateDefPv(rateUnit, "LONG_NAME");
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(br.getLongName());
			
			pv = getRateDefPv(rateUnit, "INPUTS");
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(br.inputBitNames);
			
			pv = getRateDefPv(rateUnit, "GROUP_NAME");
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(br.getRateGroup().getName());
			
			// Set modifier config names and frequency/offset/value
			int[] frequencies = new int[EvguiProperties.NR_MODIFIER_CONFIG_UNITS];
			int[] offsets = new int[EvguiProperties.NR_MODIFIER_CONFIG_UNITS];
			int[] values = new int[EvguiProperties.NR_MODIFIER_CONFIG_UNITS];
			for (int mcUnit=1; mcUnit<= EvguiProperties.NR_MODIFIER_CONFIG_UNITS; mcUnit++) {
				ModifierConfig modConfig = null;
				if (mcUnit <= br.modifierConfigs.size())
					modConfig = br.modifierConfigs.get(mcUnit-1);
				else {
					// dummy modifier config
					modConfig = new ModifierConfig(new String());
				}
				
				pv = getRateDefPv(rateUnit, String.format("MODIFIER_NAME%d", mcUnit));
				JcaChannelFactory.defaultFactory().getChannel(pv).putVal(modConfig.getModifierBitName());

				pv = getRateDefPv(rateUnit, String.format("MODIFIER_CONDITION%d", mcUnit));
				JcaChannelFactory.defaultFactory().getChannel(pv).putVal(modConfig.inputBitNames);
				
				frequencies[mcUnit-1] = modConfig.getFrequency();
				offsets[mcUnit-1] = modConfig.getOffset();
				values[mcUnit-1] = modConfig.getValue();
			} // end for: modifier
			
			pv = getRateDefPv(rateUnit, "MODIFIER_FREQUENCIES");
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(frequencies);
			pv = getRateDefPv(rateUnit, "MODIFIER_OFFSETS");
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(offsets);
			pv = getRateDefPv(rateUnit, "MODIFIER_VALUES");
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(values);
		} // end for: beam rate
		
		// Now write the rate group names and timeslots
		LinkedList<RateGroup> rateGroups = evgModel.rateGroups; 
		for (int groupUnit=1; groupUnit <= EvguiProperties.NR_RATE_GROUP_UNITS; groupUnit++) {
			RateGroup rg = null;
			if (groupUnit <= rateGroups.size())
				rg = rateGroups.get(groupUnit-1);
			else
				rg = new RateGroup(new String());

			String pv = getRateGroupPv(groupUnit, "NAME");
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(rg.getName());
			
			pv = getRateGroupPv(groupUnit, "USED_TIMESLOTS");
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(EvguiUtil.asIntArray(rg.usedTimeslots));
			pv = getRateGroupPv(groupUnit, "DISPLAYED_TIMESLOTS");
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(EvguiUtil.asIntArray(rg.displayedTimeslots));
		} // end for: rate group
	}

	/*
	 * Takes beam rate definitions and rate group definitions, and uses them to construct the model.
	 */
	public LinkedList<BeamRate> getBeamRates() throws Exception {
		// First, get the rate group definitions, which will be used
		// to link the rate groups in the model.
		HashMap<String, RateGroup> rateGroupsByName = new HashMap<>();
		
		for (int groupUnit=1; groupUnit <= EvguiProperties.NR_RATE_GROUP_UNITS; groupUnit++) {
			String pv = getRateGroupPv(groupUnit, "NAME");

			String name = JcaChannelFactory.defaultFactory().getChannel(pv).getValString();
			if (name == null || name.length() == 0)
				continue; // ignore it
			
			pv = getRateGroupPv(groupUnit, "USED_TIMESLOTS");
			int[] usedTimeslots = JcaChannelFactory.defaultFactory().getChannel(pv).getArrInt();
			pv = getRateGroupPv(groupUnit, "DISPLAYED_TIMESLOTS");
			int[] displayedTimeslots = JcaChannelFactory.defaultFactory().getChannel(pv).getArrInt();
			
			RateGroup rg = new RateGroup(name);
			int j = 0;
			for (j=0; j < usedTimeslots.length; j++)
				rg.usedTimeslots[j] = usedTimeslots[j] > 0;
			for (j=0; j < displayedTimeslots.length; j++)
				rg.displayedTimeslots[j] = displayedTimeslots[j] > 0;
			rateGroupsByName.put(name, rg);
		}
		
		// Retrieve the rates
		LinkedList<BeamRate> beamRates = new LinkedList<>();
		for (int rateUnit=1; rateUnit <= EvguiProperties.NR_RATE_DEF_UNITS; rateUnit++) {
			// The SHORT_NAME is the first PV we examine.
			// If this is null or empty, assume the rate is undefined and skip it.
			String pv = getRateDefPv(rateUnit, "SHORT_NAME");
			String shortName = JcaChannelFactory.defaultFactory().getChannel(pv).getValString();
			if (shortName == null || shortName.length() == 0)
				continue; // ignore this rate
			
			// Basic attributes
			pv = getRateDefPv(rateUnit, "LONG_NAME");
			String longName = JcaChannelFactory.defaultFactory().getChannel(pv).getValString();
			
			pv = getRateDefPv(rateUnit, "INPUTS");
			String inputNames = JcaChannelFactory.defaultFactory().getChannel(pv).getValString();
			
			pv = getRateDefPv(rateUnit, "GROUP_NAME");
			String groupName = JcaChannelFactory.defaultFactory().getChannel(pv).getValString();

			pv = getRateDefPv(rateUnit, "MODIFIER_FREQUENCIES");
			int[] frequencies = JcaChannelFactory.defaultFactory().getChannel(pv).getArrInt();
			pv = getRateDefPv(rateUnit, "MODIFIER_OFFSETS");
			int[] offsets = JcaChannelFactory.defaultFactory().getChannel(pv).getArrInt();
			pv = getRateDefPv(rateUnit, "MODIFIER_VALUES");
			int[] values = JcaChannelFactory.defaultFactory().getChannel(pv).getArrInt();

			BeamRate br = new BeamRate();
			br.inputBitNames = inputNames;
			br.setLongName(longName);
			br.setRateGroup(rateGroupsByName.get(groupName));
			br.setShortName(shortName);
			
			// Modifier bits
			for (int mcUnit=1; mcUnit<= EvguiProperties.NR_MODIFIER_CONFIG_UNITS; mcUnit++) {
				pv = getRateDefPv(rateUnit, String.format("MODIFIER_NAME%d", mcUnit));
				String modName = JcaChannelFactory.defaultFactory().getChannel(pv).getValString();
				if (modName == null || modName.length() == 0)
					continue;

				pv = getRateDefPv(rateUnit, String.format("MODIFIER_CONDITION%d", mcUnit));
				inputNames = JcaChannelFactory.defaultFactory().getChannel(pv).getValString();

				ModifierConfig modConfig = new ModifierConfig(modName);
				modConfig.inputBitNames = inputNames;
				
				modConfig.setFrequency(frequencies[mcUnit-1]);
				modConfig.setOffset(offsets[mcUnit-1]);
				modConfig.setValue(values[mcUnit-1]);
				
				br.modifierConfigs.add(modConfig);
			}
			
			beamRates.add(br);
		}
		return beamRates;
	}
}
