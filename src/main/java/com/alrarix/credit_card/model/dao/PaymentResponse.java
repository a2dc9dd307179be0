/*
 * Maps a payment reply whose top-level response key holds a ClaroPaymentMethod.
 */
package com.alrarix.credit_card.model.dao;

import com.google.gson.annotations.SerializedName;

public class PaymentResponse {

    @SerializedName("response")
    private ClaroPaymentMethod claroPaymentMethod;

    public ClaroPaymentMethod getClaroPaymentMethod() {
        return claroPaymentMethod;
    }
}
