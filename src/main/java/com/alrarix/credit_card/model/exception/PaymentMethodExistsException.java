/*
 * Checked exception with no message or cause, so getMessage returns null.
 */
package com.alrarix.credit_card.model.exception;

public class PaymentMethodExistsException extends Exception {

    public PaymentMethodExistsException() {
        super();
    }
}
