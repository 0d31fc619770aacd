package com.selbedor.util;

/**
 * A checked failure of a data consumer or source.
 */
public class CommonException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommonException() {
	}

	public CommonException(String message) {
		super(message);
	}
}
