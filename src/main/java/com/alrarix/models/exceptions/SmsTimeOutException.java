/*
 * Checked exception carrying only the message passed to its constructor.
 */
package com.alrarix.models.exceptions;

public class SmsTimeOutException extends Exception {
    public SmsTimeOutException(String error) {
        super(error);
    }
}
