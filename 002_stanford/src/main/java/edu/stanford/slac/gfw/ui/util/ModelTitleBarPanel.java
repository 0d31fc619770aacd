/*
 * Extends the title bar with beamline and model combo boxes, placed to the left of a fresh inner
 * user panel inside the inherited user area. The superclass constructor has already placed its own
 * user panel and buttons before this constructor runs. Overriding getUserPanel redirects callers
 * such as BasicFrame.addToTitleBar into the inner panel, so their components land beside the combo
 * boxes.
 */
package edu.stanford.slac.gfw.ui.util;

import edu.stanford.slac.gfw.GfwProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * GUI title bar panel for models.
 * 
 */
public class ModelTitleBarPanel extends TitleBarPanel {

	private void createComponents() {
		beamlineComboBox = new JComboBox();

		modelComboBox = new JComboBox();
		// Each insert index must be no larger than the item count at that moment, or insertItemAt
		// throws; the design label goes in first.
		modelComboBox.insertItemAt(GfwProperties.Frame.Model.DESIGN_LABEL, GfwProperties.Frame.Model.DESIGN_INDEX);
		modelComboBox.insertItemAt(GfwProperties.Frame.Model.EXTANT_LABEL, GfwProperties.Frame.Model.EXTANT_INDEX);
		// The selection is made after both inserts, so it lands on the design label only if the
		// extant insert did not push that label to a later position.
		modelComboBox.setSelectedIndex(GfwProperties.Frame.Model.DESIGN_INDEX);

		userPanel = new JPanel();
		userPanel.setLayout(new BorderLayout());
	}

	private void addComponents() {
		// super is required because this class's own override would return the inner panel; the
		// inherited BorderLayout is replaced by a grid.
		JPanel superUserPanel = super.getUserPanel();
		superUserPanel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);
		c.weightx = 0.0;
		c.weighty = 0.0;
		superUserPanel.add(beamlineComboBox, c);

		GridBagConstraints c1 = new GridBagConstraints();
		c1.anchor = GridBagConstraints.EAST;
		c1.fill = GridBagConstraints.NONE;
		c1.gridheight = 1;
		c1.gridwidth = 1;
		c1.gridx = 1;
		c1.gridy = 0;
		c1.insets = new Insets(5, 5, 5, 5);
		c1.weightx = 0.0;
		c1.weighty = 0.0;
		superUserPanel.add(modelComboBox, c1);

		// Only the inner panel takes spare width and height, so the combo boxes keep their natural
		// size to its left.
		GridBagConstraints c2 = new GridBagConstraints();
		c2.anchor = GridBagConstraints.CENTER;
		c2.fill = GridBagConstraints.BOTH;
		c2.gridheight = 1;
		c2.gridwidth = 1;
		c2.gridx = 2;
		c2.gridy = 0;
		c2.insets = new Insets(5, 5, 5, 5);
		c2.weightx = 1.0;
		c2.weighty = 1.0;
		superUserPanel.add(userPanel, c2);
	}

	public ModelTitleBarPanel() {
		createComponents();
		addComponents();
	}

	/** Serial UID */
	private static final long serialVersionUID = -7657273691532720461L;

	private JComboBox beamlineComboBox;

	private JComboBox modelComboBox;

	private JPanel userPanel;

	@Override
	public JPanel getUserPanel() {
		return userPanel;
	}

}
