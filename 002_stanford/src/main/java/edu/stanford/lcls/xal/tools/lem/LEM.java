/*
 * Scales magnet strengths along a chosen set of beamline regions to match the beam energy profile,
 * then writes the new settings to the machine. Callers first pick regions and magnet groups, then
 * call init. init checks the region combination, builds a combined accelerator sequence and the
 * magnet list, runs a design model once per sequence, and connects the EDES, EACT and BDES
 * channels. collectData then runs the online model at extant settings and gives each Magnet a new
 * energy and BDES. applyScaleMagnets writes those settings: EPICS magnets through channel access,
 * SLC magnets through AIDA, plus the BX3 trims. It saves undo data first. State is shared through
 * the static instance, the static accelerator and the static Magnets array.
 */
package edu.stanford.lcls.xal.tools.lem;

import edu.stanford.lcls.xal.model.RunModel;
import edu.stanford.slac.aida.lib.da.DaObject;
import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.err.Err;
import edu.stanford.slac.except.AidaInitException;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.except.UnableToSetDataException;
import edu.stanford.slac.lem.FBCKControl;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;
import gov.sns.ca.PutException;
import gov.sns.xal.model.ModelException;
import gov.sns.xal.model.alg.TransferMapTracker;
import gov.sns.xal.model.elem.Element;
import gov.sns.xal.model.probe.ProbeFactory;
import gov.sns.xal.model.probe.TransferMapProbe;
import gov.sns.xal.model.probe.traj.EnvelopeProbeState;
import gov.sns.xal.model.probe.traj.EnvelopeTrajectory;
import gov.sns.xal.model.probe.traj.TransferMapState;
import gov.sns.xal.model.probe.traj.TransferMapTrajectory;
import gov.sns.xal.model.scenario.Scenario;
import gov.sns.xal.smf.Accelerator;
import gov.sns.xal.smf.AcceleratorNode;
import gov.sns.xal.smf.AcceleratorSeq;
import gov.sns.xal.smf.AcceleratorSeqCombo;
import gov.sns.xal.smf.data.XMLDataManager;
import gov.sns.xal.smf.impl.Electromagnet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This is the main class of LEM Java Tool
 * 
 * 
 */

public class LEM {

	/*************************************************************************
	 * Definitions of regions, magnet groups, and modes
	 *************************************************************************/

	public static String _GUN_TO_BX02 = "L0";

	/**
	 * Region codes are compared by string equality in checkRegions, prepAcceleratorSeq,
	 * prepMagnets, collectData and updateMagnets. L0 to L3 form region group 1, and LTU, GSPEC,
	 * LSPEC and 52LINE form groups 2 to 5.
	 */
	public static String _BX02_TO_QM15 = "L1";

	public static String _QM15_TO_BC2 = "L2";

	public static String _BC2_TO_50B1 = "L3";

	public static String _50B1_TO_DUMP = "LTU";

	public static String _GUN_SPECT = "GSPEC";

	public static String _135_MEV_SPECT = "LSPEC";

	public static String _52_LINE = "52LINE";

	/**
	 * Magnet group codes read by prepMagnets: XYCORS adds correctors, UND_XYCORS and UND_QUADS
	 * keep the undulator correctors and quads, and NON_OPT_MAGS enables the undulator quad
	 * removal.
	 */
	public static String NON_OPT_MAGS = "nonOptMags";

	public static String XYCORS = "noUndCors";

	public static String UND_XYCORS = "undCors";

	public static String UND_QUADS = "undQuads";

	/**
	 * Node id whose display position s_QM15 bounds the L2 window in prepMagnets. The s_ fields
	 * stay 0.0 until init runs without a design model.
	 */
	private final String _QM15 = "QM15";

	private double s_QM15 = 0.0d;

	private final String _BC2 = "BC2MRK";

	private double s_BC2 = 0.0d;

	private final String _50B1 = "DBMARK14";

	private double s_50B1 = 0.0d;

	/**
	 * Undulator-section nodes with s below s_UNDEND are dropped from selection unless their
	 * undulator group is chosen.
	 */
	private final String _UNDEND = "UEBEG";

	private double s_UNDEND = 0.0d;

	public static String MODE_DESIGN = "DESIGN";

	/**
	 * Passed to scenario.setSynchronizationMode in collectData, so the live model runs at machine
	 * settings. MODE_DESIGN goes to the design RunModel.
	 */
	public static String MODE_EXTANT = "RF_DESIGN";

	public static String MODE_SCORE = "SCORE";

	/**
	 * Sizes the fudge arrays. computeFudges later replaces both arrays with the ones LEMLite
	 * returns.
	 */
	public static final int N_LINACS = 4;

	/**
	 * The erefs defaults stand only until computeFudges swaps in LEMLite's array. collectData
	 * reads index 0 and index 4 and multiplies them by 1e9, so their unit is GeV, matching
	 * energies divided by 1e9 elsewhere.
	 */
	public static final int N_EREFS = 5;
	
	private static double[] erefs = {0.006, 0.135, 0.25, 4.3, 13.64};
	private double[] newFudges = new double[N_LINACS];
	private double[] oldFudges = new double[N_LINACS];
	
	/**
	 * Seconds allowed between collectData and a later action before isTimedOut reports true.
	 */
	private Integer TIMEOUT = 180;
	private Date dataCollectTime = null;
	private Date scaleMagTime = null;
	/**
	 * Set from the LEMUndo singleton by applyScaleMagnets and
	 * getUndoRegionsAndMagnetGroupsSelected.
	 */
	private LEMUndo lemUndo = null;
	
	public static final Double ETOL = 0.005;

	/*************************************************************************
	 * Model mode, default is DESIGN mode.
	 *************************************************************************/
	String mode = MODE_DESIGN;

	ArrayList<String> regions;

	ArrayList<String> magGroups;

	/**
	 * Static, so every LEM instance shares it. init replaces it with the default accelerator
	 * whenever no design model exists.
	 */
	static Accelerator acc = null;

	AcceleratorSeq accSeq = null;

	/**
	 * Nodes chosen for scaling. prepMagnets rebuilds it, and getSelectedMags rebuilds it from the
	 * Magnets' selected flags.
	 */
	List<AcceleratorNode> selectedMags;

	/**
	 * Electromagnet nodes of accSeq, minus undulator segments and solenoids. Index i lines up with
	 * Magnets[i] and with the channel lists filled in init.
	 */
	List<AcceleratorNode> allMags;

	RunModel rm = null;

	LEMLite lemLite = null;

	/**
	 * EACT channels per magnet. The map is keyed by MAD name and filled in init in step with the
	 * EDES channels.
	 */
	ArrayList<Channel> eactChs = new ArrayList<Channel>();

	HashMap<String, Channel> eactChMap = new HashMap<String, Channel>();

	ArrayList<Channel> edesChs = new ArrayList<Channel>();

	HashMap<String, Channel> edesChMap = new HashMap<String, Channel>();

	ArrayList<Channel> bdesChs = new ArrayList<Channel>();

	/**
	 * Magnet energy map. collectData and updateMagnets do not fill it; getEACTs reads energies
	 * from RunModel instead.
	 */
	HashMap<String, Double> EactMap = new HashMap<String, Double>();

	/**
	 * One Magnet per allMags entry. Rebuilt only when the sequence changes, so selection flags and
	 * design values survive a change of magnet groups alone.
	 */
	static Magnet[] Magnets = null;

	/**
	 * Receives a reference copy of Magnets in saveAll. The Magnet objects are shared, not cloned.
	 */
	private Magnet[] unLEM_mags = null;

	/**
	 * The undo maps are filled only by saveAll: BDES by channel for EPICS magnets, BDES by device
	 * name for SLC magnets, and prior EDES values by channel.
	 */
	HashMap<Channel, Double> undoEpics = new HashMap<Channel, Double>();

	HashMap<String, Double> undoAida = new HashMap<String, Double>();
      HashMap<Channel, Double> undoEDES = new HashMap<Channel, Double>();

	/**
	 * Shared instance returned by the getInstance methods.
	 */
	private static LEM lem = null;

	/**
	 * AIDA access object. It stays null if aidaInit fails, and updateMagnets then refuses SLC
	 * writes.
	 */
	DaObject da;

	static Err mErr = Err.getInstance("LEM");

        /**
         * Chicane and dogleg bend ids removed from selection by prepMagnets while the design
         * lattice is in use.
         */
        private String[] excludedMags = {"BXH1", "BXH2", "BXH3", "BXH4", "BX01", "BX02", "BX11", "BX12", "BX13", "BX14", "BX21", "BX22", "BX23", "BX24"};
	
	/**
	 * Example: a computed BDES of 10.2 with BMax 10.0 is written as 9.99999.
	 */
	private  double del = 0.00001d; // margin kept inside the HOPR/LOPR limits

	// for undoing SCORE
	private HashMap<Channel, Double> savedEACTs = new HashMap<Channel, Double>();

	// for undoing SCORE
	private HashMap<Channel, Double> savedFudges = new HashMap<Channel, Double>();
	
	/**
	 * Gates the console traces in init, updateMagnets and collectData.
	 */
	boolean debug = false;

	/**
	 * Handed to collectData by scaleToDesignLattice, where it decides whether the EACT PVs are
	 * overwritten.
	 */
	boolean isCUD = false;

	/**
	 * Built by prepAcceleratorSeq with a transfer-map probe. collectData resyncs and runs it for
	 * the live energies.
	 */
	Scenario scenario = null;

	/**
	 * Run once in design mode per sequence. Its envelope trajectory supplies the design energies,
	 * betas and kl values.
	 */
	RunModel designModel = null;

	EnvelopeTrajectory traj = null;

	/**
	 * checkRegions clears this whenever the sequence changes. While false, init reinitialises
	 * AIDA, reloads the accelerator and recomputes the design values.
	 */
	boolean hasDesignModel = false;

	/**
	 * Chooses design or extant references in collectData and whether excludedMags are dropped in
	 * prepMagnets.
	 */
	boolean isDesignLattice = false;

	/**
	 * Starts true so the first init builds a sequence. prepAcceleratorSeq resets it, and
	 * checkRegions sets it on any group flip.
	 */
	private boolean accSeqHasChanged = true;

	// flags for the selected region groups
	boolean rgGrp1Selected = false;

	/**
	 * Flags for group 2 (LTU), group 3 (GSPEC), group 4 (LSPEC) and group 5 (52LINE).
	 */
	boolean rgGrp2Selected = false;

	boolean rgGrp3Selected = false;

	boolean rgGrp4Selected = false;

	boolean rgGrp5Selected = false;

	/**
	 * The region and group index arrays are only stored and returned here, for callers.
	 */
	private int[] regionsIndex = null;

	private int[] magGroupIndex = null;

	// this status will store the error status. Anything other than 0 is an
	// error to be catched by caller.
	int status = 0;

	/*
	 * A default constructor. Everything is set to the default setting.
	 */
	private LEM() {
		// The local list shadows the field. setSelectedRegions stores and validates it. Defaults
		// are L2 and L3 with nonOptMags and noUndCors. Because this constructor declares nothing,
		// IllegalRegionsException must be unchecked.
		ArrayList<String> regions = new ArrayList<String>();
		regions.add(_QM15_TO_BC2);
		regions.add(_BC2_TO_50B1);

		ArrayList<String> magGroups = new ArrayList<String>();
		magGroups.add(NON_OPT_MAGS);
		magGroups.add(XYCORS);

		setSelectedRegions(regions);
		setMagnetGroups(magGroups);
	}

	/*
	 * Private constructor used by getInstance(....) method
	 */

	private LEM(String mode, ArrayList<String> regions,
			ArrayList<String> magGroups) throws Exception {

		// Fields are assigned without validation, because init calls checkRegions first.
		this.regions = regions;
		this.magGroups = magGroups;
		this.mode = mode;

		/* initialize the Magnet objects - including EACTs and EDESs */
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * A new instance starts with hasDesignModel false and accSeqHasChanged true. Its init
	 * therefore always reloads AIDA, the accelerator, the sequence and the Magnets.
	 */
	public static LEM getInstance(String mode, ArrayList<String> regions,
			ArrayList<String> magGroups) throws Exception {

		// A successful init replaces the shared instance; getInstance() afterwards returns this one.
		lem = new LEM(mode, regions, magGroups);
		return lem;

	}

	/**
	 * Returns whatever instance exists, however it was built. A default instance has not run init,
	 * so accSeq, Magnets and selectedMags may still be null.
	 */
	public static LEM getInstance() {
		if (lem == null) {
			lem = new LEM();
			return lem;
		}
		return lem;
	}

	/**
	 * Always replaces the shared instance. A later init with no design model swaps acc for the
	 * default accelerator.
	 */
	public static LEM getInstance(String accUrl) {
		acc = XMLDataManager.acceleratorWithPath(accUrl);
		lem = new LEM();
		return lem;
	}

	/*
	 * After LEM is constructed, call this method to initialize it, which
	 * includes: 
	 * - computes the fudge factors with LEMLite. 
	 * - import data from XAL online model 
	 * - gets the BDES lower/upper limits 
	 * - connect EDES and EACT PVs
	 */
	
	public void init() throws Exception {

		// Must run first, because it may clear hasDesignModel and set accSeqHasChanged, which the
		// branches below test.
		checkRegions();

		if (!hasDesignModel) {

			// initialize the da object
			aidaInit();

			///// re-instantiate Accelerator after init aidaInit
			acc = XMLDataManager.loadDefaultAccelerator();
	
			// save some elements' s locations
			s_QM15 = acc.getNodeWithId(_QM15).getSDisplay();
			// The four s positions bound the region cuts in prepMagnets, so they have to be set
			// before prepMagnets runs.
			s_BC2 = acc.getNodeWithId(_BC2).getSDisplay();
			s_50B1 = acc.getNodeWithId(_50B1).getSDisplay();
			s_UNDEND = acc.getNodeWithId(_UNDEND).getSDisplay();
	
		} 
		
		// Each call builds a fresh LEMLite and replaces newFudges, oldFudges and erefs.
		computeFudges();

		if (accSeqHasChanged) {

			// get the online model data
			prepAcceleratorSeq();
			// prepMagnets reads accSeq, so it must follow prepAcceleratorSeq.
			prepMagnets();

			rm = new RunModel(acc, accSeq);
			allMags = getAllMags();
			// Each Magnet wraps the node at the same index, and the cast holds for nodes of type
			// emag.
			Magnets = new Magnet[allMags.size()];
			unLEM_mags = new Magnet[allMags.size()];

			for (int i = 0; i < Magnets.length; i++)
				Magnets[i] = new Magnet((Electromagnet) allMags.get(i));

		} else {
			// accSeq has not been changed, only magnet groups changed
			prepMagnets();
		}

		// update the selected flags
		for (int i = 0; i < Magnets.length; i++) {
			// Clear every flag first so magnets left out by a new group choice become unselected.
			// Then mark those whose MAD name equals a selected node id.
			Magnets[i].setSelected(false);
		}
		for (int i = 0; i < Magnets.length; i++) {
			for (int j = 0; j < selectedMags.size(); j++) {
				if (Magnets[i].getMadName().equals(
						selectedMags.get(j).getId()))
					Magnets[i].setSelected(true);
			}
		}

		// Re-applies the current lattice choice. With false, this reruns prepMagnets and clears
		// the corrector excluded marks.
		useDesignLattice(isDesignLattice);

		if (!hasDesignModel) {
			
			designModel = new RunModel(acc, accSeq);
			designModel.setRunMode(MODE_DESIGN);
			designModel.run();
			traj = (EnvelopeTrajectory) designModel.getScenario()
					.getTrajectory();
	
			hasDesignModel = true;
	
			for (int i = 0; i < Magnets.length; i++) {
	
				// Correctors are looked up by their own MAD name. Other magnets use the second
				// model element mapped to the node (index 1).
				if (Magnets[i].getType().equals("XCOR")
						|| Magnets[i].getType().equals("YCOR")) {
					EnvelopeProbeState state = (EnvelopeProbeState) traj
							.stateForElement(Magnets[i].getMadName());
					// Total energy is kinetic plus rest energy, converted to GeV. Example:
					// 134.489e6 + 0.511e6 eV gives 0.135.
					double energy = (state.getKineticEnergy() + state
							.getSpeciesRestEnergy()) / 1000000000.0d;
					Magnets[i].setDesign_energy(energy);
					// Twiss index 0 is the horizontal plane and index 1 the vertical.
					double betaX = state.getTwiss()[0].getBeta();
					Magnets[i].setDesign_betax(betaX);
					double betaY = state.getTwiss()[1].getBeta();
					Magnets[i].setDesign_betay(betaY);
				} else {				
					List elems = designModel.getScenario()
					.elementsMappedTo(Magnets[i].getNode());
					EnvelopeProbeState state = (EnvelopeProbeState) traj
							.stateForElement(((Element) elems.get(1)).getId());
					double energy = (state.getKineticEnergy() + state
							.getSpeciesRestEnergy()) / 1000000000.0d;
					Magnets[i].setDesign_energy(energy);
					double betaX = state.getTwiss()[0].getBeta();
					Magnets[i].setDesign_betax(betaX);
					double betaY = state.getTwiss()[1].getBeta();
					Magnets[i].setDesign_betay(betaY);
					// getKl takes energy in eV, hence the 1.e9 factor.
					double kl = ScaleMagnet.getKl(energy * 1.e9, Magnets[i].getNode().getDesignField());
					if (debug) System.out.println("kl_design for " + Magnets[i].getMadName() + " is " + kl + " field = " +
							Magnets[i].getNode().getDesignField() + " energy = " + energy );
					Magnets[i].setDesign_kl(kl);
				}
			}
		}

		// Channel names come from each node's EId, and index i relies on allMags and Magnets being
		// in step.
		ChannelFactory cf = ChannelFactory.defaultFactory();
		for (int i = 0; i < allMags.size(); i++) {

			// construct the EDES pv for checking channel access.
			String s_edesCh = allMags.get(i).getEId();
			// for LI/CA11 devices, swap the first two fields of the name
			if (s_edesCh.startsWith("LI") || s_edesCh.startsWith("CA11")) {
				// Example: "LI21:QUAD:201" gives tmp1 "LI21" and tmp2 "QUAD". The two replaceFirst
				// calls turn it into "LI21:LI21:201" and then "QUAD:LI21:201".
				String tmp1 = s_edesCh.substring(0, 4);
				String tmp2 = s_edesCh.substring(5, 9);
				s_edesCh = s_edesCh.replaceFirst(tmp2, tmp1);
				s_edesCh = s_edesCh.replaceFirst(tmp1, tmp2);
			}

			// EDES and EACT use the swapped name, while BDES below uses the raw EId.
			String s_eactCh = s_edesCh;
			s_edesCh = s_edesCh + ":EDES";
			
			Channel edesCh = cf.getChannel(s_edesCh);
			edesChs.add(edesCh);
			edesChMap.put(Magnets[i].getMadName(), edesCh);

			s_eactCh = s_eactCh + ":EACT";

			Channel eactCh = cf.getChannel(s_eactCh);
			eactChs.add(eactCh);
			eactChMap.put(Magnets[i].getMadName(), eactCh);

			String s_bdesCh = allMags.get(i).getEId() + ":BDES";
			Channel bdesCh = cf.getChannel(s_bdesCh);
			bdesChs.add(bdesCh);

			// On a connection or get failure the limits are only logged, and the Magnet keeps
			// whatever BMin and BMax it had.
			try {
				bdesCh.connectAndWait();
				Magnets[i].setBMin(bdesCh.lowerControlLimit().doubleValue());
				Magnets[i].setBMax(bdesCh.upperControlLimit().doubleValue());
			} catch (ConnectionException e) {
				mErr.log(e, " Cannot connect to PV: " + bdesCh.getId()
						+ " for lower/upper limits");
				e.printStackTrace();
			} catch (GetException e) {
				mErr.log(e, " Cannot get lower/upper limits for PV: "
						+ bdesCh.getId());
				e.printStackTrace();
			}
		}
	}

	/*
	 * Check whether regions are valid
	 */
	public void checkRegions() throws IllegalRegionsException {
		// The first pass clears the flag of a group no longer requested, and the second pass sets
		// the flags of requested groups. Any flip marks the sequence changed, which forces
		// the design model to be rebuilt on the next init. Moving between regions inside group 1
		// flips nothing, because prepAcceleratorSeq loads the same sequences for all of L0 to L3.
		if (rgGrp1Selected == true) {
			if (!regions.contains(_GUN_TO_BX02)
					&& !regions.contains(_BX02_TO_QM15)
					&& !regions.contains(_QM15_TO_BC2)
					&& !regions.contains(_BC2_TO_50B1)) {
				rgGrp1Selected = false;
				accSeqHasChanged = true;
			}
		}
		if (rgGrp2Selected == true) {
			if (!regions.contains(_50B1_TO_DUMP)) {
				rgGrp2Selected = false;
				accSeqHasChanged = true;
			}
		}
		if (rgGrp3Selected == true) {
			if (!regions.contains(_GUN_SPECT)) {
				rgGrp3Selected = false;
				accSeqHasChanged = true;
			}
		}

		if (rgGrp4Selected == true) {
			if (!regions.contains(_135_MEV_SPECT)) {
				rgGrp4Selected = false;
				accSeqHasChanged = true;
			}
		}

		if (rgGrp5Selected == true) {
			if (!regions.contains(_52_LINE)) {
				rgGrp5Selected = false;
				accSeqHasChanged = true;
			}
		}

		if (regions.contains(_GUN_TO_BX02) == true) {
			if (rgGrp1Selected == false) {
				accSeqHasChanged = true;
			}
			rgGrp1Selected = true;
		}
		if (regions.contains(_BX02_TO_QM15) == true) {
			if (rgGrp1Selected == false) {
				accSeqHasChanged = true;
			}
			rgGrp1Selected = true;
		}
		if (regions.contains(_QM15_TO_BC2) == true) {
			if (rgGrp1Selected == false) {
				accSeqHasChanged = true;
			}
			rgGrp1Selected = true;
		}
		if (regions.contains(_BC2_TO_50B1) == true) {
			if (rgGrp1Selected == false) {
				accSeqHasChanged = true;
			}
			rgGrp1Selected = true;
		}
		if (regions.contains(_50B1_TO_DUMP) == true) {
			if (rgGrp2Selected == false) {
				accSeqHasChanged = true;
			}
			rgGrp2Selected = true;
		}
		if (regions.contains(_GUN_SPECT) == true) {
			if (rgGrp3Selected == false) {
				accSeqHasChanged = true;
			}
			rgGrp3Selected = true;
		}
		if (regions.contains(_135_MEV_SPECT) == true) {
			if (rgGrp4Selected == false) {
				accSeqHasChanged = true;
			}
			rgGrp4Selected = true;
		}
		if (regions.contains(_52_LINE) == true) {
			if (rgGrp5Selected == false) {
				accSeqHasChanged = true;
			}
			rgGrp5Selected = true;
		}

		// Only groups 1 and 2, or 1 and 5, may be combined. Example: L3 with LTU passes, while LTU
		// with 52LINE throws. The flags and accSeqHasChanged are already updated when the
		// exception is thrown.
		if (rgGrp1Selected == true && rgGrp3Selected == true
				|| rgGrp1Selected == true && rgGrp4Selected == true
				|| rgGrp2Selected == true && rgGrp3Selected == true
				|| rgGrp2Selected == true && rgGrp4Selected == true
				|| rgGrp2Selected == true && rgGrp5Selected == true
				|| rgGrp3Selected == true && rgGrp4Selected == true
				|| rgGrp3Selected == true && rgGrp5Selected == true
				|| rgGrp4Selected == true && rgGrp5Selected == true) {
			String msg = "";
			for (int i = 0; i < regions.size(); i++) {
				msg += regions.get(i) + " ";
			}
			throw new IllegalRegionsException("cannot LEM " + msg);
		}

		// A changed sequence invalidates the design model, so the next init rebuilds it.
		if (accSeqHasChanged) {
			hasDesignModel = false;
		}

	}

	public AcceleratorSeq getSelectedSeq() {
		return this.accSeq;
	}

	/**
	 * Returns the same combined sequence as getSelectedSeq.
	 */
	public AcceleratorSeq getMachineSeq() {
		return this.accSeq;
	}

	public Accelerator getAccelerator() {
		return acc;
	}

	/**
	 * Empties the list in place and refills it from the flags, looking nodes up in accSeq by MAD
	 * name. It needs init to have run.
	 */
	public List<AcceleratorNode> getSelectedMags() {
		selectedMags.removeAll(selectedMags);
		for (int j = 0; j < Magnets.length; j++) {
			if (Magnets[j].getSelected())
				selectedMags.add(accSeq.getNodeWithId(Magnets[j].getMadName()));
		}
		return selectedMags;
	}

	public LEMLite getLEMLite() {
		return lemLite;
	}

	public List<AcceleratorNode> getAllMags() {
		return allMags;
	}

	public Magnet[] getAllMagnets() {
		return Magnets;
	}

	public void setTimeOut(int nSeconds) {
		TIMEOUT = nSeconds;
	}

	public void setDebug(boolean flag) {
		this.debug = flag;
	}

	public void setCUD(boolean flag) {
		isCUD = flag;
	}

	public int getTimeOut() {
		return TIMEOUT;
	}

	public Date getCollectDataTime() {
		return dataCollectTime;
	}

	public Date getLEMLiteTime() {
		// Depends on lemLite, which is null until computeFudges has run.
		return getLEMLite().getLEMLiteTime();
	}

	public Date getScaleMagTime() {
		return scaleMagTime;
	}

	/**
	 * dataCollectTime stays null until collectData completes, so this must follow one. Example:
	 * 200000 ms times 0.001 gives 200 s, which is over 180 and returns true.
	 */
	public boolean isTimedOut() {
		Date now = new Date();
		if ((now.getTime() - dataCollectTime.getTime()) * 0.001 > TIMEOUT) {
			return true;
		}

		return false;
	}

	/**
	 * Feedback is turned off, SCORE data is read, and undo data is saved before any magnet is
	 * written. If updateMagnets throws, feedback is not turned back on and scaleMagTime is not
	 * updated.
	 */
	public void applyScaleMagnets(Integer[] regions, Integer[] magGroups) throws BdesOutOfBoundException, UnableToSetDataException, ConnectionException, PutException {

		FBCKControl.setAllFBCK(false);

		lemUndo = LEMUndo.getInstance();
		lemUndo.getSCOREData();
		
		try {
			// One-second pause between reading the SCORE data and saving for undo.
			Thread.sleep( 1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		lemUndo.saveForUndo(regions, magGroups);

		updateMagnets();
		try {
			// Four-second pause after writing, before feedback is re-enabled.
			Thread.sleep( 4000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		FBCKControl.setAllFBCK(true);
		scaleMagTime = new Date();

	}

	public boolean getUndoRegionsAndMagnetGroupsSelected()
			throws UnableToSetDataException, ConnectionException, PutException {
		boolean result = true;

		lemUndo = LEMUndo.getInstance();
		// The undo singleton needs this LEM before it can report the selection.
		lemUndo.setLEM(this);
		result = lemUndo.getRegionsAndMagnetGroupsSelected();

		return result;
	}

	public LEMUndo getLemUndo() {
		return lemUndo;
	}

	/**
	 * Writes back each fudge saved by updateFudges, looping over N_LINACS entries. A channel with
	 * no saved value fails in the generic catch and is only logged. Put failures are rethrown.
	 */
	private void restoreFudges() throws PutException {

		for (int i = 0; i < newFudges.length; i++) {
			try {
				rm.getLEMLite().getLemChs()[i].putVal(savedFudges.get(rm.getLEMLite()
						.getLemChs()[i]).doubleValue());

			} catch (ConnectionException e) {
				mErr.log(e, " Cannot connect to PV: "
						+ rm.getLEMLite().getLemChs()[i].getId());
				e.printStackTrace();
			} catch (PutException e) {
				mErr.log(e, " Cannot write to PV: "
						+ rm.getLEMLite().getLemChs()[i].getId());
				e.printStackTrace();
				throw new PutException(" Cannot write to "
						+ rm.getLEMLite().getLemChs()[i].getId());
			} catch (Exception e) {
				mErr.log(e,
						"Exception thrown while handling "
								+ rm.getLEMLite().getLemChs()[i].getId());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes back EACTs saved by updateEACTPVs, one magnet at a time. Every failure is logged and
	 * the loop goes on.
	 */
	private void restoreEACTs() {

		for (int i = 0; i < Magnets.length; i++) {
			try {
				eactChMap.get(Magnets[i].getMadName()).putVal(
						savedEACTs.get(eactChMap.get(Magnets[i].getMadName())).doubleValue());
			} catch (ConnectionException e) {
				mErr.log(e, " Cannot connect to "
						+ eactChMap.get(Magnets[i].getMadName()).getId());
				e.printStackTrace();
			} catch (PutException e) {
				mErr.log(e, " Cannot set PV: "
						+ eactChMap.get(Magnets[i].getMadName()).getId());
				e.printStackTrace();
			} catch (Exception e) {
				mErr.log(e,
						"Exception thrown while handling "
								+ eactChMap.get(Magnets[i].getMadName()).getId());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the BDES values from collectData for selected magnets, then the BX3 trims when LTU is
	 * chosen, then the EDESs. Limit violations raise an exception only after all writes are done.
	 */
	private void updateMagnets() throws BdesOutOfBoundException,
			UnableToSetDataException, ConnectionException, PutException {

		boolean bdesChecker = false;

		double bx3_edes = 0.0d; // energy at BEND:DMP1:400, used for BX3
		ArrayList<String> slc_list = new ArrayList<String>();
		ArrayList<Double> slcBdes_list = new ArrayList<Double>();

		// --------------------------
		// for moving existing magnet to new energy
		// --------------------------

		for (int j = 0; j < Magnets.length; j++) {
			if (Magnets[j].getSelected()) {

				String devName = Magnets[j].getAidaName();

				ChannelFactory cf = ChannelFactory.defaultFactory();

				// The EPICS write uses this clamped value. checkLimits and the SLC list still see
				// the unclamped BDES.
				double desVal = Magnets[j].getBdes();
				if (Magnets[j].getBdes() > Magnets[j].getBMax()) {
					desVal = Magnets[j].getBMax() - del;
				}

				if (Magnets[j].getBdes() < Magnets[j].getBMin()) {
					desVal = Magnets[j].getBMin() + del;
				}

				// EPICS magnets are written one by one right away. SLC magnets are gathered into
				// lists for a single AIDA write.
				if (Magnets[j].isEpics) { // EPICS devices

					// construct PV to write
					Channel ch = cf.getChannel(devName + ":BDES");

					try {
						ch.connectAndWait();

						try {
							checkLimits(Magnets[j].getBMin(),
									Magnets[j].getBMax(), devName,
									Magnets[j].getBdes());

						} catch (BdesOutOfBoundException e) {
							bdesChecker = true;
							mErr.log(e, "Try to set BDES out of its tolerance!");
						}

						ch.putVal(desVal);

						// set FUNC to 2 (TRIM)
						Channel ch1 = cf.getChannel(ch.getId().replaceAll("BDES", "FUNC"));
						ch1.connectAndWait();
						ch1.putVal(2);

					} catch (ConnectionException e) {
						mErr.log(e, " Cannot connect to " + ch.getId());
						e.printStackTrace();
						// The first connection or put failure ends the loop, and magnets already
						// written keep their new values.
						throw new ConnectionException();
					} catch (PutException e) {
						mErr.log(e, " Cannot write to " + ch.getId());
						e.printStackTrace();
						throw new PutException(" Cannot write to "
								+ ch.getId());
					}
				} else {

					// add magnet, bdes to arrayList
					slc_list.add(devName);
					try {
						checkLimits(Magnets[j].getBMin(), Magnets[j].getBMax(),
								devName, Magnets[j].getBdes());

					} catch (BdesOutOfBoundException e) {
						bdesChecker = true;
						mErr.log(e, "Try to set BDES out of its tolerance!");
					}
					slcBdes_list.add(Magnets[j].getBdes());
				
				}
				// for BX3 calculation
				if (devName.startsWith("BEND:DMP1:400")) {
					bx3_edes = Magnets[j].getEnergy();
				}

			}// end of if selected block
		}// end of for loop

		// --------------------------------------
		// Write through AIDA (SLC magnets)
		// --------------------------------------

		DaValue inData = new DaValue();
		// The AIDA payload holds two parallel arrays, names and values, in the same order as
		// slc_list.
		inData.type = 0;
		String query = "MAGNETSET//BDES";

		if (slc_list.size() > 0) {
			// da is null when AIDA could not be initialised
			if (da == null)
				throw new UnableToSetDataException("Cannot set SLC magnets via AIDA.");
			// Sets MAGFUNC to TRIM on the AIDA object before the write.
			da.setParam("MAGFUNC", "TRIM");
			String[] devNames = new String[slc_list.size()];
			double[] magbdess = new double[slc_list.size()];

			for (int i = 0; i < slc_list.size(); i++) {
				devNames[i] = slc_list.get(i);
				magbdess[i] = slcBdes_list.get(i).doubleValue();
			}

			try {
				inData.addElement(new DaValue(devNames));
				inData.addElement(new DaValue(magbdess));

				DaValue outData = da.setDaValue(query, inData);

				if (debug) {
					System.out.println("outData = " + outData.toString());
				}

			} catch (UnableToSetDataException e1) {
				mErr.log(e1);
				e1.printStackTrace();
				throw new UnableToSetDataException(
						"Cannot set SLC magnets via AIDA.");
			}

		}

		// -------------------------------
		// for BX3s's turn
		// -------------------------------
		if (regions.contains(_50B1_TO_DUMP)) {
			if (debug)
				System.out.println("BX3 energy = " + bx3_edes);
			BYD_BX3_BDES bx3 = new BYD_BX3_BDES(acc, bx3_edes);
			double[] bdess = bx3.getBDES();
			String[] trimNames = new String[bdess.length];

			// ------------------------------------------
			// BX3 trims are written through channel access
			// ------------------------------------------
			ChannelFactory cf = ChannelFactory.defaultFactory();

			for (int i = 0; i < bdess.length; i++) {
				String bt_name = bx3.getBendDevNames()[i];
				bt_name = bt_name.replaceAll("BEND", "BTRM");

				if (debug)
					System.out.println(bt_name + " BDES=" + bdess[i]);

				Channel ch = cf.getChannel(bt_name + ":BDES");

				ch.connectAndWait();

				double bmax_trim = 0.0d;
				double bmin_trim = 0.0d;

				// Limits come from the channel's control limits. A failed read logs and skips that
				// trim's write. Unlike the magnets, values are clamped only after checkLimits.
				try {
					bmax_trim = ch.upperControlLimit().doubleValue();
					bmin_trim = ch.lowerControlLimit().doubleValue();

					try {
						checkLimits(bmin_trim, bmax_trim, ch.getId(), bdess[i]);

					} catch (BdesOutOfBoundException e) {
						bdesChecker = true;
						mErr.log(e, "Try to set BDES out of its tolerance!");
					}

					if (bdess[i] > bmax_trim) {
						bdess[i] = bmax_trim - del;
					}
					if (bdess[i] < bmin_trim) {
						bdess[i] = bmin_trim + del;
					}

					ch.putVal(bdess[i]);

					// set FUNC to 2 (TRIM)
					Channel ch1 = cf.getChannel(ch.getId().replaceAll("BDES", "FUNC"));
					ch1.connectAndWait();
					ch1.putVal(2);

				} catch (ConnectionException e) {
					mErr.log(e, " Cannot connect to " + ch.getId()
							+ " or its TRIM FUNC.");
					e.printStackTrace();
					throw new ConnectionException();
				} catch (PutException e) {
					mErr.log(e, " Cannot write to " + ch.getId()
							+ " or its TRIM FUNC.");
					e.printStackTrace();
					throw new PutException(" Cannot write to " + ch.getId());
				} catch (GetException e) {
					mErr.log(e, " Cannot get HOPR/LOPR value from " + ch.getId()
							+ ".");
					e.printStackTrace();
				}
			}
		}

		// Updates EDES for the selected magnets only.
		saveOptics(false);

		// Raised last, so one bad value does not stop the other writes.
		if (bdesChecker)
			throw new BdesOutOfBoundException(
					"One or more BDES settings are out of tolerance!");

	}

	/**
	 * The bounds are inclusive: a value equal to min or max passes.
	 */
	private void checkLimits(double min, double max, String name, double val)
			throws BdesOutOfBoundException {
		if (val > max || val < min) {
			throw new BdesOutOfBoundException(name, val);
		}
	}

	public void setSelectedRegions(ArrayList<String> regions)
			throws IllegalRegionsException {
		// Stored before validation, so a rejected list still replaces the field.
		this.regions = regions;

		checkRegions();
	}

	public void setMagnetGroups(ArrayList<String> magGroups) {
		this.magGroups = magGroups;
	}

	public void setMagnetGroupsIndex(int[] magIndex) {
		this.magGroupIndex = magIndex;
	}

	public void setRegionsIndex(int[] regIndex) {
		this.regionsIndex = regIndex;
	}

	public int[] getRegionsIndex() {
		return this.regionsIndex;
	}

	public int[] getMagnetGroupsIndex() {
		return this.magGroupIndex;
	}

	public void setModelType(String mode) {
		this.mode = mode;
	}

	public void computeFudges() throws Exception {
		
		lemLite = new LEMLite();
		lemLite.run();

		newFudges = lemLite.getNewFudge();
		oldFudges = lemLite.getOldFudge();
		// erefs now refers to LEMLite's array. The bounds checks in setErefValue and getErefValue
		// assume it has five entries.
		erefs = lemLite.getEref();
		
	}

	public void updateAllEDESs(boolean b) throws PutException,
			ConnectionException {

		if (b == true) {
			// This branch writes every magnet and rethrows the first failure and stops. The false
			// branch matches selected nodes to Magnets by MAD name, logs failures and goes on.
			for (int i = 0; i < Magnets.length; i++) {
				try {
					edesChMap.get(
							Magnets[i].getMadName()).putVal(
							Magnets[i].getEnergy());
				} catch (ConnectionException e) {
					mErr.log(e,
							" Cannot connect to PV: "
									+ edesChMap.get(
											Magnets[i].getMadName()).getId());
					e.printStackTrace();
					throw new ConnectionException();
				} catch (PutException e) {
					mErr.log(e,
							" Cannot write to PV: "
									+ edesChMap.get(
											Magnets[i].getMadName()).getId());
					e.printStackTrace();
					throw new PutException(" Cannot write to "
							+ edesChMap.get(Magnets[i].getMadName())
									.getId());
				}
			}
		} else {
			// The selected-only branch finds each node's Magnet by MAD name and writes that
			// Magnet's energy.
			for (int i = 0; i < selectedMags.size(); i++) {
				try {

					for (int j = 0; j < Magnets.length; j++) {
						if (Magnets[j].getMadName().equals(
								selectedMags.get(i).getId()))
							edesChMap.get(
									selectedMags.get(i).getId()).putVal(
									Magnets[j].getEnergy());
					}
				} catch (ConnectionException e) {
					mErr.log(e,
							" Cannot connect to PV: "
									+ edesChMap.get(
											selectedMags.get(i).getId()).getId());
					e.printStackTrace();
				} catch (PutException e) {
					mErr.log(e,
							" Cannot write to PV: "
									+ edesChMap.get(
											selectedMags.get(i).getId()).getId());
					e.printStackTrace();
				}
			}
		}
	}

	/* return only energies */
	public double[] getErefs() {
		return erefs;
	}

	public void setErefValue(int erefIndex, double erefValue){
		// Indices 0 to 4 are accepted. Example: index 5 prints a message and leaves erefs
		// unchanged.
		if(erefIndex > 4 || erefIndex < 0){
			System.err.println("erefIndex out of bounds");
		}else{
			erefs[erefIndex] = erefValue;		
		}
	}

	public double getErefValue(int erefIndex){
		// Returns 0.0 for an out-of-range index.
		if(erefIndex > 4 || erefIndex < 0){
			System.err.println("erefIndex out of bounds");
			return 0.0;
		}else{
			return erefs[erefIndex];		
		}		
	}

	public double[] getIdealFudgeFactors() {
		return newFudges;
	}

	public double[] getOldFudgeFactors() {
		return oldFudges;
	}	

	public HashMap<String, Double> getEACTs() {
		// Energies come from RunModel's map, not from the Magnets.
		return rm.getEMap();
	}

	public void saveOptics(boolean allEdes) throws PutException,
			ConnectionException {

		// With false, only selected magnets' EDES are written, and failures are logged rather than
		// thrown.
		updateAllEDESs(allEdes);

	}
	
	/*
	 * Call this to construct an accelerator sequence by region.
	 */
	private void prepAcceleratorSeq() {
	
		// Sequences are appended in beam order. Any group 1 region loads all six linac sequences,
		// and LTU or 52LINE then follow from 50B1. GSPEC and LSPEC each start at the cathode.
		ArrayList<AcceleratorSeq> seqList = new ArrayList<AcceleratorSeq>();
		if (regions.contains(_GUN_TO_BX02) || regions.contains(_BX02_TO_QM15)
				|| regions.contains(_QM15_TO_BC2)
				|| regions.contains(_BC2_TO_50B1)) {

			seqList.add(acc.findSequence("CATHODE TO BXG"));
			seqList.add(acc.findSequence("BXG TO BX01"));
			seqList.add(acc.findSequence("BX01 TO BX02"));
			seqList.add(acc.findSequence("BX02 TO QM15"));
			seqList.add(acc.findSequence("QM15 TO FV2"));
			seqList.add(acc.findSequence("FV2 TO 50B1"));

		}

		if (regions.contains(_50B1_TO_DUMP)) {
			seqList.add(acc.findSequence("50B1 TO BX31"));
			seqList.add(acc.findSequence("BX31 TO WS31"));
			seqList.add(acc.findSequence("WS31 TO UNDSTART"));
			seqList.add(acc.findSequence("UNDSTART TO DUMP"));
		}

		if (regions.contains(_GUN_SPECT)) {
			seqList.add(acc.findSequence("CATHODE TO BXG"));
			seqList.add(acc.findSequence("BXG TO GUN SPECT DUMP"));
		}

		if (regions.contains(_135_MEV_SPECT)) {
			seqList.add(acc.findSequence("CATHODE TO BXG"));
			seqList.add(acc.findSequence("BXG TO BX01"));
			seqList.add(acc.findSequence("BX01 TO 135-MEV SPECT DUMP"));
		}

		if (regions.contains(_52_LINE)) {
			seqList.add(acc.findSequence("50B1 TO 52SL2"));
		}

		accSeq = new AcceleratorSeqCombo("beamline", seqList);

		// Magnet list for the whole combined sequence, regardless of region cuts. Undulator
		// segments and solenoids are removed.
		allMags = accSeq.getAllNodesOfType("emag");
		List<AcceleratorNode> usegs = accSeq.getAllNodesOfType("USEG");
		allMags.removeAll(usegs);
		List<AcceleratorNode> sols = accSeq.getAllNodesOfType("SOLE");
		allMags.removeAll(sols);

		// Cleared so later init calls with the same region groups keep the current Magnets.
		accSeqHasChanged = false;

		// A ModelException is only logged, and collectData then uses whatever scenario is held.
		try {
			scenario = Scenario.newAndImprovedScenarioFor(accSeq);
			TransferMapProbe probe = ProbeFactory
					.getTransferMapProbe(accSeq, new TransferMapTracker());
			scenario.setProbe(probe);
			
		} catch (ModelException e) {
			mErr.log(e, " Cannot run online model.");
			e.printStackTrace();
		} 

	}

	/*
	 * Call this to set the selectedMags and allMags
	 */
	private void prepMagnets() {

		// Selection starts from all quads and bends in the sequence, then chicane and dogleg ids
		// listed in RunModel are removed.
		selectedMags = accSeq.getAllNodesOfType("QUAD");
		List<AcceleratorNode> xbends = accSeq.getAllNodesOfType("XBEND");
		List<AcceleratorNode> ybends = accSeq.getAllNodesOfType("YBEND");
		selectedMags.addAll(xbends);
		selectedMags.addAll(ybends);
		
		//this removes default magnets that are no good for use and up to user to pick later if needed see RunModel for list
		//currently being removed is BXH (chicanes), BX1 (L1B doglegs), and BX2 (L2B doglegs)
		//not removed is BXG and BX0
		ArrayList<AcceleratorNode> chicanes = new ArrayList<AcceleratorNode>();
		for (int i = 0; i < RunModel.BXH.length; i++) {
			chicanes.add(accSeq.getNodeWithId(RunModel.BXH[i]));
		}
		for (int i = 0; i < RunModel.BX1.length; i++) {
			chicanes.add(accSeq.getNodeWithId(RunModel.BX1[i]));
		}
		for (int i = 0; i < RunModel.BX2.length; i++) {
			chicanes.add(accSeq.getNodeWithId(RunModel.BX2[i]));
		}
		selectedMags.removeAll(chicanes);
		
		// take undulator quads out
		if (magGroups.contains(NON_OPT_MAGS) && !magGroups.contains(UND_QUADS)
				&& regions.contains(_50B1_TO_DUMP)) {
			List<AcceleratorNode> undQuads = (acc
					.findSequence("UNDSTART TO DUMP")).getAllNodesOfType("QUAD");
			Iterator<AcceleratorNode> it = undQuads.iterator();
			while (it.hasNext()) {
				AcceleratorNode node = (AcceleratorNode) it.next();
				if (node.getSDisplay() < s_UNDEND) {
					selectedMags.remove(node);
				}
			}
		}

		// add the xycors if selected, without the undulator ones unless those are selected too
				if (magGroups.contains(XYCORS)) {
					List<AcceleratorNode> xcors = accSeq.getAllNodesOfType("XCOR");
					List<AcceleratorNode> ycors = accSeq.getAllNodesOfType("YCOR");
					selectedMags.addAll(xcors);
					selectedMags.addAll(ycors);
					// Undulator correctors before s_UNDEND are dropped unless undCors is also
					// chosen.
					if (!magGroups.contains(UND_XYCORS)
							&& regions.contains(_50B1_TO_DUMP)) {
						List<AcceleratorNode> undXCors = (acc
								.findSequence("UNDSTART TO DUMP"))
								.getAllNodesOfType("XCOR");
						List<AcceleratorNode> undYCors = (acc
								.findSequence("UNDSTART TO DUMP"))
								.getAllNodesOfType("YCOR");
						Iterator<AcceleratorNode> it = undXCors.iterator();
						Iterator<AcceleratorNode> it2 = undYCors.iterator();
						while (it.hasNext()) {
							AcceleratorNode node = (AcceleratorNode) it.next();
							if (node.getSDisplay() < s_UNDEND) {
								selectedMags.remove(node);
							}
						}
						while (it2.hasNext()) {
							AcceleratorNode node = (AcceleratorNode) it2.next();
							if (node.getSDisplay() < s_UNDEND) {
								selectedMags.remove(node);
							}
						}
					}
				}

		
		// take out magnets of the unselected regions among L0, L1, L2 and L3
		if (regions.contains(_GUN_TO_BX02) || regions.contains(_BX02_TO_QM15)
				|| regions.contains(_QM15_TO_BC2)
				|| regions.contains(_BC2_TO_50B1)) {
			if (!regions.contains(_GUN_TO_BX02)) {
				ArrayList<AcceleratorSeq> seql = new ArrayList<AcceleratorSeq>();

				seql.add(acc.findSequence("CATHODE TO BXG"));
				seql.add(acc.findSequence("BXG TO BX01"));
				seql.add(acc.findSequence("BX01 TO BX02"));

				AcceleratorSeqCombo seq = new AcceleratorSeqCombo("mySeq", seql);

				List<AcceleratorNode> xCors = seq.getAllNodesOfType("XCOR");
				List<AcceleratorNode> yCors = seq.getAllNodesOfType("YCOR");
				List<AcceleratorNode> quads = seq.getAllNodesOfType("QUAD");
				List<AcceleratorNode> bends_x = seq.getAllNodesOfType("XBEND");
				List<AcceleratorNode> bends_y = seq.getAllNodesOfType("YBEND");
				selectedMags.removeAll(xCors);
				selectedMags.removeAll(yCors);
				selectedMags.removeAll(quads);
				selectedMags.removeAll(bends_x);
				selectedMags.removeAll(bends_y);

			}

			if (!regions.contains(_BX02_TO_QM15)) {
				List<AcceleratorNode> xCors = acc.findSequence("BX02 TO QM15").getAllNodesOfType("XCOR");
				List<AcceleratorNode> yCors = acc.findSequence("BX02 TO QM15").getAllNodesOfType("YCOR");
				List<AcceleratorNode> quads = acc.findSequence("BX02 TO QM15").getAllNodesOfType("QUAD");
				List<AcceleratorNode> bends_x = acc.findSequence("BX02 TO QM15").getAllNodesOfType("XBEND");
				List<AcceleratorNode> bends_y = acc.findSequence("BX02 TO QM15").getAllNodesOfType("YBEND");
				selectedMags.removeAll(xCors);
				selectedMags.removeAll(yCors);
				selectedMags.removeAll(quads);
				selectedMags.removeAll(bends_x);
				selectedMags.removeAll(bends_y);

			}

			if (!regions.contains(_QM15_TO_BC2)) {
				Iterator<AcceleratorNode> it = selectedMags.iterator();
				ArrayList<AcceleratorNode> exNodes = new ArrayList<AcceleratorNode>();
				while (it.hasNext()) {
					AcceleratorNode node = (AcceleratorNode) it.next();
					if (node.getSDisplay() > s_QM15 && node.getSDisplay() <= s_BC2) {
						exNodes.add(node);
					}
				}

				selectedMags.removeAll(exNodes);

			}

			if (!regions.contains(_BC2_TO_50B1)) {

				List<AcceleratorNode> xCors = acc.findSequence("FV2 TO 50B1").getAllNodesOfType("XCOR");
				List<AcceleratorNode> yCors = acc.findSequence("FV2 TO 50B1").getAllNodesOfType("YCOR");
				List<AcceleratorNode> quads = acc.findSequence("FV2 TO 50B1").getAllNodesOfType("QUAD");
				List<AcceleratorNode> bends_x = acc.findSequence("FV2 TO 50B1").getAllNodesOfType("XBEND");
				List<AcceleratorNode> bends_y = acc.findSequence("FV2 TO 50B1").getAllNodesOfType("YBEND");
				selectedMags.removeAll(xCors);
				selectedMags.removeAll(yCors);
				selectedMags.removeAll(quads);
				selectedMags.removeAll(bends_x);
				selectedMags.removeAll(bends_y);

				// eliminate BC2 to 50B1
				Iterator<AcceleratorNode> it = selectedMags.iterator();
				ArrayList<AcceleratorNode> exNodes = new ArrayList<AcceleratorNode>();
				while (it.hasNext()) {
					AcceleratorNode node = (AcceleratorNode) it.next();
					if (node.getSDisplay() >= s_BC2 && node.getSDisplay() <= s_50B1) {
						exNodes.add(node);
					}
				}

				selectedMags.removeAll(exNodes);

			}

		}

                // With the design lattice in use, the listed chicane and dogleg bends are removed
                // by id from the accelerator.
                if(isDesignLattice){
                    for(int i=0 ; i<excludedMags.length;i++){
                        selectedMags.remove(acc.getNodeWithId(excludedMags[i]));
                    }
                }

		String regs = "";
		for (int i = 0; i < regions.size(); i++) {
			regs += (regions.get(i) + ", ");
		}
		// The count is printed and also logged.
		System.out.println("In " + regs + "there are " + selectedMags.size()
				+ " magnets selected to LEM.");
		mErr.log("In "+ regs + "there are " + selectedMags.size() + " magnets selected to LEM.");
		
	}

	/*
	 * Call this to collect data from the online model
	 */
	public void collectData(boolean mInd) {

		// Status codes: 4 for a LEMLite failure and 3 for a model failure, both of which return
		// early. 1 for a connection failure and 2 for a read failure, which are per magnet, let
		// the loop go on, and keep the last error.
		status = 0;
		/*************************************************
		 * Configure model info
		 *************************************************/
		try {
			scenario.setSynchronizationMode(MODE_EXTANT);
			/**************************************************
			 * Call RF Module
			 *************************************************/
			try {
				// Reruns RunModel's LEMLite and pushes its RF data into the accelerator before the
				// model syncs.
				rm.getLEMLite().run();			
				rm.getLEMLite().updateRFInfo(acc);
			} catch (Exception e1) {
				mErr.log(e1, " LEMLite failed.");
				e1.printStackTrace();
				status = 4;
				return;
			}

			lemLite = rm.getLEMLite();

			// Resets the probe before its starting energy is adjusted.
			scenario.resetProbe();

			/* check element energies */
			if (regions.contains(_BC2_TO_50B1)
					|| regions.contains(_QM15_TO_BC2)
					|| regions.contains(_GUN_TO_BX02)
					|| regions.contains(_BX02_TO_QM15)
					|| regions.contains(_GUN_SPECT)
					|| regions.contains(_135_MEV_SPECT)) {
				// For regions starting at the gun, the probe is only lowered to eref[0] kinetic
				// energy. Example: 0.006 GeV gives 6e6 minus 0.511e6, or 5.489e6 eV. For LTU or
				// 52LINE alone, eref[4] is forced.
				if (((getErefs()[0] * 1.e9) - .511e6) < scenario.getProbe()
						.getKineticEnergy() ) {
					double kE = (getErefs()[0] * 1.e9) - .511e6;
					scenario.getProbe().setKineticEnergy(kE);
				}

			} else {
				double kE = (getErefs()[4] * 1.e9) - .511e6;
				scenario.getProbe().setKineticEnergy(kE);
			}

			// Resync applies the extant settings to the model before it runs.
			scenario.resync();
			scenario.run();

			TransferMapTrajectory traj = (TransferMapTrajectory) scenario
					.getTrajectory();

			for (int i = 0; i < Magnets.length; i++) {

				TransferMapState state = null;

				if (Magnets[i].getType().equals("XCOR") || Magnets[i].getType().equals("YCOR")) {
					state = (TransferMapState) traj
							.stateForElement(Magnets[i].getMadName());
				} else {
					List elems = scenario.elementsMappedTo(Magnets[i].getNode());
					state = (TransferMapState) traj.stateForElement(((Element) elems.get(1)).getId());
				}

				double energy = (state.getKineticEnergy() + state
						.getSpeciesRestEnergy()) / 1000000000.0d;
				Magnets[i].setEnergy(energy);

				double edes0 = 0.0d;
				double bdes0 = 0.0d, ext_bdes0 = 0.0d;

				try {
					// On the design lattice, excluded magnets (correctors marked by
					// useDesignLattice) keep extant EDES and BDES as reference, and the others
					// take design values. A zero extant field leaves BDES at 0.0.
					if (isDesignLattice) {
						// use design lattice settings
						// or reference energy, bdes0
						if (debug) {
							System.out.println("Using design... EDES0 = "
									+ Magnets[i].getDesign_energy() + " BDES0 = "
									+ Magnets[i].getDesign_bdes());
						}
						// check if the extant field is zero
						if (Magnets[i].getNode().getFieldSetting() != 0.0d)
							ext_bdes0 = Magnets[i].b_xal2lcls(Magnets[i].getNode()
								.getFieldSetting());
			
						double ext_edes = edesChMap.get(Magnets[i].getMadName()).getValDbl();
						
						if (!Magnets[i].isExcludedMagnet()) {
							// energy
							edes0 = Magnets[i].getDesign_energy();
							// bdes
							bdes0 = Magnets[i].getDesign_bdes();
							// set EDES0; it can be set later by manual input
							Magnets[i].setEnergy0(edes0);
							// set BDES0
							Magnets[i].setBdes0(bdes0);
						} else {
							// use extant value
							// energy
							edes0 = ext_edes;
							// bdes
							bdes0 = ext_bdes0;
							// set EDES0
							Magnets[i].setEnergy0(edes0);
							// set BDES0
							Magnets[i].setBdes0(bdes0);
						}
						// set extant bdes & edes
						Magnets[i].setExtant_bdes(ext_bdes0);
						Magnets[i].setExtant_edes(ext_edes);
						double ext_kl = ScaleMagnet.getKl(energy * 1.e9, Magnets[i].b_lcls2xal(ext_bdes0));
						Magnets[i].setExtant_kl(ext_kl);
					} else {
						// use existing ones
						// energy ch
						edes0 = edesChMap.get(Magnets[i].getMadName())
								.getValDbl();
						// set EDES0; it can be set later by manual input
						// set EDES as well as EDES0
						Magnets[i].setEnergy0(edes0);
						Magnets[i].setExtant_edes(edes0);
						// set BFIELD0
						// check if the extant field is zero
						if (Magnets[i].getNode().getFieldSetting() != 0.0d)
							bdes0 = Magnets[i].b_xal2lcls(Magnets[i].getNode()
								.getFieldSetting());
						Magnets[i].setBdes0(bdes0);
						// set extant
						Magnets[i].setExtant_bdes(bdes0);
					}

					// The new BDES is derived from the reference BDES and energy together with the
					// model energy.
					double bdes = ScaleMagnet.getNewBdes(bdes0, edes0,
							energy);

					Magnets[i].setBdes(bdes);

					// set KL0: calculated from energy0 and field0
					double kl0 = ScaleMagnet.getKl(edes0 * 1.e9,
							Magnets[i].b_lcls2xal(bdes0));
					Magnets[i].setKl0(kl0);

					// set KL
					double kl = ScaleMagnet.getKl(energy * 1.e9,
							Magnets[i].b_lcls2xal(bdes));
					Magnets[i].setKl(kl);
					Magnets[i].setExtant_kl(kl);

					if (debug) {
						System.out.println(Magnets[i].getMadName()
								+ " BDES0 = " + bdes0 + " BDES = " + bdes
								+ " kl0 = " + Magnets[i].getKl0() + ", kl = "
								+ Magnets[i].getKl() + ", design_kl = "
								+ Magnets[i].getDesign_kl());
						System.out.println("  Energy0 = "
								+ Magnets[i].getDesign_energy() + ", Energy = "
								+ Magnets[i].getEnergy());
						System.out.println("  Extant_kl = "
								+ Magnets[i].getExtant_kl());
						System.out.println("  isExcluded = "
								+ Magnets[i].isExcludedMagnet());
					}
				} catch (ConnectionException e) {
					mErr.log(e, " Cannot connect to "
							+ Magnets[i].getNode().getChannel("fieldSet").getId());
					e.printStackTrace();
					status = 1;
				} catch (GetException e) {
					mErr.log(e, " Cannot read from "
							+ Magnets[i].getNode().getChannel("fieldSet").getId());
					e.printStackTrace();
					status = 2;
				}

			}
		} catch (Exception e1) {
			mErr.log(e1, " Cannot run XAL model.");
			e1.printStackTrace();
			status = 3;
			return;
		} 

		// Set even after per-magnet errors with status 1 or 2, but not after an early return.
		dataCollectTime = new Date();
		// Only when requested are the live EACT PVs overwritten with model energies, with old
		// values saved.
		if (mInd)
			updateEACTPVs();

	} // end of collectData

	/*
	 * Updates the fudge factors
	 */
	public void updateFudges(double[] newFudges) throws PutException,
			ConnectionException {
		// Each old value is saved before the new one is written, for restoreFudges. A read failure
		// skips that write. A connection or put failure stops the loop.
		for (int i = 0; i < newFudges.length; i++) {
			try {
				savedFudges.put(rm.getLEMLite().getLemChs()[i],
						rm.getLEMLite().getLemChs()[i].getValDbl());
				rm.getLEMLite().getLemChs()[i].putVal(newFudges[i]);
			} catch (ConnectionException e) {
				mErr.log(e, " Cannot connect to PV: "
						+ rm.getLEMLite().getLemChs()[i].getId());
				e.printStackTrace();
				throw new ConnectionException();
			} catch (PutException e) {
				mErr.log(e, " Cannot write to PV: "
						+ rm.getLEMLite().getLemChs()[i].getId());
				e.printStackTrace();
				throw new PutException(" Cannot write to "
						+ rm.getLEMLite().getLemChs()[i].getId());
			} catch (GetException e) {
				mErr.log(e, " Cannot read from PV: "
						+ rm.getLEMLite().getLemChs()[i].getId());
				e.printStackTrace();
			}
		}
	}

	/*
	 * Updates all the EACTs with the projected energies
	 */
	private void updateEACTPVs() {
		// Saves each EACT, then writes the model energy. Failures are logged per magnet.
		for (int i = 0; i < Magnets.length; i++) {
			try {
				savedEACTs.put(eactChMap.get(Magnets[i].getMadName()),
						eactChMap.get(Magnets[i].getMadName()).getValDbl());
				eactChMap.get(Magnets[i].getMadName()).putVal(Magnets[i].getEnergy());
			} catch (ConnectionException e) {

				mErr.log(e, " Cannot connect to " + eactChMap.get(Magnets[i].getMadName()).getId());
				e.printStackTrace();
			} catch (PutException e) {

				mErr.log(e, " Cannot set PV: " + eactChMap.get(Magnets[i].getMadName()).getId());
				e.printStackTrace();
			} catch (GetException e) {
				mErr.log(e, " Cannot read from PV: " + eactChMap.get(Magnets[i].getMadName()).getId());
				e.printStackTrace();
			}
		}
	}

	public void saveAll() {

		// Copies references only, so later changes to a Magnet also show in unLEM_mags.
		System.arraycopy(Magnets, 0, this.unLEM_mags, 0, Magnets.length);

		ChannelFactory cf = ChannelFactory.defaultFactory();

		for (int i = 0; i < Magnets.length; i++) {
			// For selected magnets, stores the current EDES, the BDES and, for LTU1 bends, the
			// BTRM trim BDES. Each failure is logged and the loop goes on.
			if (Magnets[i].getSelected()) {

				try {
					undoEDES.put(edesChMap.get(Magnets[i].getMadName()),
							edesChMap.get(Magnets[i].getMadName()).getValDbl());

					if (Magnets[i].isEpics) {
						// construct the BDES pv to store
						String chName = Magnets[i].getAidaName() + ":BDES";

						Channel ch = cf.getChannel(chName);
						ch.connectAndWait();

						undoEpics.put(ch, ch.getValDbl());

						if (Magnets[i].getAidaName().startsWith("BEND:LTU1")) {
							String trimName = Magnets[i].getEpicsName().replaceAll("BEND", "BTRM");
							trimName += ":BDES";
							Channel ch1 = cf.getChannel(trimName);
							ch1.connectAndWait();
							undoEpics.put(ch1, ch1.getValDbl());
						}
					} else {
						// using AIDA

						da.reset();
						double bdes = ((Double) da.get(Magnets[i]
								.getAidaBdesName(), 4)).doubleValue();
						undoAida.put(Magnets[i].getAidaName(), bdes);

					}// end of slc else block
				} catch (ConnectionException e) {
					mErr.log(e, " Cannot connect to a channel.");
					e.printStackTrace();
				} catch (GetException e) {
					mErr.log(e, " Cannot read from a channel.");
					e.printStackTrace();
				} catch (UnableToGetDataException e) {
					mErr.log(e, " Unable to get data via AIDA.");
					e.printStackTrace();
				}

			}// end of if selected block

		}// end of for loop

	}// end of saveAll

	private void aidaInit() {

		// Failures are printed, and da keeps its earlier value, null on first use.
		try {
			da = new DaObject();
			da.reset();
		} catch (AidaInitException e) {
			e.printStackTrace();
		}

		catch (Exception e) {
			System.out.println("error getting daObject");
			System.err.println(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Switches to design references, collects data with EACT writing tied to isCUD, and applies
	 * the settings with null undo selections. BdesOutOfBoundException is undeclared here, so it is
	 * unchecked.
	 */
	public void scaleToDesignLattice() throws UnableToSetDataException,
			ConnectionException, PutException {

		useDesignLattice(true);
		collectData(this.isCUD);
		this.applyScaleMagnets(null, null);
	}
	


	public void useDesignLattice(boolean flag) {

		// With true, corrector Magnets whose names match accSeq correctors are marked excluded and
		// so keep extant references. With false, prepMagnets reruns and the marks are cleared.
		isDesignLattice = flag;

		List<AcceleratorNode> xcors = accSeq.getAllNodesOfType("XCOR");
		List<AcceleratorNode> ycors = accSeq.getAllNodesOfType("YCOR");

		if (isDesignLattice == true) {

			for (int i = 0; i < Magnets.length; i++) {
				if (Magnets[i].getNode().getType().equals("XCOR")
						|| Magnets[i].getNode().getType().equals("YCOR")) {
					for (int j = 0; j < xcors.size(); j++) {
						if (Magnets[i].getMadName().equals(xcors.get(j).getId()))
							Magnets[i].setExcludedInd(true);
					}
					for (int j = 0; j < ycors.size(); j++) {
						if (Magnets[i].getMadName().equals(ycors.get(j).getId()))
							Magnets[i].setExcludedInd(true);
								}
				}
			}

		} else {

			prepMagnets();

			for (int i = 0; i < Magnets.length; i++) {
				if (Magnets[i].getNode().getType().equals("XCOR")
						|| Magnets[i].getNode().getType().equals("YCOR")) {
					for (int j = 0; j < xcors.size(); j++) {
						if (Magnets[i].getMadName().equals(xcors.get(j).getId()))
							Magnets[i].setExcludedInd(false);
						}
					for (int j = 0; j < ycors.size(); j++) {
						if (Magnets[i].getMadName().equals(ycors.get(j).getId()))
							Magnets[i].setExcludedInd(false);
						}
				}
			}
		}// end of else block
	}

	/**
	 * Status from the last collectData: 0 means success.
	 */
	public int getStatus() {
		return status;
	}
}
