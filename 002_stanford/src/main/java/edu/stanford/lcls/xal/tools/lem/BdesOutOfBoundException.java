package edu.stanford.lcls.xal.tools.lem;

/**
 * A BDES setting lies outside its magnet's lower/upper limits.
 */
public class BdesOutOfBoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BdesOutOfBoundException(String message) {
		super(message);
	}

	public BdesOutOfBoundException(String name, double value) {
		super("BDES " + value + " for " + name + " is out of bounds");
	}
}
