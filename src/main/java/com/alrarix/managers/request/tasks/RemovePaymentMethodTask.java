/*
 * Requests removal of the stored payment method of the given type, which goes into the URL, and
 * returns the server's response text.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

public class RemovePaymentMethodTask extends AbstractRequestTask<String> {

    private final String paymentType;
    public RemovePaymentMethodTask(Context context, String paymentType) {
        super(context);
        this.paymentType = paymentType;
    }

    @Override
    public String processResponse(String response) throws Exception {
        // Checked in order: a non-null response value is returned as text. Otherwise an error key
        // becomes a thrown Exception carrying its text. Otherwise the raw body is returned, so
        // {"response":null} with no error yields the whole body.
        JSONObject js = new JSONObject(response);
        if (js.has("response") && !js.isNull("response")) {
            return js.optString("response");
        } else if (js.has("error")) {
            throw new Exception(js.optString("error"));
        }
        return response;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_PAYMENT_REMOVE_MOBILE(getCountryCode(), paymentType);
    }
}
