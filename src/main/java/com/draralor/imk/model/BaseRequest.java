/*
 * Holds the string fields of a service reply plus string error codes. Each getter turns a null
 * field into an empty string, so callers can compare values without null checks.
 */
package com.draralor.imk.model;

public class BaseRequest {
	
	protected String success;
	protected String response;
	protected String message;
	protected String error;
	protected String isFavorite;
	
	public static final String ERROR_INVALID_TOKEN = "INVALID_TOKEN";
	public static final String ERROR_SUBS_ALREADY_EXISTS = "SUBS_ALREADY_EXISTS";
	public static final String ERROR_CONNECTION = "CONNECTION";
	public static final String EMAIL_ALREADY_REGISTERED = "EMAIL_ALREADY_REGISTERED";
  public static final String ACTIVATION_FAILED = "ACTIVATION_FAILED";
	public static final String BAD_RESPONSE_STRUCTURE = "BAD_RESPONSE_STRUCTURE";
	public static final String SUCCESS = "success";
	
	public BaseRequest() { 
	}
	
	/**
	 * Sets only error; every other field stays null and reads back as an empty string.
	 */
	public BaseRequest(String error) {
		this.error = error;
	}

	/**
	 * @return the error
	 */
	public String getError() {
		return error == null ? "" : error;
	}
	
	/**
	 * @return the isFavorite
	 */
	public String getIsFavorite() {
		return isFavorite == null ? "" : isFavorite;
	}

	public String getMessage() {		
		return message == null? "" : message;
	}

	/**
	 * @return the response
	 */
	public String getResponse() {
		return response == null? "" : response;
	}
		
	/**
	 * @return the success
	 */
	public String getSuccess() {
		return success == null? "" : success;
	}
	
	/**
	 * @param error the error to set
	 */
	public void setError(String error) {
		// A null passed here is stored as is but still read back as "" by getError.
		this.error = error;
	}
}
