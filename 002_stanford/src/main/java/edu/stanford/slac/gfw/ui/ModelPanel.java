/*
 * A BasicPanel whose title bar is a ModelTitleBarPanel, swapped in by overriding the factory that
 * the BasicPanel constructor calls.
 */
package edu.stanford.slac.gfw.ui;

import edu.stanford.slac.gfw.ui.util.ModelTitleBarPanel;
import edu.stanford.slac.gfw.ui.util.TitleBarPanel;

/**
 * Model GUI panel.
 * 
 */
public class ModelPanel extends BasicPanel {

	@Override
	protected TitleBarPanel createTitleBarPanel() {
		return new ModelTitleBarPanel();
	}

	/** Serial UID */
	private static final long serialVersionUID = 3006067953553213869L;

}
