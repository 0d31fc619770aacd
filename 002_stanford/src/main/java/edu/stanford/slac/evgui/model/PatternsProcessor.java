/*
 * Encodes modifier bits in strings of NR_RATE_BITS characters, where bit position p is character
 * NR_RATE_BITS - 1 - p, so position 0 is rightmost. binSB2mods cuts 32-character chunks and stores
 * the leftmost chunk last, so word 0 holds positions 0 to 31, and mods2bin reverses that. The
 * static methods build input masks and the EVG mask and read flags back from it. An instance
 * builds one rate's bit string per RSI from its modifier configs.
 */
package edu.stanford.slac.evgui.model;

import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.util.EvguiUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

public class PatternsProcessor {
	private static String int2bin(int value, int minLength) {
		StringBuffer sb = new StringBuffer(Integer.toBinaryString(value));
		while(sb.length() < minLength) sb.insert(0, 0);
		return sb.toString();
	}
	
	private static int[] binSB2mods(StringBuffer bin) {
		int[] maskMods = new int[EvguiProperties.NR_MODS_PER_PATTERN];
		for(int i=0;i<maskMods.length;i++) {
			int start = i * 32;
			int end = (i + 1) * 32;
			// The buffer must hold at least 32 * NR_MODS_PER_PATTERN characters.
			String modBin = bin.substring(start, end);
			// A 32-bit chunk with a leading 1 overflows int parsing, so it is parsed as long and
			// intValue keeps the bit pattern.
			maskMods[maskMods.length - 1 - i] = Long.valueOf(modBin, 2).intValue();
		}
		return maskMods;
	}
	
	public static void replaceModifierBits(StringBuffer binSB, Modifier modifier, int value) {
		// Position 4 with length 2 replaces characters NR_RATE_BITS - 6 up to NR_RATE_BITS - 4.
		// The value must fit in length bits, since a longer binary string would change the buffer
		// length.
		int end = EvguiProperties.NR_RATE_BITS - modifier.getPosition();
		int start = end - modifier.getLength();
		binSB.replace(start, end, int2bin(value, modifier.getLength()));
	}
	
	public static String mods2bin(int[] mods) {
		StringBuffer sb = new StringBuffer();
		for(int mod : mods) {
			String bin = int2bin(mod, 32);
			sb.insert(0, bin);
		}
		return sb.toString();
	}
	
	public static final String ZERO_RATE_BITS_STRING = EvguiUtil.fillString('0', EvguiProperties.NR_RATE_BITS);
	
	private final StringBuffer[] bitsSBs;
	private final HashMap<ModifierConfig, int[]> patternsByModifierConfig;
	
	public static HashMap<Modifier, LinkedList<ModifierConfig>> getModifierConfigsByModifier(BeamRate beamRate, ModifiersCollection modifiersCollection) {
		HashMap<Modifier, LinkedList<ModifierConfig>> modifierConfigsByModifier = new HashMap<Modifier, LinkedList<ModifierConfig>>();
		for(ModifierConfig modConfig : beamRate.modifierConfigs) {
			Modifier modifier = modifiersCollection.get(modConfig.getModifierBitName());
			if (modifier == null) continue;
			if(!modifierConfigsByModifier.containsKey(modifier)) {
				modifierConfigsByModifier.put(modifier, new LinkedList<ModifierConfig>());
			}
			modifierConfigsByModifier.get(modifier).add(modConfig);
		}
		return modifierConfigsByModifier;
	}
	
	public static int[] getInputMaskMods(HashSet<Modifier> modifiers) {
		StringBuffer sb = new StringBuffer(ZERO_RATE_BITS_STRING);
		for(Modifier modifier : modifiers) {
			// Fills all the modifier's bits with 1: length 3 gives 7, binary 111.
			replaceModifierBits(sb, modifier, (1<<modifier.getLength()) - 1);
		}
		return binSB2mods(sb);
	}
	
	public static int[] getPNETMaskMods(ModifiersCollection modifiers) {
		// Starts with all ones and clears only rate modifiers not marked from MPG.
		StringBuffer sb = new StringBuffer(EvguiUtil.fillString('1', EvguiProperties.NR_RATE_BITS));
		for(Modifier modifier : modifiers) {
			if(!modifier.isUsedForRate()) continue;
			if(modifier.isFromMpg()) continue;
			replaceModifierBits(sb, modifier, 0);
		}
		return binSB2mods(sb);
	}
	
	public static void setFromMpgFlags(ModifiersCollection modifiers, int[] pnetMaskMods) {
		String bin = mods2bin(pnetMaskMods);
		
		for(Modifier modifier : modifiers) {
			boolean isFromMpg = true;
			// A rate modifier is from MPG only when none of its bits are 0 in the mask; non-rate
			// modifiers skip the check and are marked true.
			int firstIndexFromRight = bin.length() - 1 - modifier.getPosition();
			for(int i=0;i<modifier.getLength();i++) {
				if(!modifier.isUsedForRate()) continue;
				int bitIndex = firstIndexFromRight - i;
				if(bin.charAt(bitIndex) == '0') {
					isFromMpg = false;
					break;
				}
			}
			modifier.setFromMpg(isFromMpg);
		}
	}
	
	public PatternsProcessor(HashMap<Modifier, LinkedList<ModifierConfig>> modifierConfigsByModifier) {
		bitsSBs = new StringBuffer[EvguiProperties.NR_RSIs];
		for(int rsi=0;rsi<bitsSBs.length;rsi++) {
			bitsSBs[rsi] = new StringBuffer(ZERO_RATE_BITS_STRING);
		}
		
		patternsByModifierConfig = new HashMap<ModifierConfig, int[]>();
		
		for(Modifier modifier : modifierConfigsByModifier.keySet()) {
			// Modifiers positioned outside the rate bits are left out of every pattern.
			if(modifier.getPosition() >= EvguiProperties.NR_RATE_BITS) continue;
			
			int[] pattern = new int[EvguiProperties.NR_RSIs];
			
			// calculate modifier patterns from modifierConfigs
			for(ModifierConfig modConfig : modifierConfigsByModifier.get(modifier)) {
				// Every period-th slot from the offset gets the value: period 3 with offset 2 sets
				// indices 1, 4, 7 and so on. The do-while writes at least once, so offset - 1 must
				// be below NR_RSIs.
				int period = EvguiProperties.MAX_FREQUENCY / modConfig.getFrequency();
				int index = modConfig.getOffset() - 1; // offset to corresponding zero-based index
				do {
					pattern[index] = modConfig.getValue();
					index += period;
				} while(index < pattern.length);
				
				// Configs of one modifier share one array, so later configs overwrite earlier ones
				// where they overlap; each snapshot holds the pattern built so far.
				patternsByModifierConfig.put(modConfig, pattern.clone());
			}

			// apply modifier pattern to the patterns waveform
			for(int rsi=0;rsi<EvguiProperties.NR_RSIs;rsi++) {
				replaceModifierBits(bitsSBs[rsi], modifier, pattern[rsi]);
			}
		}
	}
	
	public int[] getPatternsWaveformMods(int rsi) {
		return binSB2mods(bitsSBs[rsi]);
	}
	
	public int getPatternValue(ModifierConfig modConfig, int rsi) {
		return patternsByModifierConfig.get(modConfig)[rsi];
	}

}
