/*
 * Checked exception that carries only the given message string.
 */
package com.alrarix.models.exceptions;

public class EmailNotValidException extends Exception {
    public EmailNotValidException(String message) {
        super(message);
    }
}
