/*
 * Moves data between EvgModel and the PNBN, EVG and EvgConfig singletons, and publishes progress
 * through synchronized fields another thread can poll. Modifier loading starts one thread per
 * unit; each adds either a Modifier or a free unit under this object's lock, while the calling
 * thread polls the combined count until every unit is counted or the count stalls past the
 * timeout. Saving writes used modifiers, clears free units, then writes the mask built from the
 * modifiers. Failures are printed or counted rather than thrown.
 */
package edu.stanford.slac.evgui.model;

import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.epics.EVG;
import edu.stanford.slac.evgui.epics.EvgConfig;
import edu.stanford.slac.evgui.epics.PNBN;
import edu.stanford.slac.evgui.util.EvguiUtil;

public class EvgModelIO {
	private final EvgModel evgModel;
	
	private int _progressInPercent;
	
	private String _progressStatus;
	
	/**
	 * A null or blank name marks the unit free; otherwise a Modifier is built from PNBN position,
	 * length, trimmed upper-case category and translated name. Either outcome raises
	 * getNrLoadedModifierBits by one, which loadModifiers uses to detect completion.
	 */
	private void loadModifier(int unit) throws Exception {
		int position = PNBN.getInstance().getModiferBitPosition(unit);
		String name = PNBN.getInstance().getModiferBitName(unit);
		if(name == null) {
			name = new String();
		} else {
			name = name.trim();
		}
		if(name.length() == 0) {
			// Loader threads run at once and LinkedList is not thread-safe;
			// getNrLoadedModifierBits reads under the same lock.
			synchronized(this) {
				evgModel.freeModifierUnits.add(unit);
			}
			return;
		}
		Modifier mb = new Modifier(unit);
		String category = PNBN.getInstance().getModiferBitCategory(unit).trim().toUpperCase();
		mb.setCategory(category);
		mb.setLength(PNBN.getInstance().getModiferBitLength(unit));
		
		name = EvguiUtil.translateModifierNameFromEpics(name);
		mb.setName(name);
		mb.setPosition(position);
		mb.setUserEditable(true);
		
		synchronized(this) {
			evgModel.modifiers.add(mb);
		}
	}
	
	private void saveModifier(Modifier modifierBit) throws Exception {
		int unit = modifierBit.getUnit();
		String name = modifierBit.getName();
		PNBN.getInstance().setModifierBitName(unit, name);
		PNBN.getInstance().setModifierBitCategory(unit, modifierBit.getCategory());
		// Name and category are always written; position and length only for a named modifier.
		if(name.length() == 0) return;
		PNBN.getInstance().setModifierBitPosition(unit, modifierBit.getPosition());
		PNBN.getInstance().setModifierBitLength(unit, modifierBit.getLength());
	}
	
	/**
	 * An empty name is what loadModifier reads back as a free unit.
	 */
	private void clearModifier(int unit) throws Exception {
		PNBN.getInstance().setModifierBitName(unit, new String());
		PNBN.getInstance().setModifierBitCategory(unit, new String());
	}
	
	private synchronized int getNrLoadedModifierBits() {
		return evgModel.freeModifierUnits.size() + evgModel.modifiers.size();
	}
	
	private synchronized void setProgressInPercent(int value) {
		_progressInPercent = value;
	}
	
	private synchronized void setProgressStatus(String status) {
		_progressStatus = status;
	}
	
	public EvgModelIO(EvgModel evgModel) {
		this.evgModel = evgModel;
	}
	
	public void loadModifiers() {
		setProgressStatus("Loading modifier bits...");
		setProgressInPercent(0);
		for(int unit=1;unit <= EvguiProperties.NR_MODIFIER_UNITS;unit++) {
			
			final int UNIT = unit;
			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						loadModifier(UNIT);
					} catch (Exception e) {
						e.printStackTrace();
					}
					int nrLoadedModifierBits = getNrLoadedModifierBits();
					// The count, not the unit number, drives progress: with 50 units and 25
					// counted, 100 * 25 / 50 - 1 = 49, using integer division.
					setProgressInPercent( (100 * nrLoadedModifierBits / EvguiProperties.NR_MODIFIER_UNITS) - 1 );
					setProgressStatus(String.format("%d / %d modifiers loaded.", nrLoadedModifierBits, EvguiProperties.NR_MODIFIER_UNITS));
				}
			};
			new Thread(r).start();
		}
		// before holds the time the count first stopped changing and is reset on any progress; the
		// wait ends when all units are counted or the count stays unchanged for more than
		// TIMEOUT_MSECS.
		int previousNrLoadedModifierBits = -1;
		Long before = null;
		while(true) {
			int nrLoadedModifierBits = getNrLoadedModifierBits();
			if(nrLoadedModifierBits == EvguiProperties.NR_MODIFIER_UNITS) break;
			
			boolean isStuck = nrLoadedModifierBits == previousNrLoadedModifierBits;
			if(isStuck) {
				if(before == null) before = System.currentTimeMillis();
			} else {
				before = null;
			}
			// check if stuck
			if(before != null) {
				long delta = System.currentTimeMillis() - before;
				if(delta > EvguiProperties.TIMEOUT_MSECS) { // it's OK to wait 3 seconds without receiving any new value from PNBN
					break;
				}
			}
			previousNrLoadedModifierBits = nrLoadedModifierBits;
			try {
				Thread.sleep(EvguiProperties.TIMEOUT_MSECS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		
		try {
			// Sets each modifier's from-MPG flag from the mask read from EVG, so it needs the
			// modifiers loaded above.
			PatternsProcessor.setFromMpgFlags(evgModel.modifiers, EVG.getInstance().getPNETMaskMods());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			// Input bits are replaced as a whole by the names EVG reports.
			evgModel.inputBits.clear();
			for(String s : EVG.getInstance().getInputBitNames()) {
				evgModel.inputBits.add(new InputBit(s));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setProgressStatus("Modifier bits loaded.");
		setProgressInPercent(100);
	}
	
	public void saveModifiers() {

		// save all used modifier bits
		int failed = 0;
		setProgressInPercent(0);
		setProgressStatus("Saving modifier bits...");
		// A failed write is counted and the loop goes on, so one bad unit does not stop the rest.
		for(int i=0;i<evgModel.modifiers.size();i++) {
			Modifier mb = evgModel.modifiers.get(i);
			try {
				saveModifier(mb);
			} catch (Exception e) {
				failed++;
			}
			setProgressInPercent((100 * i / evgModel.modifiers.size()) - 1);
			setProgressStatus(String.format("%d / %d modifiers saved.", i, evgModel.modifiers.size()));
			Thread.yield();
		}
		
		// clear all free modifier bits
		setProgressInPercent(0);
		setProgressStatus("Clearing modifier bits...");
		// Clearing free units in PNBN removes modifiers deleted in the model, so they are not
		// loaded again.
		for(int i=0;i<evgModel.freeModifierUnits.size();i++) {
			int unit = evgModel.freeModifierUnits.get(i);
			try {
				clearModifier(unit);
			} catch (Exception e) {
				failed++;
			}
			Thread.yield();
			setProgressInPercent(( 100 * i / evgModel.freeModifierUnits.size()) - 1);
			setProgressStatus(String.format("%d / %d modifiers cleared.", i, evgModel.freeModifierUnits.size()));
		}
		
		try {
			// The mask is built from the model's modifiers at this point and sent to EVG.
			EVG.getInstance().setPNETMaskMods(PatternsProcessor.getPNETMaskMods(evgModel.modifiers));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setProgressInPercent(100);
		setProgressStatus(failed == 0 ? "Modifier bits saved." : failed + " modifier bits could not be written.");
	}
	
	public void loadRatesConfig() {
		setProgressStatus("Loading rates configuration...");
		setProgressInPercent(0);
		
		try {
			// loadBeamRates replaces both the rate list and the group list.
			evgModel.loadBeamRates(EvgConfig.getInstance().getBeamRates());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		setProgressInPercent(100);
		setProgressStatus("Rates configuration loaded.");
	}
	
	public void saveRatesConfig() {
		setProgressInPercent(0);
		setProgressStatus("Saving rates configuration...");
		
		try {
			EvgConfig.getInstance().putEvgModel(evgModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setProgressInPercent(100);
		setProgressStatus("Rates configuration saved.");
	}
	
	public void putRateGroups() {
		setProgressInPercent(0);
		try {
			EVG.getInstance().putRateGroups(evgModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setProgressInPercent(100);
	}
	
	/**
	 * Getters are synchronized so a polling thread sees values set by worker threads.
	 */
	public synchronized int getProgressInPercent() {
		return _progressInPercent;
	}
	
	public synchronized String getProgressStatus() {
		return _progressStatus;
	}
	
	public synchronized void resetProgress() {
		_progressInPercent = 0;
		_progressStatus = "";
	}

}
