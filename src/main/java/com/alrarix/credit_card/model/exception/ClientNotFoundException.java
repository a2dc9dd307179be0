/*
 * Checked exception carrying only a message supplied by the caller.
 */
package com.alrarix.credit_card.model.exception;

public class ClientNotFoundException extends Exception {

    public ClientNotFoundException(String message) {
        super(message);
    }
}
