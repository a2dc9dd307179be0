/*
 * Checked exception carrying only the message text given at construction.
 */
package com.alrarix.exceptions;

public class EmailNotValidException extends Exception {
    public EmailNotValidException(String message) {
        super(message);
    }
}
