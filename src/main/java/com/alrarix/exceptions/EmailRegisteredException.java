/*
 * Checked exception with a single message constructor and no further state.
 */
package com.alrarix.exceptions;

public class EmailRegisteredException extends Exception {
    public EmailRegisteredException(String message) {
        super(message);
    }
}
