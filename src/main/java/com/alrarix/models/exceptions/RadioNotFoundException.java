package com.alrarix.models.exceptions;

/**
 * Excepción que indica que no se encontró una radio.
 *
 */
public class RadioNotFoundException extends Exception {
    /**
     * @param message Mensaje de error.
     */
    public RadioNotFoundException(String message) {
        // Passes the message through unchanged, so getMessage() returns it exactly as given.
        super(message);
    }
}
