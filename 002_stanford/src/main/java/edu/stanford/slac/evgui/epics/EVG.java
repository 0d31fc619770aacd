package edu.stanford.slac.evgui.epics;

import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.model.BeamRate;
import edu.stanford.slac.evgui.model.EvgModel;
import edu.stanford.slac.evgui.model.RateGroup;

import gov.sns.jca.JcaChannelFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Access the settings for the timing system's event generator (EVG).
 * 
 * PVs used (all prefixed with IOC:IN20:EV01):
 * 
 * For hardware inputs:
 * 
 * IOC:IN20:EV01:PABIG_HW_Ix_NAME
 * - reads/writes the name of a given input (there are 10 inputs)
 * Example: IOC:IN20:EV01:PABIG_HW_I3_NAME is the name of input 4 (index 3)
 * 
 * Input numbering is 0-based.
 * 
 * For PNET modifiers:
 * 
 * - PNET_MASK_MOD1...PNET_MASK_MOD4
 * - one mask value for each of the 4 positions
 * 
 * For timestamp rate groups:
 *  
 * - TS_RG (6-element array)
 * - Rate group index for each timeslot, 0 for no rate group
 * 
 * For rate groups:
 *  
 * - Rate group numbers 01...20, written with two digits (RG01...RG20)
 * 
 * IOC:IN20:EV01:RG01_NAME (string)
 * 
 * IOC:IN20:EV01:RG01_PATTRNS (array)
 * 
 * IOC:IN20:EV01:RG01_RATE01_NAME (string)
 * ...
 * IOC:IN20:EV01:RG01_RATE15_NAME (string)
 * - Rates 01...15
 * 
 * IOC:IN20:EV01:RG01_I0_MODE (string)
 * ...
 * IOC:IN20:EV01:RG01_I9_MODE (string)
 * - Input  0...9
 * 
 * Values are "NONE", "COPY", "MASK"
 * 
 * IOC:IN20:EV01:RG01_I0_MASK (4-element array)
 * ...
 * IOC:IN20:EV01:RG01_I9_MASK (4-element array)
 * - Input 0...9
 * - 4-element array
 */
public class EVG {
	private final static String EVG_PV_PREFIX = "IOC:IN20:EV01";

	
	private static String getEvgPv(String attribute) {
		return String.format("%s:%s", EVG_PV_PREFIX, attribute);
	}
	private static EVG _instance = new EVG();
	
	public static EVG getInstance() {
		return _instance;
	}

	private EVG() {}
	
	/**
	 * Sets the indices of the rate groups assigned to the EVG's 6 timeslots.
	 * 
	 * @param rgIndices
	 */
	private void setTSRateGroupIndices(int[] rgIndices) throws Exception {
		// Timestamp rate groups
		String pv = getEvgPv("TS_RG");
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(rgIndices);
	}
	
	private void setRateGroupPatternsAndName(int rgIndex, int[] waveform, String name) throws Exception {
		String attribute = String.format("RG%02d_PATTRNS", rgIndex);
		String pv = getEvgPv(attribute);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(waveform);
		
		attribute = String.format("RG%02d_NAME", rgIndex);
		pv = getEvgPv(attribute);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(name);
	}
	
	/**
	 * Sets rate names within the specified rate group index.
	 * Names beyond the end of the list are set to empty strings.
	 * 
	 * @param rgIndex - base-1
	 * @param rateNames
	 * @throws Exception
	 */
	private void setRateNames(int rgIndex, List<String> rateNames) throws Exception {
		for (int rateIndex=1; rateIndex<= EvguiProperties.NR_RATES; rateIndex++) {
			String rateName = null;
			if (rateIndex <= rateNames.size())
				rateName = rateNames.get(rateIndex-1);
			else 
				rateName = new String();
					
			String attribute = String.format("RG%02d_RATE%02d_NAME", rgIndex, rateIndex);
			String pv = getEvgPv(attribute);
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(rateName);
		}
	}

	/**
	 * Sets the mode (COPY or MASK) and the contents of the bitmask
	 * corresponding to the specified hardware input.
	 * 
	 * @param inputIndex
	 * @param mode
	 * @param mask
	 * @throws Exception
	 */
	private void setInputModeAndMask(int rgIndex, int inputIndex, String mode, int[] mask) throws Exception {
		String attribute = String.format("RG%02d_I%d_MODE", rgIndex, inputIndex);
		String pv = getEvgPv(attribute);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(mode);

		attribute = String.format("RG%02d_I%d_MASK", rgIndex, inputIndex);
		pv = getEvgPv(attribute);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(mask);
	}
	
	/**
	 * Sets the mode to "NONE", and sets the bitmask to all 0's.
	 * 
	 * Use to disable a hardware input modifier.
	 * 
	 * @param rgIndex
	 * @param inputIndex
	 * @throws Exception
	 */
	private void clearInputModeAndMask(int rgIndex, int inputIndex) throws Exception {
		String attribute = String.format("RG%02d_I%d_MODE", rgIndex, inputIndex);
		String pv = getEvgPv(attribute);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(EvguiProperties.NONE_INPUT_MODE);

		attribute = String.format("RG%02d_I%d_MASK", rgIndex, inputIndex);
		pv = getEvgPv(attribute);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(new int[EvguiProperties.NR_MODS_PER_PATTERN]);
	}
	
	private void setInputName(int inputIndex, String name) throws Exception {
		String attribute = String.format("PABIG_HW_I%d_NAME", inputIndex);
		String pv = getEvgPv(attribute);
		JcaChannelFactory.defaultFactory().getChannel(pv).putVal(name);
	}
	
	private String getInputName(int inputIndex) throws Exception {
		String attribute = String.format("PABIG_HW_I%d_NAME", inputIndex);
		String pv = getEvgPv(attribute);
		return JcaChannelFactory.defaultFactory().getChannel(pv).getValString();
	}
	
	public void putRateGroups(EvgModel evgModel) {
		// Used to keep track of timestamp rate groups
		int[] tsRGIndices = new int[EvguiProperties.NR_TIMESLOTS];
		
		// Set the TS rate groups to 0, for no rate group
		try {
			setTSRateGroupIndices(tsRGIndices);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Set hardware input names first
		for (int inputIndex=0; inputIndex<EvguiProperties.NR_INPUT_BITS; inputIndex++) {
			String inputName = evgModel.inputBits.get(inputIndex).getName();
			try {
				setInputName(inputIndex, inputName);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Iterate over the rate groups.
		LinkedList<RateGroup> rateGroups = evgModel.rateGroups;
		for (int gSel=1; gSel <= EvguiProperties.NR_RATE_GROUPS; gSel++) {
			RateGroup rg = null;
			// Handles the case where there are more or fewer than 20 rate groups defined in the model
			if (gSel <= rateGroups.size()) {
				rg = rateGroups.get(gSel-1); 
			}
			else {
				rg = new RateGroup(new String());
				rg.setSelectedForUpload(true);
			}
			
			// Record the timeslots used by this rate group, uploaded or not
			for (int tsIndex=0; tsIndex<EvguiProperties.NR_TIMESLOTS; tsIndex++) {
				if (rg.usedTimeslots[tsIndex])
					tsRGIndices[tsIndex] = gSel;
			}
			if (!rg.isSelectedForUpload())
				continue;
			
			try {
				setRateGroupPatternsAndName(gSel, evgModel.getPatternsWaveform(rg), rg.getName());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// Set the rate names
			LinkedList<String> rateNames = new LinkedList<>();
			for (BeamRate br : evgModel.getBeamRates(rg)) 
				rateNames.add(br.getShortName());
			
			try {
				setRateNames(gSel, rateNames);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// Set the copy and mask input bits
			HashMap<String, int[]> copyInputBits = evgModel.getMaskModsByInputs(rg, true);
			HashMap<String, int[]> maskInputBits = evgModel.getMaskModsByInputs(rg, false);
			
			for (int inputIndex=0; inputIndex<EvguiProperties.NR_INPUT_BITS; inputIndex++) {
				String inputName = evgModel.inputBits.get(inputIndex).getName();
				if (copyInputBits.containsKey(inputName)) {
					try {
						setInputModeAndMask(gSel, inputIndex, EvguiProperties.COPY_INPUT_MODE, copyInputBits.get(inputName));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (maskInputBits.containsKey(inputName)) {
					try {
						setInputModeAndMask(gSel, inputIndex, EvguiProperties.MASK_INPUT_MODE, maskInputBits.get(inputName));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					try {
						clearInputModeAndMask(gSel, inputIndex);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} // end for
		
		// Write the timeslot rate group assignments
		try {
			setTSRateGroupIndices(tsRGIndices);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/*
	 * Writes the values to the PVs representing PNET bitmasks
	 */
	public void setPNETMaskMods(int[] pnetMaskMods) throws Exception {
		for (int i=1; i <= pnetMaskMods.length; i++) { 
			String attribute = String.format("PNET_MASK_MOD%d", i);
			String pv = getEvgPv(attribute);
			JcaChannelFactory.defaultFactory().getChannel(pv).putVal(pnetMaskMods[i-1]);
		}
	}
	
	public int[] getPNETMaskMods() throws Exception {
		int[] maskMods = new int[EvguiProperties.NR_MODS_PER_PATTERN];
		for (int i=1; i <= maskMods.length; i++) { 
			String attribute = String.format("PNET_MASK_MOD%d", i);
			String pv = getEvgPv(attribute);
			maskMods[i-1] = JcaChannelFactory.defaultFactory().getChannel(pv).getValInt();
		}
		return maskMods;
	}
	
	public String[] getInputBitNames() throws Exception {
		String[] result = new String[EvguiProperties.NR_INPUT_BITS];
		for (int i=0; i<result.length; i++)
			result[i] = getInputName(i);
		return result;
	}
}
