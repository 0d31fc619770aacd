package edu.stanford.lcls.xal.tools.lem;

/**
 * The selected regions cannot be scaled together.
 */
public class IllegalRegionsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalRegionsException(String message) {
		super(message);
	}
}
