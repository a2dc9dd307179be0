/*
 * Checked exception that carries only the message passed to it.
 */
package com.alrarix.models.exceptions;

public class BillingFailedException extends Exception {
    public BillingFailedException(String message) {
        super(message);
    }
}
