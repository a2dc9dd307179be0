/*
 * Checked exception that carries only a detail message, for a card deletion rejected over an
 * invalid token.
 */
package com.alrarix.payment_methods.model.exception;

public class DeleteCardInvalidTokenException extends Exception {
    public DeleteCardInvalidTokenException(String detailMessage) {
        super(detailMessage);
    }
}
