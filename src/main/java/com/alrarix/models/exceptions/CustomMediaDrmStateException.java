/*
 * Checked exception that carries only the message passed to it.
 */
package com.alrarix.models.exceptions;

public class CustomMediaDrmStateException extends Exception {


    public CustomMediaDrmStateException(String message) {
        super(message);
    }
}
