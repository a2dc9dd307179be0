/*
 * Checked exception with Exception's four constructors; no-argument leaves message null,
 * cause-only derives the message from the cause's toString.
 */
package com.alrarix.exceptions;

public class InvalidMaxAttemptsReached extends Exception {
    public InvalidMaxAttemptsReached() {
    }

    public InvalidMaxAttemptsReached(String detailMessage ) {
        super(detailMessage);
    }

    public InvalidMaxAttemptsReached(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidMaxAttemptsReached(Throwable cause) {
        super(cause);
    }
}
