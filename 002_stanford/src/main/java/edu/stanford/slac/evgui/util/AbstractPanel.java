package edu.stanford.slac.evgui.util;

import javax.swing.JPanel;

/**
 * AbstractPanel is an abstract class for the panels.
 */
public abstract class AbstractPanel extends JPanel {
  private static final long serialVersionUID = 4197075592631585045L;

  /**
   * Constructor.
   */
  public AbstractPanel() {
    createComponents();
    addComponents();
  }
  
  /**
   * create components of the panel
   */
  abstract protected void createComponents();
  
  /**
   * add components to the panel
   */
  abstract protected void addComponents();
}
