/*
 * Calls the same payment options endpoint as UserPaymentTask but maps the reply onto
 * PaymentTypeReq instead. A body containing the text "error" anywhere is rejected with a bare
 * Exception. Otherwise the body is parsed with the shared Gson instance.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.PaymentTypeReq;

@Instrumented
public class UserPaymentTask2 extends AbstractRequestTask<PaymentTypeReq>  {

    public UserPaymentTask2(Context context) {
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
    public PaymentTypeReq processResponse(String response) throws Exception {
        // This substring test rejects the body if "error" appears anywhere in it, including inside
        // ordinary field names or values.
        if (response.contains("error")) {
            throw new Exception();
        } else {
            Gson gson = GsonSingleton.getInstanceGson();
            PaymentTypeReq paymentTypeReq;

            // Any non-null Gson passes this check, so the New Relic GsonInstrumentation path is
            // the one that runs.
            if (gson instanceof Gson) {
                paymentTypeReq = GsonInstrumentation.fromJson(gson, response, PaymentTypeReq.class);
            } else {
                paymentTypeReq = gson.fromJson(response, PaymentTypeReq.class);
            }

            return paymentTypeReq;
        }
    }
}
