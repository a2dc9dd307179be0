package com.draralor.imk.customexceptions;

/**
 * Exception utilizada para el intento de capturar un mensaje SMS.
 */
public class SmsRetrieverException extends Exception{
	public SmsRetrieverException() {
		super();
	}

	public SmsRetrieverException(String message) {
		super(message);
	}

	/**
	 * Keeps both a readable message and the underlying cause for the stack trace.
	 */
	public SmsRetrieverException(String message, Throwable cause) {
		super(message, cause);
	}

	public SmsRetrieverException(Throwable cause) {
		super(cause);
	}
}
