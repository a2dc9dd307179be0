/*
 * Checked exception for a radio that cannot be found; each of its four constructors passes its
 * message and cause straight to Exception.
 */
package com.draralor.imk.customexceptions;

/**
 * Excepcion encargada cuando no se encuentra una radio.
 */
public class RadioNotFoundException extends Exception {
    public RadioNotFoundException() {
    }

    public RadioNotFoundException(String message) {
        super(message);
    }

    public RadioNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public RadioNotFoundException(Throwable cause) {
        super(cause);
    }
}
