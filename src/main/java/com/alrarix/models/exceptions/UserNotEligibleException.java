package com.alrarix.models.exceptions;

/**
 * Excepción que indica que el usuario no es elegible.
 *
 */
public class UserNotEligibleException extends Exception {

    public UserNotEligibleException(String message) {
        // Stores the message as given as the detail message.
        super(message);
    }
}
