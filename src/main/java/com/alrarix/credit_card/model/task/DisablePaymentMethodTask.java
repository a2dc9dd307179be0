/*
 * Asks the server to disable one payment method. The request endpoint is the fixed path with the
 * payment method value appended. setPaymentMethod must therefore be called before the endpoint is
 * built; otherwise the path ends in the text null.
 */
package com.alrarix.credit_card.model.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;

import org.json.JSONObject;

public class DisablePaymentMethodTask extends JwtAuthorizationRequestTask<Boolean> {

    private static final String API_ENDPOINT = "/services/payway/paymentmethod/disable/";

    private String paymentMethod;

    public DisablePaymentMethodTask(Context context) {
        super(context);
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        // Returns true only if the string under response contains DISABLED. A missing response key
        // makes getString throw a JSONException.
        return new JSONObject(response).getString("response").contains("DISABLED");
    }

    @Override
    public String getApiEndpoint() {
        // For a payment method value abc the endpoint is
        // /services/payway/paymentmethod/disable/abc.
        return API_ENDPOINT + paymentMethod;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

}
