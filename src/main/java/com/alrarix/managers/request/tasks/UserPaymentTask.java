/*
 * Loads the user's payment options and parses them into a PaymentOptionsReq with the shared Gson
 * instance. A reply that contains the text "error" anywhere is rejected with a bare Exception
 * before any parsing happens. The endpoint is built from the API host plus the country and
 * language.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PaymentOptionsReq;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

@Instrumented
public class UserPaymentTask extends AbstractRequestTask<PaymentOptionsReq> {

    public UserPaymentTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() + "payment/userPaymentOptions/appId/YOUR_APP_ID/appVersion/YOUR_APP_ID/ct/"+ getCountryCode() + "/lang/" + getLanguage();
    }

    @Override
    public PaymentOptionsReq processResponse(String response) throws Exception {
        // This is a substring test over the whole body, so "error" inside any field name or value
        // also causes the exception.
        if (response.contains("error")) {
            throw new Exception();
        } else {
            Gson gson = GsonSingleton.getInstanceGson();
            PaymentOptionsReq paymentOptionsReq;

            // A non-null Gson always passes this check, so parsing goes through the New Relic
            // GsonInstrumentation wrapper.
            if (gson instanceof Gson) {
                paymentOptionsReq = GsonInstrumentation.fromJson(gson, response, PaymentOptionsReq.class);
            } else {
                paymentOptionsReq = gson.fromJson(response, PaymentOptionsReq.class);
            }

            return paymentOptionsReq;
        }
    }
}
