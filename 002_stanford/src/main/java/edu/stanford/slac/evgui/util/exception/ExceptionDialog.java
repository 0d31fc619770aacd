/*
 * A dialog that disposes itself on close, 600 by 400 by default, whose only content is a tabbed
 * pane filling its center, so callers add one tab per error.
 */
package edu.stanford.slac.evgui.util.exception;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

public class ExceptionDialog extends JDialog {
  private static final long serialVersionUID = -1346103817461046335L;
  
  public JTabbedPane tabbedPane;
  
  private void addComponents() {
    setLayout(new BorderLayout());
    add(tabbedPane, BorderLayout.CENTER);
  }
  
  private void createComponents() {
    tabbedPane = new JTabbedPane();
  }
  
  public ExceptionDialog() {
    super();
    setTitle("Error(s) occured...");
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);  
    // The tabbedPane must exist before addComponents adds it.
    createComponents();
    addComponents();
    setSize(600,400);
  }
}
