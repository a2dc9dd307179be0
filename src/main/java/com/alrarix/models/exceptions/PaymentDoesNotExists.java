/*
 * Checked exception whose only state is the message passed in.
 */
package com.alrarix.models.exceptions;

public class PaymentDoesNotExists  extends Exception{
    public PaymentDoesNotExists(String message){
        super(message);
    }
}
