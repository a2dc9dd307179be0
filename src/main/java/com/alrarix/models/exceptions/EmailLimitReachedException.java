/*
 * Checked exception holding only a caller-supplied message; it adds nothing.
 */
package com.alrarix.models.exceptions;

public class EmailLimitReachedException extends Exception {
    public EmailLimitReachedException(String message) {
        super(message);
    }
}
