/*
 * Lays out the view of one error: a read-only summary text at the top, a centered toggle button
 * under it, and a stack-trace area in a scroll pane that starts hidden and fills the rest of the
 * panel when shown.
 */
package edu.stanford.slac.evgui.util.exception;

import edu.stanford.slac.evgui.util.AbstractPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class ExceptionPanel extends AbstractPanel {
  private static final long serialVersionUID = -8941958181770386281L;
  
  /**
   * AbstractPanel's constructor fills these fields before this class's own field initializers run,
   * so giving them initial values would overwrite the created components.
   */
  public JTextArea mainTextArea;
  public JButton detailsButton;
  public JScrollPane detailsScrollPane;
  public JTextArea detailsArea;


  /* (non-Javadoc)
   * @see edu.stanford.slac.evgui.util.AbstractPanel#addComponents()
   */
  @Override
  protected void addComponents() {
    // The GridBag wrapper keeps the button at its preferred size and centered, instead of
    // stretched across the south slot.
    JPanel p = new JPanel(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.CENTER;
    gc.fill = GridBagConstraints.NONE;
    gc.gridheight = 1;
    gc.gridwidth = 1;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0;
    gc.weighty = 0;
    p.add(detailsButton, gc);
    
    JPanel northPanel = new JPanel(new BorderLayout(0, 20));
    northPanel.add(mainTextArea, BorderLayout.CENTER);
    northPanel.add(p, BorderLayout.SOUTH);
    northPanel.setBorder(BorderFactory.createEmptyBorder(50, 0, 0, 0));
    
    setLayout(new BorderLayout());
    add(northPanel, BorderLayout.NORTH);
    add(detailsScrollPane, BorderLayout.CENTER);
  }

  /* (non-Javadoc)
   * @see edu.stanford.slac.evgui.util.AbstractPanel#createComponents()
   */
  @Override
  protected void createComponents() {    
    mainTextArea = new JTextArea();
    mainTextArea.setEditable(false);
    // Not opaque, so the summary shows the panel's background rather than looking like a text
    // field.
    mainTextArea.setOpaque(false);
    
    detailsButton = new JButton("Show Details");
    
    detailsArea = new JTextArea();
    detailsArea.setEditable(false);
    detailsScrollPane = new JScrollPane(detailsArea);
    detailsScrollPane.setVisible(false);
  }
}
