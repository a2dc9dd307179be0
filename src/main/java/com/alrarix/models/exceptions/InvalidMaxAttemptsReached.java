/*
 * Checked exception holding only a caller-supplied message; no extra fields.
 */
package com.alrarix.models.exceptions;

public class InvalidMaxAttemptsReached extends Exception{
    public InvalidMaxAttemptsReached(String message) {
        super(message);
    }
}
