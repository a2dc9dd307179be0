/*
 * Checked exception that carries only the given message string.
 */
package com.alrarix.models.exceptions;

public class InvalidCredentialsException extends Exception {
    public InvalidCredentialsException(String message) {
        super(message);
    }
}
