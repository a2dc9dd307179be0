/*
 * Checked exception holding only a caller-supplied message; it adds no state.
 */
package com.alrarix.models.exceptions;

public class AkamaiTokenException extends Exception {
    public AkamaiTokenException(String message) {
        super(message);
    }
}
