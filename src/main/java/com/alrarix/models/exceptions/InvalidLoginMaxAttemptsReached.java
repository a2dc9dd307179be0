/*
 * Checked exception that carries only the message passed to it.
 */
package com.alrarix.models.exceptions;

public class InvalidLoginMaxAttemptsReached extends Exception {
    public InvalidLoginMaxAttemptsReached(String message) {
        super(message);
    }
}
