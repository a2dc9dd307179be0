/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package com.alrarix.exception;

public class KahException extends Exception {

	public KahException(String message) {
		super(message);
	}
	
	public KahException(String message, Throwable cause) {
		super(message, cause);
	}

}
