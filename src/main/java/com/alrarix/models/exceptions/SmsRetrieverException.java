/*
 * Checked exception whose only content is the wrapped underlying cause.
 */
package com.alrarix.models.exceptions;

public class SmsRetrieverException extends Exception {
    public SmsRetrieverException(Throwable throwable) {
        super(throwable);
    }
}
