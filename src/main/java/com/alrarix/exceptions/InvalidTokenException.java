/*
 * Checked exception holding a caller message; ERROR_MSG is a shared string the constructor never
 * applies.
 */
package com.alrarix.exceptions;

public class InvalidTokenException extends Exception {
    public static final String ERROR_MSG = "INVALID_TOKEN";

    public InvalidTokenException( final String message ) {
        super( message );
    }
}
