/*
 * Checked exception holding a caller message; ERROR_MSG is a separate constant string that the
 * constructor does not use.
 */
package com.alrarix.exceptions;

public class WrongConfirmationCodeException extends Exception {
    public static final String ERROR_MSG = "WRONG_CONFIRMATION_CODE";

    public WrongConfirmationCodeException( final String message ) {
        super( message );
    }
}
