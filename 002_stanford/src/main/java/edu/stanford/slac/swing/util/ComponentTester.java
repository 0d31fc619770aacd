package edu.stanford.slac.swing.util;

import java.awt.Component;

/**
 * used by Swinger.findComponent
 * 
 */
public interface ComponentTester{
	/**
	 * 
	 * @return true if specified component is 'the one'.
	 */
	public boolean isMyComponent(Component component);
}
