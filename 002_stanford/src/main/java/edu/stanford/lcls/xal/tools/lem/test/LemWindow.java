/*
 * Builds the main LEM window at 800 by 750 pixels with two tabs: a text area for messages and a
 * PlotPane. It keeps the document it belongs to, and LemDocument appends progress messages to the
 * info pane.
 */
package edu.stanford.lcls.xal.tools.lem.test;

import gov.sns.application.XalWindow;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class LemWindow extends XalWindow implements SwingConstants {
	
	private static final long serialVersionUID = 1L;
	
   // main application components
	private JTabbedPane mainPane = new JTabbedPane();
    private JTextArea infoPane = new JTextArea();
    /**
     * The Plots tab holds this PlotPane, which builds all of its graphs in its own constructor.
     */
    private PlotPane plotPane = new PlotPane();
        
	private LemDocument lemDoc;

   /**
    * Constructor
    */
   public LemWindow(LemDocument document) {
      super(document);    
      
      this.lemDoc = document;
      this.setSize( 800, 750 );
      
      makeContent();
   }
   
   /** populate the main window's content */
   private void makeContent() {
	   mainPane.addTab("Info", infoPane);
	   mainPane.addTab("Plots", plotPane);
	   
	   this.getContentPane().add(mainPane);
	   
	   makePlotPane();
   }
   

   private void makePlotPane() {
   }

   public JTextArea getInfoPane() {
	   return infoPane;
   }
   
   public PlotPane getPlotPane() {
	   return plotPane;
   }
   
   public LemDocument getDocument() {
	   return lemDoc;
   }

}
