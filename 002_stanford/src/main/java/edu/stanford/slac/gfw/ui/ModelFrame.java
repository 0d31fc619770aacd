/*
 * A frame identical to BasicFrame except that its factory override makes the inherited constructor
 * build a ModelPanel instead.
 */
package edu.stanford.slac.gfw.ui;

/**
 * Model GUI frame.
 * 
 */
public class ModelFrame extends BasicFrame {

	@Override
	protected BasicPanel createBasicPanel() {
		return new ModelPanel();
	}

	public ModelFrame(String title) {
		super(title);
	}

	/** Serial UID */
	private static final long serialVersionUID = -3587930636766616228L;

}
