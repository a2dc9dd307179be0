/*
 * Checked exception with Exception's four constructors, so it can wrap a lower-level cause with or
 * without its own message.
 */
package com.alrarix.exceptions;

public class NoPurchaseIdException extends Exception {
    public NoPurchaseIdException() {
    }

    public NoPurchaseIdException(String detailMessage ) {
        super(detailMessage);
    }

    public NoPurchaseIdException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoPurchaseIdException(Throwable cause) {
        super(cause);
    }
}
