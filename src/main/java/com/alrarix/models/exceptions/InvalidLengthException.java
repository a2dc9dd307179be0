/*
 * Checked exception holding just a caller-supplied message, nothing more.
 */
package com.alrarix.models.exceptions;

public class InvalidLengthException extends Exception {
    public InvalidLengthException(String message) {
        super(message);
    }
}
