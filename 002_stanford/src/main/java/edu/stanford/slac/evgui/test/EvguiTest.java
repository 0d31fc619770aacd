/*
 * Console harness that builds a one-modifier configuration by hand, passes it to a
 * PatternsProcessor and prints the waveform that results. main runs testPatternsProcessor, which
 * fills a map from each Modifier to its list of ModifierConfigs, builds the processor from that
 * map and hands it to printPatternsWaveform. That method asks the processor for the mods of every
 * rate slot and lays them out in one flat array before printing them.
 */
package edu.stanford.slac.evgui.test;

import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.model.Modifier;
import edu.stanford.slac.evgui.model.ModifierConfig;
import edu.stanford.slac.evgui.model.PatternsProcessor;

import java.util.HashMap;
import java.util.LinkedList;

public class EvguiTest {
	/**
	 * Prints a PatternsWaveform built by processor, each value also in hex
	 * 
	 * @param patternsProcessor
	 */
	private static void printPatternsWaveform(PatternsProcessor patternsProcessor) {
		// Holds one block of NR_MODS_PER_PATTERN entries per rate slot; any entry a slot's mods do
		// not fill stays 0.
		int patternsWaveform[] = new int[EvguiProperties.NR_RSIs * EvguiProperties.NR_MODS_PER_PATTERN];
		
		for (int rateSlot = 0; rateSlot < EvguiProperties.NR_RSIs; rateSlot++) {
			int mods[] = patternsProcessor.getPatternsWaveformMods(rateSlot);
			
			// Start of this slot's block, so rate slot 2, mod 1 is stored at 2 *
			// NR_MODS_PER_PATTERN + 1.
			int rateSlotOffsetWithinRate = rateSlot * EvguiProperties.NR_MODS_PER_PATTERN;
			
			for (int modIndex = 0; modIndex < mods.length; modIndex++) {
				int wfIndex = rateSlotOffsetWithinRate + modIndex;
				patternsWaveform[wfIndex] = mods[modIndex];
			}
		}
		
		for (int i = 0; i < patternsWaveform.length; i++) {
			// %8x pads to width 8 with spaces, and turning those spaces into '0' gives fixed-width
			// hex, e.g. 10 becomes 0000000a.
			String binaryValue = String.format("%8x", patternsWaveform[i]).replace(' ', '0');
			System.out.println(String.format("%d: %d (%s)", i, patternsWaveform[i], binaryValue));
		}
	}
	
	/**
	 * prints for each of the rateSlots calculated value of specified ModifierConfig
	 * 
	 * @param patternsProcessor
	 * @param modConfig
	 * @param maxRateSlot max rate slot to process
	 */
	private static void printModifierConfigPattern(PatternsProcessor patternsProcessor, ModifierConfig modConfig, int maxRateSlot) {
		int values[] = new int[maxRateSlot + 1];
		
		for (int rateSlot = 0; rateSlot <= maxRateSlot; rateSlot++) {
			// The rate slot is printed one-based, and the loop bound is inclusive, so maxRateSlot
			// + 1 lines are printed.
			System.out.println(String.format("At rsi %d: %d", rateSlot + 1, patternsProcessor.getPatternValue(modConfig, rateSlot)));
		}
	}
	
	public static void testPatternsProcessor() {
		HashMap<Modifier, LinkedList<ModifierConfig>> modifierConfigsByModifier = new HashMap<Modifier, LinkedList<ModifierConfig>>();
		
		// modifier 1
		Modifier modifier = new Modifier(0);
		modifierConfigsByModifier.put(modifier, new LinkedList<ModifierConfig>());
		ModifierConfig modConfig = new ModifierConfig(null);
		modifierConfigsByModifier.get(modifier).add(modConfig);
		
		// Length, position, frequency, offset and value are all set before the processor is built
		// from the map.
		modifier.setLength(5);
		modifier.setPosition(8);
		
		modConfig.setFrequency(10);
		modConfig.setOffset(1);
		modConfig.setValue(10);
		
		PatternsProcessor patternsProcessor = new PatternsProcessor(modifierConfigsByModifier);
		printPatternsWaveform(patternsProcessor);
	}
	
	public static void main(String[] args) {
		testPatternsProcessor();
	}
}
