package edu.stanford.slac.evgui.util;

import java.awt.GridLayout;

import javax.swing.JButton;

/**
 * AddRemovePanel holds an add and a remove button side by side.
 */
@SuppressWarnings("serial")
public class AddRemovePanel extends AbstractPanel {
  public JButton addButton;
  public JButton removeButton;
  
  /* (non-Javadoc)
   * @see edu.stanford.slac.evgui.util.AbstractPanel#addComponents()
   */
  @Override
  protected void addComponents() {
    setLayout(new GridLayout(1, 2, 5, 0));
    add(addButton);
    add(removeButton);
  }

  /* (non-Javadoc)
   * @see edu.stanford.slac.evgui.util.AbstractPanel#createComponents()
   */
  @Override
  protected void createComponents() {
    addButton = new JButton();
    removeButton = new JButton();
  }
}
