/*
 * Checked exception carrying a message; ERROR_MSG provides a shared error code.
 */
package com.alrarix.models.exceptions;

public class SendingSMSException extends Exception {
    public static final String ERROR_MSG = "ERROR_SENDING_SMS";

    public SendingSMSException(String error) {
        super(error);
    }
}
