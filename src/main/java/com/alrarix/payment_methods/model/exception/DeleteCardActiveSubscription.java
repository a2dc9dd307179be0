/*
 * Checked exception that carries only a detail message, for a card deletion blocked by an active
 * subscription.
 */
package com.alrarix.payment_methods.model.exception;

public class DeleteCardActiveSubscription extends Exception {
    public DeleteCardActiveSubscription(String detailMessage) {
        super(detailMessage);
    }
}
