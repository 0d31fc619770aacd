/*
 * Builds the LEM test document. It creates a LemWindow and registers three menu actions, which
 * share state through the dialog field and the two action fields. "prepToLem" shows the
 * preparation dialog, starts LEM with the chosen mode, regions and magnet groups, runs LEMLite,
 * prints klystron gains and collects data. "magScl" applies the magnet scaling and enables "undo",
 * which calls LEM's undo method. magScl and undo both start disabled.
 */
package edu.stanford.lcls.xal.tools.lem.test;

import edu.stanford.lcls.xal.tools.lem.BdesOutOfBoundException;
import edu.stanford.lcls.xal.tools.lem.LEM;
import edu.stanford.slac.except.UnableToSetDataException;

import gov.sns.application.Commander;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.PutException;
import gov.sns.xal.smf.application.AcceleratorDocument;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class LemDocument extends AcceleratorDocument {

	/**
	 * This is null until the first prepToLem run and is reused after that.
	 */
	PrepLemDialog ld = null;
	
	Action undoAction;
	Action magSclAction;

	protected void makeMainWindow() {
		mainWindow = new LemWindow(this);

		getSource();

		setHasChanges(false);
	}

	public void saveDocumentAs(URL url) {
	}
	
	public PrepLemDialog getPrepLemDialog() {
		return ld;
	}

	/** This is an opportunity to customize the menu to add custom actions. */
	protected void customizeCommands( final Commander commander ) {

		// prepare to LEM
		Action prepToLemAction = new AbstractAction() {
			private static final long serialVersionUID = 8530889196653959275L;

			public void actionPerformed( final ActionEvent event ) {
				// Only the first run builds the dialog; later runs reuse it after resetArrays.
				if (ld == null) {
					ld = new PrepLemDialog(getMainWindow());				
				} 
				
				ld.resetArrays();
				// These fields are assigned further down in customizeCommands, which has returned
				// before any action can fire. Scaling and undo are disabled at the start of each
				// preparation.
				magSclAction.setEnabled(false);
				undoAction.setEnabled(false);
				
				((LemWindow)getMainWindow()).getInfoPane().append("\n" + "Preparing to LEM...");				
				
				// The selections printed and used below are whatever the dialog holds once
				// setVisible returns.
				ld.setVisible(true);
				
				// run LEM-lite
				System.out.println("There are " + ld.getRegions().size() + " regions selected.");
				System.out.println("There are " + ld.getMagGroups().size() + " groups selected.");
				System.out.println("LEM to " + ld.getRunMode());
				System.out.println("energy = " + ld.getTargetEnergy());
				
				LEM lem;
				// A failure inside the LEMLite run is printed and ends the preparation; no gains are
				// read and no data collected.
				try {
					// The scale and undo actions do not keep this reference; they fetch LEM later
					// through the no-argument getInstance.
					lem = LEM.getInstance(ld.getRunMode(), ld.getRegions(), ld.getMagGroups());
					
					try {
						lem.getLEMLite().run();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					
					double[] klys_e = lem.getLEMLite().getKEGain();
					// Each gain is printed beside the klystron at the same index of
					// getAllKlystrons, so the two arrays are taken to be aligned.
					for (int i = 0; i < klys_e.length; i++) {
						System.out.println("kE gain for " + lem.getLEMLite().getAllKlystrons()[i].getXalNameRoot() + " is " + klys_e[i]);
					}
					
					lem.collectData(true);		
				} catch (Exception e) {
					// Any other failure, including one from getInstance or collectData, is only
					// printed.
					e.printStackTrace();
				}
			}
		};
		prepToLemAction.putValue( Action.NAME, "prepToLem" );
		commander.registerAction(prepToLemAction);
		
		magSclAction = new AbstractAction() {
			
			private static final long serialVersionUID = -6419873269849890879L;

			public void actionPerformed( final ActionEvent event ) {
				((LemWindow)getMainWindow()).getInfoPane().append("\n" + "scaling magnets");
				// Undo is enabled before scaling is attempted, so it stays enabled even if scaling
				// throws.
				undoAction.setEnabled(true);
				
				LEM lem = LEM.getInstance();
				try {
					// Each of the four checked exceptions is printed, and the action returns
					// normally.
					lem.applyScaleMagnets(null, null);
				} catch (ConnectionException e) {
					e.printStackTrace();
				} catch (PutException e) {
					e.printStackTrace();
				} catch (BdesOutOfBoundException e) {
					e.printStackTrace();
				} catch (UnableToSetDataException e) {
					e.printStackTrace();
				}
			}
		};
		magSclAction.putValue( Action.NAME, "magScl" );
		magSclAction.setEnabled(false);
		commander.registerAction(magSclAction);
		
		undoAction = new AbstractAction() {
			
			private static final long serialVersionUID = -7445820992562823175L;

			public void actionPerformed( final ActionEvent event ) {
				((LemWindow)getMainWindow()).getInfoPane().append("\n" + "undo scaling");
				
				LEM lem = LEM.getInstance();
				try {
					// Failures are only printed, and undo stays enabled.
					lem.getUndoRegionsAndMagnetGroupsSelected();
				} catch (ConnectionException e) {
					e.printStackTrace();
				} catch (PutException e) {
					e.printStackTrace();
				} catch (UnableToSetDataException e) {
					e.printStackTrace();
				}
			}
		};
		undoAction.putValue( Action.NAME, "undo" );
		undoAction.setEnabled(false);
		commander.registerAction(undoAction);		
	}
}
