/*
 * Checked exception that carries only the message passed to it.
 */
package com.alrarix.models.exceptions;

public class FacebookEmailEmptyException extends Exception {
    public FacebookEmailEmptyException(String message) {
        super(message);
    }
}
