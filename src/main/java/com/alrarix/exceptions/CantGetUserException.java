/*
 * Checked exception that carries just a caller-supplied message string to its handler.
 */
package com.alrarix.exceptions;

public class CantGetUserException extends Exception {
    public CantGetUserException( final String message ) {
        super( message );
    }
}
