package edu.stanford.lcls.xal.tools.lem.test;

/**
 * Starts the LEM desktop application.
 */
public class LemMain {

	public static void main(String[] args) {
		new LemDocument().showDocument();
	}
}
