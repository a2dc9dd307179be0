package com.alrarix.requestmanager.models;

/**
 * Checked exception that keeps the underlying cause, so callers must catch or declare it.
 */
public class RequestManagerException extends Exception {

    /**
     * Custom exception for the Request Manager Module
     * @param message Descriptive message to know the error
     * @param error The parent error (The root of the exception)
     */
    public RequestManagerException(String message, Throwable error) {
        super(message, error);
    }
}
