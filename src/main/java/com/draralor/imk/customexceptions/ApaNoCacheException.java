/*
 * Checked exception that wraps an underlying cause, with no own message.
 */
package com.draralor.imk.customexceptions;

public class ApaNoCacheException extends Exception {

    public ApaNoCacheException(Throwable cause) {
        super(cause);
    }
}
