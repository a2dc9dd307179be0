/*
 * Checked exception wrapping a message; throwing methods must declare it or handle it.
 */
package com.alrarix.exceptions;

public class ChangePasswordException extends Exception {
    public ChangePasswordException( final String message ) {
        super( message );
    }
}
