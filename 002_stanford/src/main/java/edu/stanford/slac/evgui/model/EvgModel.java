/*
 * Holds the editable timing configuration in memory: modifier bits, the modifier units still free,
 * input bits, and beam rates grouped into rate groups. A beam rate points to its group by object
 * identity and to modifiers by name through its ModifierConfig entries, so lookups go through
 * ModifiersCollection.get. getPatternsWaveform and getMaskModsByInputs hand a group's rates to
 * PatternsProcessor and return the packed int arrays. New beam rates always join the last group in
 * rateGroups, so addNewRateGroup or loadBeamRates must have run first. freeModifierUnits is
 * package-visible and is filled by EvgModelIO while loading.
 */
package edu.stanford.slac.evgui.model;

import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.util.EvguiUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class EvgModel {
	public final LinkedList<InputBit> inputBits = new LinkedList<InputBit>();
	
	public final ModifiersCollection modifiers = new ModifiersCollection();
	
	final LinkedList<Integer> freeModifierUnits;
	
	public final LinkedList<BeamRate> beamRates;
	
	public final LinkedList<RateGroup> rateGroups;
	
	/**
	 * Maps each input-bit name to every modifier it affects across the group's rates. In copy mode
	 * a rate's own inputBitNames apply to all modifiers its configs name; otherwise each config's
	 * inputBitNames apply only to its own modifier. An input gets a set even when none of the
	 * names resolve, so it can map to an empty set.
	 */
	private HashMap<String, HashSet<Modifier>> getModifiersByInput(RateGroup rateGroup, boolean isCopyMode) {
		// create modifiersByInputMap
		HashMap<String, HashSet<Modifier>> modifiersByInputMap = new HashMap<String, HashSet<Modifier>>();
		for(BeamRate br : getBeamRates(rateGroup)) {
			if(isCopyMode) {
				String[] inputsList = EvguiUtil.listCSV(br.inputBitNames);
				if(inputsList == null || inputsList.length == 0) continue;
				for(String input : inputsList) {
					if(!modifiersByInputMap.containsKey(input)) modifiersByInputMap.put(input, new HashSet<Modifier>());
					for(ModifierConfig mbConfig : br.modifierConfigs) {
						Modifier modifier = modifiers.get(mbConfig.getModifierBitName());
						if (modifier != null) modifiersByInputMap.get(input).add(modifier);
					}
				}
			} else {
				for(ModifierConfig mbConfig : br.modifierConfigs) {
					String[] inputsList = EvguiUtil.listCSV(mbConfig.inputBitNames);
					if(inputsList == null || inputsList.length == 0) continue;
					for(String input : inputsList) {
						if(!modifiersByInputMap.containsKey(input)) modifiersByInputMap.put(input, new HashSet<Modifier>());
						Modifier modifier = modifiers.get(mbConfig.getModifierBitName());
						if (modifier != null) modifiersByInputMap.get(input).add(modifier);
					}
				}
			}
			
		}
		return modifiersByInputMap;
	}
	
	/**
	 * Only modifiers flagged as used for rates are listed, ordered case-insensitively.
	 */
	public LinkedList<String> getRateModifierBitNames() {
		LinkedList<String> result = new LinkedList<String>();
		for(Modifier mb : modifiers) {
			if(mb.isUsedForRate()) result.add(mb.getName());
		}
		Collections.sort(result, new EvguiUtil.IgnoreCaseComparator());
		return result;
	}
	
	/**
	 * Tries indices 0, 1, 2, ... until no group has the formatted name; if indices 0 and 1 are
	 * taken, index 2 is returned.
	 */
	private String createUniqueRateGroupName() {
		int i = 0;
		String newRateGroupName = null;
		do {
			newRateGroupName = String.format(EvguiProperties.DEFAULT_RATE_GROUP_NAME_FORMAT, i++);
		} while(getRateGroup(newRateGroupName) != null);
		return newRateGroupName;
	}
	
	/**
	 * Same scheme, but uniqueness is checked only inside the given group, so two groups can share
	 * a short name.
	 */
	private String createUniqueRateShortName(RateGroup rateGroup) {
		int i = 0;
		String newRateShortName = null;
		do {
			newRateShortName = String.format(EvguiProperties.DEFAULT_RATE_SHORT_NAME_FORMAT, i++);
		} while(!isShortNameAllowed(rateGroup, newRateShortName));
		return newRateShortName;
	}
	
	/**
	 * Puts a new modifier right after the one at the highest position: highest at 5 with length 3
	 * gives 8, and with no modifiers -1 + 1 gives 0. On equal positions the first one seen wins.
	 */
	private int getNextModifierBitPosition() {
		int maxPosition = -1;
		// without modifiers the first one starts at 0
		int length = 1;
		for(Modifier mb : modifiers) {
			if(mb.getPosition() > maxPosition) {
				maxPosition = mb.getPosition();
				length = mb.getLength();
			}
		}
		return maxPosition + length;
	}
	
	public RateGroup getRateGroup(String name) {
		for(RateGroup rg : rateGroups) {
			if(rg.getName().equals(name)) return rg;
		}
		return null;
	}
	
	public EvgModel() {
		freeModifierUnits = new LinkedList<Integer>();
		beamRates = new LinkedList<BeamRate>();
		rateGroups = new LinkedList<RateGroup>();
	}
	
	public void addNewModifierBit() {
		// Takes the first free unit; removeFirst throws NoSuchElementException when none is free.
		// Index 0 of the categories is always the empty string, because it is always added and
		// sorts first.
		Modifier modifierBit = new Modifier(freeModifierUnits.removeFirst());
		modifierBit.setCategory(getModifierBitsCategories().get(0));
		modifierBit.setLength(1);
		modifierBit.setPosition(getNextModifierBitPosition());
		modifierBit.setUserEditable(true);
		modifiers.add(modifierBit);
	}
	
	public void clearModifierBit(Modifier modifierBit) {
		modifiers.remove(modifierBit);
		// The unit goes to the end of the free list, so other free units are reused before it.
		freeModifierUnits.add(modifierBit.getUnit());
	}
	
	public void addNewRateGroup() {
		RateGroup rateGroup = new RateGroup(createUniqueRateGroupName());
		rateGroups.add(rateGroup);
		// The new group is now last in rateGroups, which is where addNewBeamRate puts its first
		// rate.
		addNewBeamRate();
	}
	
	public void removeRateGroupRates(RateGroup rateGroup) {
		// Rates are collected first and removed afterwards, because removing while iterating
		// beamRates would throw ConcurrentModificationException.
		LinkedList<BeamRate> ratesToRemove = new LinkedList<BeamRate>();
		for(BeamRate br : beamRates) {
			if(br.getRateGroup() == rateGroup) {
				ratesToRemove.add(br);
			}
		}
		beamRates.removeAll(ratesToRemove);
		rateGroups.remove(rateGroup);
	}
	
	public void addNewBeamRate() {
		// getLast throws NoSuchElementException when no group exists.
		RateGroup rateGroup = rateGroups.getLast();
		BeamRate beamRate = new BeamRate();
		beamRate.setRateGroup(rateGroup);
		beamRate.setShortName(createUniqueRateShortName(rateGroup));
		beamRate.modifierConfigs.add(new ModifierConfig(EvguiProperties.BEAMCODE_MODIFIER_NAME));
		beamRates.add(beamRate);
	}
	
	public boolean isShortNameAllowed(RateGroup rateGroup, String shortName) {
		for(BeamRate br : beamRates) {
			// Groups are compared by identity, so only rates of this exact group object clash.
			if(br.getShortName().equals(shortName) && br.getRateGroup() == rateGroup) return false;
		}
		return true;
	}
	
	public List<String> getModifierBitsCategories() {
		LinkedList<String> categories = new LinkedList<String>();
		categories.add(new String());
		for(Modifier mb : modifiers) {
			if(!categories.contains(mb.getCategory())) categories.add(mb.getCategory());
		}
		Collections.sort(categories);
		return categories;
	}
	
	public void addNewPattern(BeamRate beamRate) {
		// Does nothing when there are no modifiers; otherwise the new config names the first
		// modifier in insertion order.
		if(modifiers.size() < 1) return;
		ModifierConfig patternDefinition = new ModifierConfig(modifiers.getFirst().getName());
		beamRate.modifierConfigs.add(patternDefinition);
	}
	
	public List<BeamRate> getBeamRates(RateGroup rateGroup) {
		LinkedList<BeamRate> result = new LinkedList<BeamRate>();
		for(BeamRate br : beamRates) {
			if(br.getRateGroup() == rateGroup) result.add(br);
		}
		return result;
	}
	
	/**
	 * The array is flattened as rate, then RSI, then word: with 2 RSIs and 6 words per pattern,
	 * rate 1, RSI 1, word 3 lands at 12 + 6 + 3 = 21. Rate slots beyond the group's rates stay 0,
	 * and more rates than NR_RATES would run past the array.
	 */
	public int[] getPatternsWaveform(RateGroup rateGroup) {
		int[] waveform = new int[EvguiProperties.NR_RSIs * EvguiProperties.NR_RATES * EvguiProperties.NR_MODS_PER_PATTERN];
		
		List<BeamRate> beamRates = getBeamRates(rateGroup);
		
		// every configurations processes
		for(int rateIndex=0; rateIndex<beamRates.size(); rateIndex++) {
			// create patternsProcessor engine
			PatternsProcessor patternsProcessor = new PatternsProcessor(PatternsProcessor.getModifierConfigsByModifier(beamRates.get(rateIndex), modifiers));
			// apply patternsProcessor to the patterns waveform
			int rateOffset = rateIndex * EvguiProperties.NR_RSIs * EvguiProperties.NR_MODS_PER_PATTERN;
			for(int rsi=0; rsi<EvguiProperties.NR_RSIs; rsi++) {
				int[] mods = patternsProcessor.getPatternsWaveformMods(rsi);
				int rsiOffsetWithinRate = rsi * EvguiProperties.NR_MODS_PER_PATTERN;
				for(int modIndex=0; modIndex<mods.length; modIndex++) {
					int wfIndex = rateOffset + rsiOffsetWithinRate + modIndex;
					waveform[wfIndex] = mods[modIndex];
				}
			}
		}
		
		return waveform;
	}
	
	public HashMap<String, int[]> getMaskModsByInputs(RateGroup rateGroup, boolean isCopyMode) {
		HashMap<String, int[]> result = new HashMap<String, int[]>();
		
		HashMap<String, HashSet<Modifier>> modifiersByInputMap = getModifiersByInput(rateGroup, isCopyMode);
		
		// generate inputMaskMods for each input
		for(String input : modifiersByInputMap.keySet()) {
			// Each input's mask has all bits of the modifiers in its set turned on; an empty set
			// gives an all-zero mask.
			int[] inputMaskMods = PatternsProcessor.getInputMaskMods(modifiersByInputMap.get(input));
			result.put(input, inputMaskMods);
		}
		
		return result;
	}
	
	/**
	 * Returns false as soon as two groups selected for upload both use one timeslot; unselected
	 * groups are ignored.
	 */
	public boolean checkSelectedTimeslots() {
		boolean[] usedTimeslots = new boolean[EvguiProperties.NR_TIMESLOTS];
		
		for(RateGroup rg : rateGroups) {
			if(!rg.isSelectedForUpload()) continue;
			for(int i=0;i<usedTimeslots.length;i++) {
				if(!rg.usedTimeslots[i]) continue;
				if(usedTimeslots[i]) return false;
				usedTimeslots[i] = true;
			}
		}
		
		return true;
	}

	public void removeBeamRate(int selectedIndex) {
		// The index is into the whole beamRates list, not into a group's filtered list.
		this.beamRates.remove(selectedIndex);
	}

	public void loadBeamRates(LinkedList<BeamRate> beamRates) {
		this.beamRates.clear();
		this.beamRates.addAll(beamRates);
		// Groups are rebuilt from the loaded rates in first-seen order, once each; groups with no
		// rates disappear, and rates with a null group keep no group.
		rateGroups.clear();
		for(BeamRate br : this.beamRates) {
			RateGroup rg = br.getRateGroup();
			if (rg != null && !rateGroups.contains(rg)) rateGroups.add(rg);
		}
	}

}
