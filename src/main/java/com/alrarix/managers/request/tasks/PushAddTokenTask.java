/*
 * Registers the device's push token with the socialization host. getBody packs the token, user
 * ids, country, OS, device and subscription details into one JSON object sent as a single form
 * field, and getRequestHeaders adds the X-APPID header from resources. Any successful response
 * sets the repository's token-sent flag to true.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.firebase.EngagmentCommon;
import com.draralor.imk.lib.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class PushAddTokenTask extends AbstractRequestTask<Object> {

    public PushAddTokenTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // The host comes from a string resource, not from RequestMusicManager like the catalogue
        // tasks.
        return mContext.getString(R.string.socialization_host)+"/push/token/add";
    }

    @Override
    public byte[] getBody() {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("token", EngagementRepositoryImpl.getToken(mContext));
            // "cm" is sent as the partner value, the same as in PushDeleteTokenTask.
            parameters.put("partner",  "cm");
            parameters.put("userId", EngagmentCommon.getSocialId());
            parameters.put("partnerUserId", EngagmentCommon.getPartnerUserId());
            parameters.put("country", EngagmentCommon.getCountry());
            parameters.put("os", "ANDROID");
            parameters.put("version", EngagmentCommon.getOsVersion());
            parameters.put("device", EngagmentCommon.getDevice(mContext));

            JSONObject metadata = new JSONObject();
            // The subscription type and payment method are nested under "metadata" rather than
            // placed at the top level.
            metadata.put("subscriptionType", EngagmentCommon.getSubscriptionId());
            metadata.put("paymentMethod", EngagmentCommon.getSubscriptionPaymentMethod());
            parameters.put("metadata", metadata);
            // The body is form-style: "parameters=" followed by the JSON text, for example
            // parameters={"token":"abc",...}.
            String bodyParameters = "parameters=" + JSONObjectInstrumentation.toString(parameters);
            return bodyParameters.getBytes();
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
        return "".getBytes();
    }


    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("X-APPID",  mContext.getString(R.string.social_x_app_id));
        return params;
    }

    @Override
    public Object processResponse(String jsonResponse) throws Exception {
        // The response content is ignored. Reaching this point is enough to record the token as
        // sent, and the task result is null.
        EngagementRepositoryImpl.setHasTokenBeenSent(mContext, true);
        return null;
    }
}
