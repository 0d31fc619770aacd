/*
 * Works out initial Twiss parameters for an envelope probe at the start of a lattice by taking
 * alpha, beta and normalized emittance at a reference node (emitNode) and mapping them back to the
 * start. The reference values come either from a design model run to that node (getDesignTwiss) or
 * from six live PVs named after emitNodeEID (getMeasuredTwiss). Both keep them in the shared
 * alphaX to emitY fields, so one of these loaders must run before backPropagateTwiss, as the two
 * public update methods ensure. backPropagateTwiss scales chicane dipole edge angles to live
 * fields, runs the scenario to the reference node, and inverts each plane's response-matrix block
 * to carry Twiss back to the start. Separately, updateTwissFromInitMarker reads Twiss directly
 * from an AIDA marker query, and set30QMags sets the model fields of seven quads from AIDA data by
 * polynomial conversion and secant root finding.
 */
package edu.stanford.lcls.xal.model;

import Jama.Matrix;

import edu.stanford.lcls.xal.tools.lem.LEMLite;
import edu.stanford.slac.aida.lib.da.DaObject;
import edu.stanford.slac.err.Err;
import edu.stanford.slac.except.AidaInitException;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.tools.mathutils.RootFinder;
import edu.stanford.slac.tools.mathutils.RootFunction;
import edu.stanford.slac.tools.mathutils.SecantRootFinder;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;
import gov.sns.tools.beam.PhaseMatrix;
import gov.sns.tools.beam.RelativisticParameterConverter;
import gov.sns.tools.beam.Twiss;
import gov.sns.tools.math.poly.UnivariateRealPolynomial;
import gov.sns.xal.model.ModelException;
import gov.sns.xal.model.alg.EnvTrackerAdapt;
import gov.sns.xal.model.probe.EnvelopeProbe;
import gov.sns.xal.model.probe.ProbeFactory;
import gov.sns.xal.model.probe.traj.EnvelopeProbeState;
import gov.sns.xal.model.scenario.Scenario;
import gov.sns.xal.model.sync.SynchronizationException;
import gov.sns.xal.smf.Accelerator;
import gov.sns.xal.smf.AcceleratorSeq;
import gov.sns.xal.smf.AcceleratorSeqCombo;
import gov.sns.xal.smf.data.XMLDataManager;
import gov.sns.xal.smf.impl.Bend;
import gov.sns.xal.smf.impl.Quadrupole;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Updates Twiss parameters at a given location </p>
 */

public class TwissInit {

    /**
     * Shared by every instance and replaced only through setStartSeq.
     */
    static String startSeq = "CATHODE TO BXG";

    /**
     * Only the first entry is read, to build the marker query MARK:VX00:80//twiss in
     * updateTwissFromInitMarker.
     */
    int[] markBeg = {80, 81, 82, 83, 28, 29, 14, 34, 36, 37, 81, 82, 14};
    int[] ErefBeg = {1, 1, 2, 2, 3, 5, 5, 5, 5, 5, 1, 2, 5};


    /**
     * Prefix of the six measured Twiss PV names; it must describe the same location as emitNode,
     * and setEmitRefPoint replaces both together.
     */
    String emitNodeEID = "OTRS:IN20:571";
    /**
     * Model element id at which every scenario run stops and from whose trajectory state Twiss,
     * energy and the response matrix are read.
     */
    String emitNode = "OTR2";
    boolean useMeasured = true;

    /**
     * Static, so each call of updateTwissFromInitMarker replaces the instance seen by all objects.
     */
    static Err mErr;

    /**
     * A new object is created on every updateTwissFromInitMarker call.
     */
    DaObject da;

    /* ---------------------- emittance info at the reference location ---------------- */

    double alphaX;
    /**
     * After getDesignTwiss or getMeasuredTwiss, emitX and emitY hold normalized emittance.
     * backPropagateTwiss divides them by beta*gamma in place, so they must be reloaded before each
     * back-propagation; otherwise the division is applied again.
     */
    double betaX;
    double emitX;

    double alphaY;
    double betaY;
    double emitY;

    /**
     * Chicane dipole id groups. backPropagateTwiss handles a group only if its first id exists in
     * the scenario sequence, in the order BXH, BX1, BX2, BX0.
     */
    String[] BX0 = new String[]{"BX01", "BX02"};
    String[] BX1 = new String[]{"BX11", "BX12", "BX13", "BX14"};
    String[] BX2 = new String[]{"BX21", "BX22", "BX23", "BX24"};
    String[] BXH = new String[]{"BXH1", "BXH2", "BXH3", "BXH4"};


    /**
     * Constructor for TwissInit.
     */
    public TwissInit() {


    }

    /**
     * Definition of starting lattice.
     *
     * @param seq
     */
    public static void setStartSeq(String seq) {
        startSeq = seq;
    }

    /**
     * Updates Twiss parameters from exsisting initialization markers.
     *
     * @param probe
     * @return
     */
    public Twiss[] updateTwissFromInitMarker(EnvelopeProbe probe) {

        // The probe's array is changed in place and returned, unchanged if AIDA or the query fails.
        Twiss[] twiss = probe.getTwiss();
        // Any failure while creating the data access object returns the probe's Twiss array
        // untouched.
        try {
            mErr = Err.getInstance("TwissInit");
            da = new DaObject();
            da.reset();
        } catch (AidaInitException e) {
            e.printStackTrace();
            return twiss;
        } catch (Exception e) {
            System.out.println("error getting daObject");
            System.err.println(e.getMessage());
            e.printStackTrace();
            return twiss;
        }
        try {
            da.setParam("MODE=5");
            String query = "MARK:VX00:" + markBeg[0] + "//twiss";
            // Each element used is cast to Float; a non-Float element throws ClassCastException,
            // which neither catch here handles.
            Object[] twssv = da.geta(query, 55);
            // Element 0 is scaled by 1e9 and the species rest energy is subtracted to give kinetic
            // energy in eV. For example, 0.135 with a rest energy of 511000 gives 1.35e8 - 511000
            // = 1.34489e8.
            double kE = (((Float) twssv[0]).floatValue() * 1.0e9 - probe.getSpeciesRestEnergy());
            System.out.println("kE = " + kE + " eV");
            probe.setKineticEnergy(kE);
            System.out.println("alfaX = " + (((Float) twssv[3]).doubleValue()) + ", betaX = " + (((Float) twssv[2]).doubleValue()));
            // Elements 3 and 2 give alpha and beta for x, and 8 and 7 give them for y; each plane
            // keeps the emittance already in the probe.
            twiss[0].setTwiss(((Float) twssv[3]).doubleValue(), ((Float) twssv[2]).doubleValue(), twiss[0].getEmittance());
            System.out.println("alfaY = " + (((Float) twssv[8]).doubleValue()) + ", betaY = " + (((Float) twssv[7]).doubleValue()));
            twiss[1].setTwiss(((Float) twssv[8]).doubleValue(), ((Float) twssv[7]).doubleValue(), twiss[1].getEmittance());
        } catch (UnableToGetDataException e) {
            e.printStackTrace();
        }

        return twiss;
    }

    /**
     * Updates Twiss parameters to a given location from design parameters.
     *
     * @param scenario
     * @param probe
     * @return
     * @throws Exception
     */
    public Twiss[] updateTwissFromDesign(Scenario scenario, EnvelopeProbe probe) throws Exception {

        useMeasured = false;

        // Fills the shared reference fields from a design run; this must happen before
        // backPropagateTwiss reads them.
        getDesignTwiss(scenario);


       try {
           // Runs LEMLite and applies its RF update to the scenario's accelerator before the
           // back-propagating run. On a ConnectionException the stack trace is printed and the
           // method continues without the update.
           LEMLite ll = new LEMLite();
           ll.run();
           // Update RF amplitudes
           ll.updateRFInfo(scenario.getSequence().getAccelerator());
       } catch (ConnectionException e) {
           e.printStackTrace();
       }

        Twiss[] twissNew = backPropagateTwiss(scenario, probe);


        return twissNew;
    }

    /**
     * Updates Twiss parameters at a given location from the measurement.
     *
     * @param scenario
     * @param probe
     * @return
     */
    public Twiss[] updateTwissFromEmitPVs(Scenario scenario, EnvelopeProbe probe) {

        // If a PV read fails, the fields keep their earlier values (from a previous load, or 0),
        // and those values are back-propagated.
        getMeasuredTwiss();

        Twiss[] twissNew = backPropagateTwiss(scenario, probe);

        return twissNew;
    }

    /**
     * Back propagates Twiss parameters using the synchronizartion data.
     *
     * @param scenario
     * @param probe
     * @return
     */
    public Twiss[] backPropagateTwiss(Scenario scenario, EnvelopeProbe probe) {



        // The probe's own array is overwritten plane by plane and returned. If synchronization or
        // the model run fails, it comes back as the probe had it.
        Twiss[] twissNew = probe.getTwiss();
        // Twiss at the reference node for x, y and z. The transverse planes come from the shared
        // fields; the longitudinal plane comes from the model.
        Twiss[] twiss1 = new Twiss[3];

        // ------------- set up the model for back propagation ---------------------------

        scenario.setStopElementId(emitNode);

        // The stop element set above is cleared by unsetStopNode at the end, which runs even when
        // the model fails, because it sits outside the try.
        scenario.setSynchronizationMode(Scenario.SYNC_MODE_RF_DESIGN);



        // Set BXH's
        if (scenario.getSequence().getNodeWithId(BXH[0]) != null) {
            System.out.println("Processing BXH's...");
            setChicane(scenario, BXH);
        }
        // Set BX1's
        if (scenario.getSequence().getNodeWithId(BX1[0]) != null) {
            System.out.println("Processing BX1's...");
            setChicane(scenario, BX1);
        }

        // Set BX2's
        if (scenario.getSequence().getNodeWithId(BX2[0]) != null) {
            System.out.println("Processing BX2's...");
            setChicane(scenario, BX2);
        }

        // Set BX0's
        if (scenario.getSequence().getNodeWithId(BX0[0]) != null) {
            System.out.println("Processing BX0's...");
            setChicane(scenario, BX0);
        }

        try {
            // The probe is reset before resync and run so that the run starts from its initial
            // state. E0 therefore is the energy at the lattice start.
            scenario.resetProbe();
            scenario.resync();


            double E0 = probe.getKineticEnergy();
            double r_gamma0 = RelativisticParameterConverter.computeGammaFromEnergies(E0, probe.getSpeciesRestEnergy());
            double r_beta0 = RelativisticParameterConverter.computeBetaFromGamma(r_gamma0);

            scenario.run();

            // ------------- calculate Twiss at the INIT location using the generated response matrix ----------------

            double E1 = scenario.getProbe().getTrajectory().stateForElement(emitNode).getKineticEnergy();
            // Relativistic gamma and beta at the reference node, used to turn normalized emittance
            // into geometric emittance and to scale values back to the start.
            double r_gamma1 = RelativisticParameterConverter.computeGammaFromEnergies(E1, probe.getSpeciesRestEnergy());
            double r_beta1 = RelativisticParameterConverter.computeBetaFromGamma(r_gamma1);

            // Converts normalized emittance to geometric emittance at the node: 1.0e-6 with
            // beta*gamma = 200 becomes 5.0e-9.
            emitX/=(r_gamma1*r_beta1);
            emitY/=(r_gamma1*r_beta1);

            System.out.println("beta*gamma = " + r_gamma1*r_beta1);

            System.out.println("Twiss = " + alphaX + " " + betaX);

            twiss1[0] = new Twiss(alphaX, betaX, emitX);
            twiss1[1] = new Twiss(alphaY, betaY, emitY);

            // The longitudinal plane is never measured, so it uses the model's own state at the
            // reference node.
            twiss1[2] = ((EnvelopeProbeState) (scenario.getProbe().getTrajectory().stateForElement(emitNode))).getTwiss()[2];


            // Transfer matrix from the lattice start to emitNode; its diagonal 2x2 blocks map each
            // plane.
            PhaseMatrix rMat = ((EnvelopeProbeState) (scenario.getProbe().getTrajectory().stateForElement(
                    emitNode))).getResponseMatrix();

            // Emittance scale factors from node back to start: beta*gamma for the transverse
            // planes and beta*gamma^3 for the longitudinal plane. With beta*gamma of 10 at the
            // start and 200 at the node, ratio = 20, so 5.0e-9 becomes 1.0e-7.
            double ratio = (r_gamma1 * r_beta1) / (r_gamma0 * r_beta0);
            double ratio2 = (r_beta1 * Math.pow(r_gamma1, 3)) / (r_beta0 * Math.pow(r_gamma0, 3));

            double alpha = 0;
            double beta = 0;

            // Rest energy times (gamma - 1) plus rest energy is the total energy, rest energy
            // times gamma, so Et0/Et1 equals gamma0/gamma1.
            double Et1 = (probe.getSpeciesRestEnergy() * (r_gamma1 - 1) + probe.getSpeciesRestEnergy());
            double Et0 = (probe.getSpeciesRestEnergy() * (r_gamma0 - 1) + probe.getSpeciesRestEnergy());


            System.out.println("Er = " + probe.getSpeciesRestEnergy() + ", T =" + (probe.getSpeciesRestEnergy() * (r_gamma0 - 1)) + ", Et = " + Et0);
            System.out.println("Er = " + probe.getSpeciesRestEnergy() + ", T =" + (probe.getSpeciesRestEnergy() * (r_gamma1 - 1)) + ", Et = " + Et1);

            int j = 0;

            // ----- transform Twiss parameters back through the inverted response matrix of each plane -----

            for (int i = 0; i < 3; i++) {
                // j picks the 2x2 block for the plane: rows and columns 0-1 for x, 2-3 for y, 4-5
                // for z.
                j = 2 * i;
                // Builds the matrix that maps (beta, alpha, gamma) at the start to the node from
                // the block elements R11, R12, R21 and R22. Inverting it maps the node values back
                // to the start. If the block is singular, Jama's inverse throws a
                // RuntimeException, which the catches below do not handle.
                Matrix mat = new Matrix(3, 3);
                mat.set(0, 0, Math.pow(rMat.getElem(j, j), 2));
                mat.set(0, 1, -2 * rMat.getElem(j, j) * rMat.getElem(j, j + 1));
                mat.set(0, 2, Math.pow(rMat.getElem(j, j + 1), 2));
                mat.set(1, 0, -1 * rMat.getElem(j, j) * rMat.getElem(j + 1, j));
                mat.set(1, 1, (rMat.getElem(j, j) * rMat.getElem(j + 1, j + 1) + rMat.getElem(j, j + 1) * rMat.getElem(j + 1, j)));
                mat.set(1, 2, -1 * rMat.getElem(j, j + 1) * rMat.getElem(j + 1, j + 1));
                mat.set(2, 0, Math.pow(rMat.getElem(j + 1, j), 2));
                mat.set(2, 1, -2 * rMat.getElem(j + 1, j) * rMat.getElem(j + 1, j + 1));
                mat.set(2, 2, Math.pow(rMat.getElem(j + 1, j + 1), 2));

                Matrix matInv = mat.inverse();

                double alphaOld = twiss1[i].getAlpha();
                double betaOld = twiss1[i].getBeta();
                double gammaOld = twiss1[i].getGamma();
                // Only the beta and alpha rows are used. The new Twiss object derives its own
                // gamma from these.
                beta = matInv.get(0, 0) * betaOld + matInv.get(0, 1) * alphaOld + matInv.get(0, 2) * gammaOld;
                alpha = matInv.get(1, 0) * betaOld + matInv.get(1, 1) * alphaOld + matInv.get(1, 2) * gammaOld;
                double emit = 0;
                if (i == 2) {
                    emit = twiss1[i].getEmittance() * ratio2;
                } else {
                    emit = twiss1[i].getEmittance() * ratio;
                }
                // Only the transverse planes are scaled by Et0/Et1. For example, with gamma 10 at
                // the start and 200 at the node, a back-mapped beta of 4.0 becomes 0.2.
                if (i != 2) {
                    beta = beta * Et0 / Et1;
                    alpha = alpha * Et0 / Et1;
                }
                twissNew[i] = new Twiss(alpha, beta, emit);
                // adjust twiss

                System.out.println(i + ": alpha = " + alpha + ", beta = " + beta + ", emit = " + emit);
            }
            // The probe is reset again so that later runs start from its initial state rather than
            // the state at the reference node.
            scenario.resetProbe();
        } catch (SynchronizationException e) {
            System.out.println("Cannot synchronize the model!");
            e.printStackTrace();
        } catch (ModelException e) {
            System.out.println("Cannot run model!");
            e.printStackTrace();
        }

        scenario.unsetStopNode();

        return twissNew;
    }

    /**
     * Retrieves Twiss parameters from design.
     *
     * @param scenario
     */
    private void getDesignTwiss(Scenario scenario) {

        // Sequences are looked up by id in the default accelerator, one for each constituent of
        // the scenario's combo. The scenario's sequence must therefore be an AcceleratorSeqCombo,
        // or the cast throws.
        Accelerator acc = XMLDataManager.loadDefaultAccelerator();

        ArrayList<AcceleratorSeq> seqList = new ArrayList<AcceleratorSeq>();

        List<AcceleratorSeq> allSeqs = ((AcceleratorSeqCombo) scenario.getSequence()).getConstituents();
        for (int i = 0; i < allSeqs.size(); i++) {
            AcceleratorSeq seq = acc.findSequence(allSeqs.get(i).getId());
            seqList.add(seq);
        }

        AcceleratorSeqCombo accSeq = new AcceleratorSeqCombo("newLine", seqList);

        try {
            Scenario scenario0 = Scenario.newAndImprovedScenarioFor(accSeq);
            final EnvelopeProbe probe = ProbeFactory.getEnvelopeProbe(accSeq, new EnvTrackerAdapt(accSeq));

            scenario0.setProbe(probe);

            // Design synchronization, unlike the RF_DESIGN mode used in backPropagateTwiss, so the
            // reference values come purely from design settings.
            scenario0.setSynchronizationMode(Scenario.SYNC_MODE_DESIGN);

            scenario0.getProbe().setStopElement(emitNode);

            scenario0.resetProbe();

            scenario0.resync();

            scenario0.run();

            // Alpha, beta and emittance for x and y at the reference node. On a synchronization or
            // model failure, the fields keep their previous values.
            alphaX = ((EnvelopeProbeState) (scenario0.getTrajectory().stateForElement(emitNode))).getTwiss()[0].getAlpha();
            betaX = ((EnvelopeProbeState) (scenario0.getTrajectory().stateForElement(emitNode))).getTwiss()[0].getBeta();
            emitX = ((EnvelopeProbeState) (scenario0.getTrajectory().stateForElement(emitNode))).getTwiss()[0].getEmittance();

            alphaY = ((EnvelopeProbeState) (scenario0.getTrajectory().stateForElement(emitNode))).getTwiss()[1].getAlpha();
            betaY = ((EnvelopeProbeState) (scenario0.getTrajectory().stateForElement(emitNode))).getTwiss()[1].getBeta();
            emitY = ((EnvelopeProbeState) (scenario0.getTrajectory().stateForElement(emitNode))).getTwiss()[1].getEmittance();

            double E1 = scenario0.getProbe().getTrajectory().stateForElement(emitNode).getKineticEnergy();
            double r_gamma1 = RelativisticParameterConverter.computeGammaFromEnergies(E1, scenario0.getProbe().getSpeciesRestEnergy());
            double r_beta1 = RelativisticParameterConverter.computeBetaFromGamma(r_gamma1);

            // Multiplies by beta*gamma so the fields hold normalized emittance, the form
            // backPropagateTwiss divides back. With 5.0e-9 and beta*gamma = 200, the result is
            // 1.0e-6.
            emitX = emitX * r_gamma1 * r_beta1;
            emitY = emitY * r_gamma1 * r_beta1;

            System.out.println("before -- " + alphaX + " " + betaX + " " + emitX);

            scenario0.resetProbe();
        } catch (SynchronizationException e) {
            System.out.println("Cannot synchronize the model!");
            e.printStackTrace();
        } catch (ModelException e) {
            System.out.println("Cannot run model!");
            e.printStackTrace();
        }
    }

    /**
     * Retrieves Twiss parameters from a given location.
     */
    private void getMeasuredTwiss() {

        // With the default prefix, the first name is OTRS:IN20:571:ALPHA_X.
        String[] emitPVNames = new String[6];
        emitPVNames[0] = emitNodeEID + ":ALPHA_X";
        emitPVNames[1] = emitNodeEID + ":BETA_X";
        emitPVNames[2] = emitNodeEID + ":EMITN_X";
        emitPVNames[3] = emitNodeEID + ":ALPHA_Y";
        emitPVNames[4] = emitNodeEID + ":BETA_Y";
        emitPVNames[5] = emitNodeEID + ":EMITN_Y";

        Channel[] emitPVs = new Channel[emitPVNames.length];

        ChannelFactory cf = ChannelFactory.defaultFactory();

        for (int i = 0; i < emitPVs.length; i++) {
            emitPVs[i] = cf.getChannel(emitPVNames[i]);
        }

        try {
            // Values are assigned one at a time, so a failure partway through leaves the earlier
            // fields updated and the later ones at their old values.
            alphaX = emitPVs[0].getValDbl();
            betaX = emitPVs[1].getValDbl();
            // The emittance PVs are divided by 1e6, so a reading of 1.2 is stored as 1.2e-6.
            emitX = emitPVs[2].getValDbl() / 1.0e6;
            alphaY = emitPVs[3].getValDbl();
            betaY = emitPVs[4].getValDbl();
            emitY = emitPVs[5].getValDbl() / 1.0e6;
            System.out.println(alphaX + " " + betaX + " " + emitX);
        } catch (ConnectionException e) {
            System.out.println("Cannot connect to emittance PVs!");
            e.printStackTrace();
        } catch (GetException e1) {
            System.out.println("Cannot get emittance PV values!");
            e1.printStackTrace();
        }

    }

    /**
     * Sets reference location and corresponding device EID.
     *
     * @param emitNode
     * @param emitNodeEID
     */
    public void setEmitRefPoint(String emitNode, String emitNodeEID) {
        this.emitNode = emitNode;
        this.emitNodeEID = emitNodeEID;
    }

    /**
     * Runs the scenario as it stands to emitNode with RF_DESIGN synchronization and prints x
     * alpha, beta and normalized emittance there, for comparison with the reference values. Unlike
     * backPropagateTwiss, it leaves the stop element set.
     */
    private void loopTest(Scenario scenario) {

        scenario.setSynchronizationMode(Scenario.SYNC_MODE_RF_DESIGN);

        scenario.setStopElementId(emitNode);


        try {

            scenario.resync();
            scenario.resetProbe();

            scenario.run();

            double _alphaX = ((EnvelopeProbeState) (scenario.getTrajectory().stateForElement(emitNode))).getTwiss()[0].getAlpha();
            double _betaX = ((EnvelopeProbeState) (scenario.getTrajectory().stateForElement(emitNode))).getTwiss()[0].getBeta();
            double _emitX = ((EnvelopeProbeState) (scenario.getTrajectory().stateForElement(emitNode))).getTwiss()[0].getEmittance();

            double E1 = scenario.getProbe().getTrajectory().stateForElement(emitNode).getKineticEnergy();
            double r_gamma1 = RelativisticParameterConverter.computeGammaFromEnergies(E1, scenario.getProbe().getSpeciesRestEnergy());
            double r_beta1 = RelativisticParameterConverter.computeBetaFromGamma(r_gamma1);
            _emitX = _emitX * r_gamma1 * r_beta1;

            System.out.println(_alphaX + " " + _betaX + " " + _emitX);

        } catch (ModelException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses magnetic field data and sets angles of BX elements.
     *
     * @param scenario
     * @param dipoleNames
     */
    public void setChicane(Scenario scenario, String[] dipoleNames) {

        // Each name must belong to a Bend in the scenario sequence, or the cast fails.
        Bend[] dipoles = new Bend[dipoleNames.length];

        for (int i = 0; i < dipoles.length; i++) {
            dipoles[i] = (Bend) scenario.getSequence().getNodeWithId(dipoleNames[i]);

            double b0 = dipoles[i].getDesignField();
            // If the live field cannot be read, b stays at the design value, so scale is 1 and the
            // angles are left as they are.
            double b = b0;
            try {
                b = dipoles[i].getField();
            } catch (ConnectionException e) {
                System.out.println("Cannot connect magnetic field PV for dipole: " + dipoles[i].getId());
                e.printStackTrace();
            } catch (GetException e) {
                System.out.println("Cannot read magnetic field PV for dipole: " + dipoles[i].getId());
                e.printStackTrace();
            }
            double scale = 1.0;
            // A zero design field keeps scale at 1 instead of dividing by zero.
            if (b0 != 0.0)
                scale = b / b0;
            double e1 = dipoles[i].getEntrRotAngle();
            double e2 = dipoles[i].getExitRotAngle();
            // Angles are scaled by live/design field in place: design 0.5 and live 0.45 give 0.9
            // times each angle. Because the current angles are multiplied, repeated calls, such as
            // repeated back-propagations, compound the scale.
            dipoles[i].setEntrRotAngle(scale * e1);
            dipoles[i].setExitRotAngle(scale * e2);
            System.out.println(dipoles[i].getId() + " has ent angle = " + scale * e1 + " and exit angel = " + scale * e2);
        }

    }

    /**
     * Sets field in Q30 magnets
     *
     * @param accSeq
     * @param scenario
     */
    public static void set30QMags(AcceleratorSeq accSeq, Scenario scenario) {

        // Set Q30's


        String[] quadNames = {"Q30201", "Q30301", "Q30401", "Q30501",
                "Q30601", "Q30701", "Q30801"};
        try {

            Err mErr = Err.getInstance("30QMags");
            DaObject da = new DaObject();
            da.reset();
            Quadrupole[] quads = new Quadrupole[quadNames.length];
            for (int i = 0; i < quads.length; i++) {
                quads[i] = (Quadrupole) accSeq.getNodeWithId(quadNames[i]);
                String secn = "BDES";

                // substring(3) strips the first three characters of the name, so Q30201 gives
                // QTRM:LI30:201//IVBU.
                String query = "QTRM:LI30:" + quadNames[i].substring(3) + "//IVBU";
                try {

                    // correction of the TRIM kl based on daMag data

                    double[] ivb = da.getDaValue(query).getAsDoubles();
                    query = "QTRM:LI30:" + quadNames[i].substring(3) + "//" + secn;  // BDES
                    double bqtrm = da.getDaValue(query).getFloat();

                    UnivariateRealPolynomial urp = new UnivariateRealPolynomial(ivb);

                    // The polynomial coefficients from IVBU are evaluated at the BDES setting,
                    // once for the trim and once for the main quad, giving iqtrm and iquad.
                    double iqtrm = urp.evaluateAt(bqtrm);
                    query = "QUAD:LI30:" + quadNames[i].substring(3) + "//IVBU";

                    ivb = da.getDaValue(query).getAsDoubles();
                    query = "QUAD:LI30:" + quadNames[i].substring(3) + "//" + secn; // BDES
                    double bquad = da.getDaValue(query).getFloat();

                    UnivariateRealPolynomial urp1 = new UnivariateRealPolynomial(ivb);

                    double iquad = urp1.evaluateAt(bquad);

                    // Evaluate Range

                    query = "QUAD:LI30:" + quadNames[i].substring(3) + "//BMAX";

                    float bmax = da.getDaValue(query).getFloat();
                    float bmin = 0;
                    // A non-positive BMAX flips the search interval to [BMAX, 0]; otherwise it is
                    // [0, BMAX].
                    if (bmax <= 0) {
                        bmin = bmax;
                        bmax = 0;
                    }

                    double imod = iquad + iqtrm;

                    // Lowers the constant coefficient of the main quad polynomial by imod. A zero
                    // of the shifted polynomial is the field at which the main quad alone gives
                    // the combined value iquad + iqtrm.
                    ivb[0] -= imod;

                    SecantRootFinder finder = new SecantRootFinder(new RootFunction(ivb), bmin, bmax);

                    boolean converged = false;
                    // Steps until the finder reports convergence. If the iteration limit is
                    // reached or the position stops changing, the loop breaks and the latest
                    // iterate is used anyway.
                    do {
                        try {
                            converged = finder.step();
                        } catch (RootFinder.IterationCountExceededException e) {
                            e.printStackTrace();
                            break;
                        } catch (RootFinder.PositionUnchangedException e) {
                            e.printStackTrace();
                            break;
                        }
                    } while (!converged);

                    double bmod = finder.getXnp1();

                    // set corrected field in the model

                    // Q30 quad fields

                    double kG2T_Gdl2G = 0.1 / quads[i].getEffLength(); // trivial conversion coefficient

                    // The result is scaled by 0.1 over the effective length and signed by
                    // polarity. With an effective length of 0.1, a bmod of 5 gives 5 times the
                    // polarity.
                    double bxal = quads[i].getPolarity() * kG2T_Gdl2G * bmod;

                    scenario.setModelInput(quads[i], "Field", bxal);

                } catch (UnableToGetDataException e) {
                    // query holds the last query built, so the log names the lookup that failed.
                    // The loop then moves on to the next quad.
                    mErr.log("xalModel30Q: failed to get " + query);
                    e.printStackTrace();
                }
            }
        } catch (AidaInitException e) {
            // Data access setup failure, or any other exception from the loop, ends the processing
            // of all remaining quads.
            e.printStackTrace();
        } catch (Exception e) {
            System.out.println("error getting daObject");
            System.err.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Test
     *
     * @param args
     */
    public static void main(String[] args) {

        // Builds a nine-sequence combo, sets the reference point to WS28144 and WIRE:LI28:144,
        // initializes the probe from design Twiss back-propagated to the start, then runs loopTest
        // to print x Twiss at the same point for comparison.
        Accelerator acc = XMLDataManager.loadDefaultAccelerator();

        ArrayList<AcceleratorSeq> seqList = new ArrayList<AcceleratorSeq>();

        AcceleratorSeq seq1 = acc.findSequence("CATHODE TO BXG");
        AcceleratorSeq seq2 = acc.findSequence("BXG TO BX01");
        AcceleratorSeq seq3 = acc.findSequence("BX01 TO BX02");
        AcceleratorSeq seq4 = acc.findSequence("BX02 TO QM15");
        AcceleratorSeq seq5 = acc.findSequence("QM15 TO FV2");
        AcceleratorSeq seq6 = acc.findSequence("FV2 TO 50B1");
        AcceleratorSeq seq7 = acc.findSequence("50B1 TO BX31");
        AcceleratorSeq seq8 = acc.findSequence("BX31 TO WS31");
        AcceleratorSeq seq9 = acc.findSequence("WS31 TO UNDSTART");

        seqList.add(seq1);
        seqList.add(seq2);
        seqList.add(seq3);
        seqList.add(seq4);
        seqList.add(seq5);
        seqList.add(seq6);
        seqList.add(seq7);
        seqList.add(seq8);
        seqList.add(seq9);

        AcceleratorSeqCombo accSeq = new AcceleratorSeqCombo("newLine", seqList);

        try {

            Scenario scenario = Scenario.newAndImprovedScenarioFor(accSeq);
            final EnvelopeProbe probe = ProbeFactory.getEnvelopeProbe(accSeq, new EnvTrackerAdapt(accSeq));

            scenario.setProbe(probe);

            TwissInit ti = new TwissInit();

            ti.setEmitRefPoint("WS28144", "WIRE:LI28:144");


            try {

                // updateTwissFromDesign can throw, and its failure skips both the probe update and
                // loopTest.
                probe.initFromTwiss(ti.updateTwissFromDesign(scenario, probe));

                scenario.setProbe(probe);

                ti.loopTest(scenario);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (ModelException e) {
            e.printStackTrace();
        }

}

}
