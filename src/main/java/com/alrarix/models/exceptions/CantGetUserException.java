/*
 * Checked exception that carries only the given message string.
 */
package com.alrarix.models.exceptions;

public class CantGetUserException extends Exception {
    public CantGetUserException(String message) {
        super(message);
    }
}
