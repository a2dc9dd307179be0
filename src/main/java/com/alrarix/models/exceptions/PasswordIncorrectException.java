/*
 * Checked exception holding only a caller-supplied message; it adds nothing.
 */
package com.alrarix.models.exceptions;

public class PasswordIncorrectException extends Exception {
    public PasswordIncorrectException(String message) {
        super(message);
    }
}
