/*
 * Checked exception forwarding one message string to Exception and nothing more.
 */
package com.alrarix.exceptions;

public class UserCreatingException extends Exception {
    public UserCreatingException( final String message ) {
        super( message );
    }
}
