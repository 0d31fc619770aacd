package edu.stanford.slac.swing.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Utility class to aid in swing coding.
 */
public class Swinger{
	/**
	 * Sets background color of the parent container and all children
	 * containers.
	 */
	public static void setBackground(Container parent, Color c){
		parent.setBackground(c);
		for(Component comp:parent.getComponents()){
			if( comp instanceof Container )
				setBackground((Container)comp,c);
		}
	}

	/**
	 * Gets the nearest Window parent of the specified component.
	 */
	public static Window getParentWindow(Component comp){
		do{
			Container parent = comp.getParent();
			if( parent instanceof Window )
				return (Window)parent;
			comp = parent;
		}
		while(comp!=null);
		return null;
	}

	/**
	 * Sets the minimum height of a component, setting width to its preferred
	 * width.
	 */
	public static void setMinimumHeight(JComponent comp, int height){
		Dimension d = comp.getPreferredSize();
		Dimension min = new Dimension(d.width, height);
		comp.setMinimumSize(min);
	}

	/**
	 * Searches the container hierarchy depth-first for the first component
	 * accepted by the tester.
	 */
	public static Component findComponent(Container parent,
		ComponentTester tester){
		for(Component comp:parent.getComponents()){
			if( tester.isMyComponent(comp) )
				return comp;
			if( comp instanceof Container ){
				comp = findComponent((Container)comp,tester);
				if( comp != null )
					return comp;
			}
		}
		return null;
	}

	/**
	 * 
	 * @param expandable
	 *            if setting component to effectively zero minimum size.
	 */
	public static void setLeftComponent(JSplitPane sp, JComponent comp,
		boolean expandable){
		sp.setLeftComponent(comp);
		if( expandable )
			comp.setMinimumSize(new Dimension(0,0));
	}

	/**
	 * 
	 * @param expandable
	 *            if setting component to effectively zero minimum size.
	 */
	public static void setRightComponent(JSplitPane sp, JComponent comp,
		boolean expandable){
		sp.setRightComponent(comp);
		if( expandable )
			comp.setMinimumSize(new Dimension(0,0));
	}
}
