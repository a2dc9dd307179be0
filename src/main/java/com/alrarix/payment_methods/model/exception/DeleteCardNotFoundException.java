/*
 * Checked exception that carries only a detail message, for a card deletion whose card was not
 * found.
 */
package com.alrarix.payment_methods.model.exception;

public class DeleteCardNotFoundException extends Exception {
    public DeleteCardNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
