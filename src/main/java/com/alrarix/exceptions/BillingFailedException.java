/*
 * Checked exception holding only a caller-supplied message; callers must catch or declare it.
 */
package com.alrarix.exceptions;

public class BillingFailedException extends Exception {
    public BillingFailedException( final String message ) {
        super( message );
    }
}
