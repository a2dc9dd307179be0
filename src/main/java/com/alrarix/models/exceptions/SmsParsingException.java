/*
 * Checked exception with no message, cause or other state.
 */
package com.alrarix.models.exceptions;

public class SmsParsingException extends Exception {
    public SmsParsingException() {
        super();
    }
}
