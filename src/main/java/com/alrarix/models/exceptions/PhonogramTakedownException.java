/*
 * Wraps a cause and exposes the related phonogram id as a public final int.
 */
package com.alrarix.models.exceptions;

public class PhonogramTakedownException extends Exception {
    public final int phonogramId;

    public PhonogramTakedownException(Throwable cause, int phonogramId) {
        super(cause);
        this.phonogramId = phonogramId;
    }
}
