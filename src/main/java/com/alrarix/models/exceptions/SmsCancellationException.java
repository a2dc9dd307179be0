/*
 * Checked exception built from a message, optionally wrapping the underlying cause as well.
 */
package com.alrarix.models.exceptions;

public class SmsCancellationException extends Exception {
    public SmsCancellationException(String error) {
        super(error);
    }
    public SmsCancellationException(String error, Throwable throwable) {
        super(error, throwable);
    }
}
