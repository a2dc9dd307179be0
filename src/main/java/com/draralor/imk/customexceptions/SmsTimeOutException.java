/*
 * Checked exception for an SMS timeout; all four constructors only forward their message and cause
 * to Exception.
 */
package com.draralor.imk.customexceptions;

/**
 * Exceptión para capturar el timeout del SMS.
 */
public class SmsTimeOutException extends Exception{
	public SmsTimeOutException() {
		super();
	}

	public SmsTimeOutException(String message) {
		super(message);
	}

	public SmsTimeOutException(String message, Throwable cause) {
		super(message, cause);
	}

	public SmsTimeOutException(Throwable cause) {
		super(cause);
	}
}
