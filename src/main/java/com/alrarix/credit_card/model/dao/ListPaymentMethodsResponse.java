/*
 * Maps the reply to a payment-method listing: the top-level response object holds a
 * payment_methods array, which Gson turns into a list of MethodPayment.
 */
package com.alrarix.credit_card.model.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListPaymentMethodsResponse {


    @SerializedName("response")
    private MethodPaymentResponse methodPaymentResponse;

    public MethodPaymentResponse getMethodPayment() {
        return methodPaymentResponse;
    }


    public class MethodPaymentResponse {

        @SerializedName("payment_methods")
        private List<MethodPayment> methodPaymentList;

        /**
         * Returns null if the JSON had no payment_methods key.
         */
        public List<MethodPayment> getMethodPaymentList() {
            return methodPaymentList;
        }

    }
}
