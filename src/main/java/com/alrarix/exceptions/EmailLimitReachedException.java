/*
 * Checked exception that forwards a caller-supplied message unchanged to Exception.
 */
package com.alrarix.exceptions;

public class EmailLimitReachedException extends Exception {
    public EmailLimitReachedException(String message) {
        super(message);
    }
}
