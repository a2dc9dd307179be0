/*
 * Checked exception mirroring Exception's four constructors; the no-argument form leaves the
 * message null, and the cause-only form takes the cause's toString as message.
 */
package com.alrarix.exceptions;

public class InvalidLoginMaxAttemptsReached extends Exception {
    public InvalidLoginMaxAttemptsReached() {
    }

    public InvalidLoginMaxAttemptsReached(String detailMessage ) {
        super(detailMessage);
    }

    public InvalidLoginMaxAttemptsReached(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidLoginMaxAttemptsReached(Throwable cause) {
        super(cause);
    }
}
