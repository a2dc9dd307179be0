/*
 * Checked exception holding a caller message; ERROR_MSG is a shared string constant it never
 * applies itself.
 */
package com.alrarix.exceptions;

public class SendingSMSException extends Exception {
    public static final String ERROR_MSG = "ERROR_SENDING_SMS";

    public SendingSMSException( final String message ) {
        super( message );
    }
}
