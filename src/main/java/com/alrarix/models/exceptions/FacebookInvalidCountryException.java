/*
 * Checked exception holding only a caller-supplied message; no extra fields.
 */
package com.alrarix.models.exceptions;

public class FacebookInvalidCountryException extends Exception {
    public FacebookInvalidCountryException(String message) {
        super(message);
    }
}
