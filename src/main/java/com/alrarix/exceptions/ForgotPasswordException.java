/*
 * Checked exception that stores only a message supplied by the thrower.
 */
package com.alrarix.exceptions;

public class ForgotPasswordException extends Exception {
    public ForgotPasswordException( final String message ) {
        super( message );
    }
}
