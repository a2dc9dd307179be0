/*
 * Checked exception whose only state is the message passed in.
 */
package com.alrarix.models.exceptions;

public class EmailRegisteredException extends Exception {
    public EmailRegisteredException(String message) {
        super(message);
    }
}
