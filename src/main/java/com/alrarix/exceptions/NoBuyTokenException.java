/*
 * Checked exception offering Exception's four constructors; without arguments the message is null,
 * with only a cause it is cause.toString().
 */
package com.alrarix.exceptions;

public class NoBuyTokenException extends Exception {
    public NoBuyTokenException() {
    }

    public NoBuyTokenException(String detailMessage ) {
        super(detailMessage);
    }

    public NoBuyTokenException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoBuyTokenException(Throwable cause) {
        super(cause);
    }
}
