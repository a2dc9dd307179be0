/*
 * Looks up information for a postal code on the users host and returns the matching PostalCodeInfo
 * entries. getUrl joins the host with the endpoint and appends getParams as query parameters;
 * these add the device id and postal code to the base set. Country, app id and version travel as
 * headers. processResponse unwraps the "response" field and treats an empty list as a failure.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PostalCodeInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Encrypt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class AuthCmPcInfoTask extends MfwkRequestTask<List<PostalCodeInfo>> {

    private static final String API_ENDPOINT = "/auth/v1/cm/pc-info";

    private static final String POSTAL_CODE_PARAM = "postal_code";

    private final String postalCode;

    public AuthCmPcInfoTask(Context context, String postalCode) {
        super(context);
        this.postalCode = postalCode;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("device_id",                         Encrypt.getCMDeviceId(mContext));
        params.put(POSTAL_CODE_PARAM,                   postalCode);
        return params;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The stored country code is converted with getCountryNameDLA before sending, so the
        // header carries that form rather than the raw code.
        headers.put("ct",                               Store.getCountryNameDLA(Store.getCountryCode(mContext)));
        headers.put("appId",                            "APP_ID_PLACEHOLDER");
        headers.put("appVersion",                       "APP_ID_PLACEHOLDER");
        return headers;
    }

    @Override public String getUrl() {
        // getUrl also stores the built URL in the inherited url field, replacing any earlier
        // value.
        url = RequestMusicManager.getMfwkUsersHost(mContext) + getApiEndpoint();
        url = buildUrlWithParams(url, getParams());
        return url;
    }

    @Override
    public List<PostalCodeInfo> processResponse(String content) throws Exception {
        JSONObject innerResponse = new JSONObject(content);

        List<PostalCodeInfo> response = GsonInstrumentation
                .fromJson(
                        new Gson(),
                        innerResponse.get("response").toString(),
                        new TypeToken<List<PostalCodeInfo>>() {}.getType());

        // An empty array raises an exception, so callers take the error path rather than receive
        // an empty list.
        if (response.isEmpty()) {
            throw new Exception("Empty response");
        }

        return response;
    }

    @Override
    public String getApiEndpoint() {
        return API_ENDPOINT;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
