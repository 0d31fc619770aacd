/*
 * Modal dialog that gathers the inputs for preparing a LEM run: beamline regions, magnet groups, a
 * target mode and an optional energy. The owning LemWindow shows it. Pressing OK hides it and
 * fills the regions and magGroups lists, runMode and energy, which the caller then reads through
 * the getters. Regions fall into five compatibility groups; a mix that is not allowed shows an
 * error instead of enabling the document's magSclAction. The lists only grow on each OK, so
 * resetArrays must run before the dialog is shown again, or earlier choices stay in them.
 */
package edu.stanford.lcls.xal.tools.lem.test;

import edu.stanford.lcls.xal.tools.lem.LEM;

import gov.sns.tools.apputils.EdgeLayout;
import gov.sns.tools.swing.DecimalField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PrepLemDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Region constants from LEM, appended in checkbox order on OK.
     */
    ArrayList<String> regions = new ArrayList<String>();
    ArrayList<String> magGroups = new ArrayList<String>();
    /**
     * Default equals the first combo entry; it is overwritten with the chosen item on each OK.
     */
    String runMode = "DESIGN";
    /**
     * Set on each OK to the entered value when chgEng is ticked, otherwise to 0, so callers see 0
     * when no energy change was requested.
     */
    double energy = 13.64;
    final JCheckBox chgEng = new JCheckBox("Change Energy to (GeV): ");
    LemWindow lemWin;
    /**
     * Flags for the five compatibility groups: 1 covers the four main-line regions L0 to L3, 2 the
     * LTU, 3 the gun spectrometer, 4 the 135 MeV spectrometer and 5 the 52 line. They are
     * recomputed from scratch on each OK.
     */
    boolean rgGrp1Selected = false;
    boolean rgGrp2Selected = false;
    boolean rgGrp3Selected = false;
    boolean rgGrp4Selected = false;
    boolean rgGrp5Selected = false;

    public PrepLemDialog(Frame owner) {
        super(owner);
        // The owner must be a LemWindow or this cast throws ClassCastException; the window
        // supplies the document and info pane that the buttons use.
        lemWin = (LemWindow) owner;
        setTitle("Prepare to LEM");
        setLocationRelativeTo(owner);
        setSize(new Dimension(300, 500));
        setModal(true);
        this.getContentPane().setLayout(new BorderLayout());
        // The listeners created in makePanel capture its local checkboxes, so those controls are
        // reachable only from inside it.
        makePanel();
    }

    private void makePanel() {
        JPanel myPane = new JPanel();
        EdgeLayout edgeLayout = new EdgeLayout();
        myPane.setLayout(edgeLayout);

        JLabel label1 = new JLabel("Select Region(s):");
        edgeLayout.setConstraints(label1, 10, 20, 0, 20, 5);
        myPane.add(label1);
        final JCheckBox region1 = new JCheckBox("Gun to BX02 (L0)");
        edgeLayout.setConstraints(region1, 30, 20, 0, 20, 5);
        myPane.add(region1);
        final JCheckBox region2 = new JCheckBox("BX02 to QM15 (L1)");
        edgeLayout.setConstraints(region2, 55, 20, 0, 20, 5);
        myPane.add(region2);
        final JCheckBox region3 = new JCheckBox("QM15 to BC2 (L2)");
        edgeLayout.setConstraints(region3, 80, 20, 0, 20, 5);
        myPane.add(region3);
        // L2 and L3 start ticked as the default selection.
        region3.setSelected(true);
        final JCheckBox region4 = new JCheckBox("BC2 to 50B1 (L3)");
        edgeLayout.setConstraints(region4, 105, 20, 0, 20, 5);
        myPane.add(region4);
        region4.setSelected(true);
        final JCheckBox region5 = new JCheckBox("50B1 to Dump (LTU)");
        edgeLayout.setConstraints(region5, 130, 20, 0, 20, 5);
        myPane.add(region5);
        final JCheckBox region6 = new JCheckBox("GUN Spect.");
        edgeLayout.setConstraints(region6, 30, 150, 0, 20, 5);
        myPane.add(region6);
        final JCheckBox region7 = new JCheckBox("135 MeV SPEC");
        edgeLayout.setConstraints(region7, 55, 150, 0, 20, 5);
        myPane.add(region7);
        final JCheckBox region8 = new JCheckBox("52 Line");
        edgeLayout.setConstraints(region8, 80, 150, 0, 20, 5);
        myPane.add(region8);
        
        JLabel label2 = new JLabel("Select Magnet Group(s):");
        edgeLayout.setConstraints(label2, 180, 20, 0, 20, 5);
        myPane.add(label2);
        final JCheckBox group1 = new JCheckBox("non-undulator QUADs");
        edgeLayout.setConstraints(group1, 200, 20, 0, 20, 5);
        myPane.add(group1);
        // Ticked and disabled, so NON_OPT_MAGS is added on every OK.
        group1.setSelected(true);
        group1.setEnabled(false);
        final JCheckBox group2 = new JCheckBox("non-undulator XYCORs");
        edgeLayout.setConstraints(group2, 220, 20, 0, 20, 5);
        myPane.add(group2);
        group2.setSelected(true);
        final JCheckBox group3 = new JCheckBox("undulator XYCORs");
        edgeLayout.setConstraints(group3, 245, 20, 0, 20, 5);
        myPane.add(group3);
        // The undulator groups stay disabled until the LTU checkbox (region5) is ticked; its
        // listener below toggles them.
        group3.setEnabled(false);
        final JCheckBox group4 = new JCheckBox("undulator QUADs");
        edgeLayout.setConstraints(group4, 270, 20, 0, 20, 5);
        myPane.add(group4);
        group4.setEnabled(false);

        JLabel label3 = new JLabel("LEM to:");
        edgeLayout.setConstraints(label3, 310, 20, 0, 20, 5);
        myPane.add(label3);
        // These item strings are what getRunMode later returns.
        final JComboBox lemMode = new JComboBox(new String[] {"DESIGN","EXTANT", "SCORE"});
        edgeLayout.setConstraints(lemMode, 330, 20, 0, 20, 5);
        myPane.add(lemMode);
        
        edgeLayout.setConstraints(chgEng, 365, 20, 0, 20, 5);
        myPane.add(chgEng);
        final DecimalField engy = new DecimalField(13.64, 7);
        edgeLayout.setConstraints(engy, 365, 190, 0, 20, 5);
        myPane.add(engy);
        // The energy entry is editable only while chgEng is ticked; the listener below mirrors the
        // checkbox state.
        engy.setEnabled(false);
        chgEng.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                engy.setEnabled(chgEng.isSelected());
            }
        });
        
        region5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (region5.isSelected()) {
                    group3.setEnabled(true);
                    group4.setEnabled(true);
                }
                else {
                        // Unticking LTU also clears the undulator groups, so they cannot be
                        // submitted without region5 selected.
                        group3.setEnabled(false);
                        group4.setEnabled(false);
                        group3.setSelected(false);
                        group4.setSelected(false);
                }
            }
        });

        JButton ok = new JButton("OK");
        edgeLayout.setConstraints(ok, 425, 130, 0, 20, 5);
        myPane.add(ok);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hiding ends the modal wait; the values below are still set within this same
                // handler.
                setVisible(false);
                // Flags are reset on each press so that a previous selection cannot affect this
                // check.
                rgGrp1Selected = false;
                rgGrp2Selected = false;
                rgGrp3Selected = false;
                rgGrp4Selected = false;
                rgGrp5Selected = false;
                // Regions are appended without clearing, so a second OK without resetArrays adds
                // the same entries again.
                if (region1.isSelected()) {
                    regions.add(LEM._GUN_TO_BX02);
                    rgGrp1Selected = true;
                }
                if (region2.isSelected()) {
                    regions.add(LEM._BX02_TO_QM15);
                    rgGrp1Selected = true;
                }
                if (region3.isSelected()) {
                    regions.add(LEM._QM15_TO_BC2);
                    rgGrp1Selected = true;
                }
                if (region4.isSelected()) {
                    regions.add(LEM._BC2_TO_50B1);
                    rgGrp1Selected = true;
                }
                if (region5.isSelected()) {
                    regions.add(LEM._50B1_TO_DUMP);
                    rgGrp2Selected = true;
                }
                if (region6.isSelected()) {
                    regions.add(LEM._GUN_SPECT);
                    rgGrp3Selected = true;
                }
                if (region7.isSelected()) {
                    regions.add(LEM._135_MEV_SPECT);
                    rgGrp4Selected = true;
                }
                if (region8.isSelected()) {
                    regions.add(LEM._52_LINE);
                    rgGrp5Selected = true;
                }
                // Only the pairs 1+2 and 1+5 are absent from this list, so main-line regions may
                // be combined with the LTU or with the 52 line, and no other mix is allowed.
                // Example: L3 plus LTU sets groups 1 and 2 and passes; LTU plus 52 Line sets
                // groups 2 and 5 and is rejected.
                if (((rgGrp1Selected && rgGrp3Selected) || (rgGrp1Selected && rgGrp4Selected)
                        || (rgGrp2Selected && rgGrp3Selected) || (rgGrp2Selected && rgGrp4Selected)
                        || (rgGrp2Selected && rgGrp5Selected) || (rgGrp3Selected && rgGrp4Selected)
                        || (rgGrp3Selected && rgGrp5Selected) || (rgGrp4Selected && rgGrp5Selected))) {
                    // On rejection the regions list still holds the picks and magSclAction stays
                    // as it was; magnet groups, mode and energy are still recorded below.
                    JOptionPane.showMessageDialog(lemWin.getDocument().getPrepLemDialog(), "Regions selection error!  Cannot LEM all selected regions at once.  No LEM action taken!");
                }
                else lemWin.getDocument().magSclAction.setEnabled(true);
                if (group1.isSelected()) {
                    magGroups.add(LEM.NON_OPT_MAGS);
                }
                if (group2.isSelected()) {
                    magGroups.add(LEM.XYCORS);
                }
                if (group3.isSelected()) {
                    magGroups.add(LEM.UND_XYCORS);
                }
                if (group4.isSelected()) {
                    magGroups.add(LEM.UND_QUADS);
                }
                runMode = (String) lemMode.getSelectedItem();
                // With the box unticked, energy becomes 0 whatever number is shown in the field.
                if (chgEng.isSelected()) energy = engy.getValue();
                else energy = 0;
            }
        });

        JButton cancel = new JButton("Cancel");
        edgeLayout.setConstraints(cancel, 425, 200, 0, 20, 5);
        myPane.add(cancel);
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel leaves the lists, runMode and energy untouched and only logs to the info
                // pane.
                setVisible(false);
                lemWin.getInfoPane().append("\nLEM preparation cancelled.");
            }
        });

        getContentPane().add(myPane);
    }

    /**
     * Must be called before the dialog is reused, because the OK handler only appends.
     */
    public void resetArrays() {
        regions.clear();
        magGroups.clear();
    }

    /**
     * Returns the list itself, so later OK presses and resetArrays change what the caller holds.
     */
    public ArrayList<String> getRegions() {
        return regions;
    }

    public ArrayList<String> getMagGroups() {
        return magGroups;
    }

    public String getRunMode() {
        return runMode;
    }
    
    public double getTargetEnergy() {
        return energy;
    }
}
