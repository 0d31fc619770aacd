/*
 * Holds the LEM passed to its constructor and adds no behaviour.
 */
package edu.stanford.slac.lem.display;

import edu.stanford.lcls.xal.tools.lem.LEM;

public class LemDisplayControl {
	LEM lem = null;
	
	public LemDisplayControl(LEM lem) {
		this.lem = lem;
	}

}
