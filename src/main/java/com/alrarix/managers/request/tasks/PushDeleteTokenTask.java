/*
 * Unregisters the device's push token on the socialization host. It uses the same X-APPID header
 * and form-style "parameters=" body as PushAddTokenTask, but wraps the token in a one-element
 * "tokens" array. A successful response sets the repository's token-sent flag back to false.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class PushDeleteTokenTask extends AbstractRequestTask<Object> {

    public PushDeleteTokenTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return mContext.getString(R.string.socialization_host)+"/push/token/delete";
    }

    @Override
    public boolean isNecessaryMakeRequest() {
        // Always true, so this task reports the request as needed whatever the base task's check
        // would decide.
        return true;
    }

    @Override
    public byte[] getBody() {
        try {
            JSONObject parameters = new JSONObject();
            JSONArray tokens = new JSONArray();
            // The server field takes a list of tokens, and only the current device token is put in
            // it.
            tokens.put(EngagementRepositoryImpl.getToken(mContext));
            parameters.put("userId", EngagmentCommon.getSocialId());
            parameters.put("partner", "cm");
            parameters.put("tokens", tokens);
            String bodyParameters = "parameters=" + JSONObjectInstrumentation.toString(parameters);
            return bodyParameters.getBytes();
        } catch (JSONException ex) {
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
        // Setting the flag to false makes the stored state show the token as no longer sent.
        EngagementRepositoryImpl.setHasTokenBeenSent(mContext, false);
        return null;
    }
}
