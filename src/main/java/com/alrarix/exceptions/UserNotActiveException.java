/*
 * Checked exception whose only state is the thrower's message text.
 */
package com.alrarix.exceptions;

public class UserNotActiveException extends Exception {
    public UserNotActiveException( final String message ) {
        super( message );
    }
}
