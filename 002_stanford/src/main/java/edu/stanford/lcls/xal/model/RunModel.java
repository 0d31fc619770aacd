/*
 * Runs an envelope-probe simulation of one accelerator sequence in the chosen synchronization mode
 * and records the total energy at each electromagnet. run builds a new Scenario each time, so
 * getScenario returns null and getEMap is empty until the first run. Each run clears and refills
 * the same map.
 */
package edu.stanford.lcls.xal.model;

import edu.stanford.lcls.xal.tools.lem.LEMLite;

import gov.sns.xal.model.ModelException;
import gov.sns.xal.model.alg.EnvTrackerAdapt;
import gov.sns.xal.model.probe.ProbeFactory;
import gov.sns.xal.model.probe.traj.ProbeState;
import gov.sns.xal.model.scenario.Scenario;
import gov.sns.xal.smf.Accelerator;
import gov.sns.xal.smf.AcceleratorNode;
import gov.sns.xal.smf.AcceleratorSeq;

import java.util.HashMap;

/**
 * Runs the envelope model of a sequence in DESIGN or RF_DESIGN mode and keeps the energy at each
 * electromagnet.
 */
public class RunModel {

	/** chicane bends, not scaled by default */
	public static final String[] BXH = {"BXH1", "BXH2", "BXH3", "BXH4"};

	public static final String[] BX1 = {"BX11", "BX12", "BX13", "BX14"};

	public static final String[] BX2 = {"BX21", "BX22", "BX23", "BX24"};

	Accelerator acc;

	AcceleratorSeq seq;

	LEMLite lemLite = new LEMLite();

	/**
	 * Starts as the design mode. setRunMode only takes effect on the next run.
	 */
	String runMode = Scenario.SYNC_MODE_DESIGN;

	Scenario scenario = null;

	HashMap<String, Double> eMap = new HashMap<String, Double>();

	public RunModel(Accelerator acc, AcceleratorSeq seq) {
		this.acc = acc;
		this.seq = seq;
	}

	public void setRunMode(String mode) {
		runMode = mode;
	}

	public void run() throws ModelException {
		scenario = Scenario.newAndImprovedScenarioFor(seq);
		scenario.setProbe(ProbeFactory.getEnvelopeProbe(seq, new EnvTrackerAdapt(seq)));
		scenario.setSynchronizationMode(runMode);
		// The probe is reset and the scenario resynced before running, so each run starts from the
		// probe's initial state and the mode just set.
		scenario.resetProbe();
		scenario.resync();
		scenario.run();

		// energy (GeV) at each electromagnet
		eMap.clear();
		for (AcceleratorNode node : seq.getAllNodesOfType("emag")) {
			ProbeState state = scenario.getTrajectory().stateForElement(node.getId());
			// Kinetic plus rest energy gives the total energy in eV, which is divided by 1e9 to
			// get GeV. For example, 4.0e9 kinetic plus 0.5e6 rest gives 4.0005.
			eMap.put(node.getId(), (state.getKineticEnergy() + state.getSpeciesRestEnergy()) / 1.e9);
		}
	}

	public Scenario getScenario() {
		return scenario;
	}

	public LEMLite getLEMLite() {
		return lemLite;
	}

	/**
	 * Returns the map itself, so callers see it cleared and refilled by the next run.
	 */
	public HashMap<String, Double> getEMap() {
		return eMap;
	}
}
