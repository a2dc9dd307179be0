/*
 * Checked exception carrying only the message handed to its constructor.
 */
package com.alrarix.exceptions;

public class InvalidCountryException extends Exception {
    public InvalidCountryException(String message) {
        super(message);
    }
}
