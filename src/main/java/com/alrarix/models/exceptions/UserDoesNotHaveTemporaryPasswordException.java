package com.alrarix.models.exceptions;

public class UserDoesNotHaveTemporaryPasswordException extends Exception {

    /**
     * El usuario no tiene una contraseña temporal.
     *
     * @param error el error nos será dado por un String.
     */
    public UserDoesNotHaveTemporaryPasswordException(String error) {
        // Stores the error text as the detail message.
        super(error);
    }
}
