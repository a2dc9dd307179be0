/*
 * Checked exception forwarding a caller message to Exception; callers must declare or catch it.
 */
package com.alrarix.exceptions;

public class PasswordRequiredException extends Exception{
    public PasswordRequiredException( final String message ) {
        super( message );
    }
}
