package com.draralor.imk.customexceptions;

/**
 * Exception utilizada cuando se hace un intento por analizar un posible mensaje SMS.
 */
public class SmsParsingException extends Exception{
	public SmsParsingException() {
		super();
	}

	public SmsParsingException(String message) {
		super(message);
	}

	public SmsParsingException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause, the message is taken from the cause's toString, or is null if the cause
	 * is null.
	 */
	public SmsParsingException(Throwable cause) {
		super(cause);
	}
}
