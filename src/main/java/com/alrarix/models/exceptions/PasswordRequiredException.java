/*
 * Checked exception that carries only the given message string.
 */
package com.alrarix.models.exceptions;

public class PasswordRequiredException extends Exception {
    public PasswordRequiredException(String message) {
        super(message);
    }
}
