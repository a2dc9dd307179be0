/*
 * Checked exception passing its message straight to Exception, with nothing else stored.
 */
package com.alrarix.exceptions;

public class InvalidCodeException extends Exception {
    public InvalidCodeException(String message) {
        super(message);
    }
}
