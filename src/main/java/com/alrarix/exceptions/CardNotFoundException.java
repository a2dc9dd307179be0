/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.alrarix.exceptions;

public class CardNotFoundException extends Exception {
    public CardNotFoundException( final String message ) {
        super( message );
    }
}
