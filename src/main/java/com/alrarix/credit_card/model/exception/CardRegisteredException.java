/*
 * Checked exception carrying only a message supplied by the caller.
 */
package com.alrarix.credit_card.model.exception;

public class CardRegisteredException extends Exception {

    public CardRegisteredException(String message) {
        super(message);
    }
}
