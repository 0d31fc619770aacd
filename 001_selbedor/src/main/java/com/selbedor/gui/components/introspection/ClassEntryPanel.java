/*
 * The typed name is checked when Enter is pressed or focus leaves the field. The name is loaded
 * with Class.forName, then tested against allowInterface and superClass. On success userClass
 * becomes the loaded class; on any failure it becomes null, the text turns errorColor and the
 * reason appears in the error label. Each check fires a userClass change, and no event reaches
 * listeners when the same class is accepted again.
 */
package com.selbedor.gui.components.introspection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry of a class name, checked against the interface and superclass rules;
 * the valid class is the bound, read-only property userClass.
 */
public class ClassEntryPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel captionLabel = new JLabel("Class:");
	private final JTextField field = new JTextField(30);
	/**
	 * A single space keeps the label's height when there is no error, so the layout does not jump.
	 */
	private final JLabel errorLabel = new JLabel(" ");
	private boolean allowInterface = true;
	private Color errorColor = Color.RED;
	private boolean showErrorLabel = true;
	private Class superClass;
	private Class userClass;

	public ClassEntryPanel() {
		super(new BorderLayout(5, 5));
		add(captionLabel, BorderLayout.WEST);
		add(field, BorderLayout.CENTER);
		add(errorLabel, BorderLayout.SOUTH);
		field.addActionListener(e -> check());
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				check();
			}
		});
	}

	/** Checks the typed class name and sets userClass, or shows why it is not valid. */
	void check() {
		// Trimming means surrounding spaces do not make a valid name fail. An empty name still
		// goes to Class.forName and is reported as not found.
		String name = field.getText().trim();
		String error = null;
		Class c = null;
		try {
			// Loading also runs the class's static initialiser. An error there is a LinkageError
			// and is reported as not found.
			c = Class.forName(name);
			// The interface test comes first, so a disallowed interface reports only that, even if
			// it also fails the superclass test.
			if (!allowInterface && c.isInterface())
				error = name + " is an interface";
			else if (superClass != null && !superClass.isAssignableFrom(c))
				error = name + " is not a " + superClass.getName();
		} catch (ClassNotFoundException | LinkageError e) {
			error = "class " + name + " not found";
		}
		Class old = userClass;
		userClass = error == null ? c : null;
		field.setForeground(error == null ? getForeground() : errorColor);
		errorLabel.setText(error == null ? " " : error);
		firePropertyChange("userClass", old, userClass);
	}

	public JTextField getTextField() {
		return field;
	}

	public boolean getAllowInterface() { return allowInterface; }
	public void setAllowInterface(boolean b) { allowInterface = b; }
	public String getCaption() { return captionLabel.getText(); }
	public void setCaption(String s) { captionLabel.setText(s); }
	public Color getErrorColor() { return errorColor; }
	public void setErrorColor(Color c) { errorColor = c; }
	public boolean getShowCaption() { return captionLabel.isVisible(); }
	public void setShowCaption(boolean b) { captionLabel.setVisible(b); }
	public boolean getShowErrorLabel() { return showErrorLabel; }
	/**
	 * Hiding the label does not stop check from setting its text.
	 */
	public void setShowErrorLabel(boolean b) { showErrorLabel = b; errorLabel.setVisible(b); }
	public Class getSuperClass() { return superClass; }
	/**
	 * Setting a new rule does not recheck the text already entered; it applies from the next
	 * check.
	 */
	public void setSuperClass(Class c) { superClass = c; }
	public Class getUserClass() { return userClass; }

	public static void main(String[] args) {
		JFrame frame = new JFrame("Class entry");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new ClassEntryPanel());
		frame.pack();
		frame.setVisible(true);
	}
}
