/*
 * Checked exception whose only state is the message given when thrown.
 */
package com.alrarix.exceptions;

public class PasswordIncorrectException extends Exception {
    public PasswordIncorrectException( final String message ) {
        super( message );
    }
}
