/*
 * Checked exception exposing Exception's four constructors; a bare instance has a null message and
 * no cause.
 */
package com.alrarix.exceptions;

public class NoPlanException extends Exception {
    public NoPlanException() {
    }

    public NoPlanException(String detailMessage ) {
        super(detailMessage);
    }

    public NoPlanException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoPlanException(Throwable cause) {
        super(cause);
    }
}
