/*
 * Panel pairing a label with a combo box that relays each combo action to its own listener list.
 * Callers register once on the panel and read the choice back as text through getText.
 */
package com.selbedor.gui.demo.displayerdemo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Label with a combo box; forwards combo actions to registered listeners.
 */
public class LabelCombo extends JPanel {
	private JLabel label;
	private JComboBox combo;
	private ArrayList listeners = new ArrayList();

public LabelCombo(String property, String[] initialValues) {
	super();
	initialize(property, initialValues);
}

public void initialize(String property, String[] initialValues) {
	setPreferredSize(new Dimension(200, 20));

	setLayout(new BorderLayout());

	label = new JLabel(property);
	combo = new JComboBox(initialValues);
	add(label, BorderLayout.WEST);
	add(combo, BorderLayout.CENTER);

	// The combo's own event is passed on unchanged, so listeners see the combo box as its source,
	// and they run in the order they were added.
	combo.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			for (int i = 0; i < listeners.size(); i++)
			{
				((ActionListener)listeners.get(i)).actionPerformed(e);
			}
		}
	});
}

public synchronized void addActionListener(ActionListener l) {
	listeners.add(l);
}

public synchronized void removeActionListener(ActionListener l) {
	listeners.remove(l);
}

/**
 * @return the selected item as text
 */
public String getText() {
	// A JComboBox built from a non-empty array selects its first item, so a selection exists even
	// before the user picks one.
	return combo.getSelectedItem().toString();
}
}
