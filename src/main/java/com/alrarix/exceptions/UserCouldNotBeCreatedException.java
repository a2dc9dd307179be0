/*
 * Checked exception that stores just the message passed at construction.
 */
package com.alrarix.exceptions;

public class UserCouldNotBeCreatedException extends Exception {
    public UserCouldNotBeCreatedException( final String message ) {
        super( message );
    }
}
