/*
 * Checked exception carrying only a message supplied by the caller.
 */
package com.alrarix.credit_card.model.exception;

public class CardFieldInvalidException extends Exception {

    public CardFieldInvalidException(String message) {
        super(message);
    }
}
