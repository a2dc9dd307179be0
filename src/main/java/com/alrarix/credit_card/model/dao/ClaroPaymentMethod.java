/*
 * Wraps a payment reply body: a message string and the PaymentMethod that Gson reads from the
 * payment_method key.
 */
package com.alrarix.credit_card.model.dao;

import com.alrarix.models.PaymentMethod;
import com.google.gson.annotations.SerializedName;

public class ClaroPaymentMethod {

    private String message;

    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;

    public String getMessage() {
        return message;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }
}
