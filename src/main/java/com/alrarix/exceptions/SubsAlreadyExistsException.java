/*
 * Checked exception carrying only a caller-supplied message to its handler.
 */
package com.alrarix.exceptions;

public class SubsAlreadyExistsException extends Exception {
    public SubsAlreadyExistsException( final String message ) {
        super( message );
    }
}
