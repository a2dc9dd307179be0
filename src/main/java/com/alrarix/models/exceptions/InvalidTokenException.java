/*
 * Checked exception with a message and a public INVALID_TOKEN string constant.
 */
package com.alrarix.models.exceptions;

public class InvalidTokenException extends Exception {

    public static final String INVALID_TOKEN = "INVALID_TOKEN";

    public InvalidTokenException(String message) {
        super(message);
    }
}
