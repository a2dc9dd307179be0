package com.alrarix.models.exceptions;

public class WrongConfirmationCodeException extends Exception {

    /**
     * Código de error para un código de confirmación erroneo.
     */
    public static final String ERROR_MSG = "WRONG_CONFIRMATION_CODE";

    /**
     * The constant above is not applied automatically; pass it as the error to use it.
     */
    public WrongConfirmationCodeException(String error) {
        super(error);
    }
}
