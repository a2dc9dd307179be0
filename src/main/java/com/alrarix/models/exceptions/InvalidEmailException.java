/*
 * Checked exception whose only state is the message passed in.
 */
package com.alrarix.models.exceptions;

public class InvalidEmailException extends Exception {
    public InvalidEmailException(String message) {
        super(message);
    }
}
