/*
 * Checked exception with a single message constructor; callers must catch or declare it.
 */
package com.alrarix.exceptions;

public class UserDoesNotHaveTemporaryPasswordException extends Exception {
    public UserDoesNotHaveTemporaryPasswordException( final String message ) {
        super( message );
    }
}
