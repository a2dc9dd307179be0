/*
 * Checked exception carrying only a message supplied by the caller.
 */
package com.alrarix.credit_card.model.exception;

public class UserWithoutPaymentMethod extends Exception {

    public UserWithoutPaymentMethod(String message) {
        super(message);
    }
}
