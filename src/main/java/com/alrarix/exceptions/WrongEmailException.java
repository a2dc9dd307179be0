/*
 * Checked exception that keeps just the caller-supplied message string.
 */
package com.alrarix.exceptions;

public class WrongEmailException extends Exception {
    public WrongEmailException( final String message ) {
        super( message );
    }
}
