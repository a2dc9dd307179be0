/*
 * Checked exception that keeps just the message its thrower passes in.
 */
package com.alrarix.exceptions;

public class InvalidEmailException extends Exception {

    public InvalidEmailException( final String message ) {
        super( message );
    }
}
