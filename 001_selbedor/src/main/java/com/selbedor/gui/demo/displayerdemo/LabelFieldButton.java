/*
 * Panel of a label, a text field and a "Set" button. Pressing the button relays the event to
 * listeners registered on the panel, which then read the typed text through getText; typing alone
 * fires nothing.
 */
package com.selbedor.gui.demo.displayerdemo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Label, text field and "Set" button; forwards button actions to registered listeners.
 */
public class LabelFieldButton extends JPanel {
	private JLabel label;
	private JTextField field;
	private JButton button;
	private ArrayList listeners = new ArrayList();

public LabelFieldButton(String property, String initialValue) {
	super();
	initialize(property, initialValue);
}

public void initialize(String property, String initialValue) {
	setPreferredSize(new Dimension(200, 20));

	setLayout(new BorderLayout());

	label = new JLabel(property);
	// The second constructor argument is only the starting text of the field, while the first
	// becomes the label.
	field = new JTextField(initialValue);
	button = new JButton("Set");
	add(label, BorderLayout.WEST);
	add(field, BorderLayout.CENTER);
	add(button, BorderLayout.EAST);

	button.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// Listeners are called in the order added and receive the button's event, so its
			// source is the button, not this panel.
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
 * @return the text of the field
 */
public String getText() {
	return field.getText();
}
}
