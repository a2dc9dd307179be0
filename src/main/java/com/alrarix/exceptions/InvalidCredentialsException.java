/*
 * Checked exception with a message-only constructor; callers must catch or declare it.
 */
package com.alrarix.exceptions;

public class InvalidCredentialsException extends Exception {

    public InvalidCredentialsException( String message ) {
        super( message );
    }
}
