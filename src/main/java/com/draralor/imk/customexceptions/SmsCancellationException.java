/*
 * Checked exception that marks a cancelled SMS operation; all four constructors only forward their
 * message and cause unchanged to Exception.
 */
package com.draralor.imk.customexceptions;

/**
 * Exceptión del SMS para identificar Cancelaciones.
 */
public class SmsCancellationException extends Exception{
	public SmsCancellationException() {
		super();
	}

	public SmsCancellationException(String message) {
		super(message);
	}

	public SmsCancellationException(String message, Throwable cause) {
		super(message, cause);
	}

	public SmsCancellationException(Throwable cause) {
		super(cause);
	}
}
