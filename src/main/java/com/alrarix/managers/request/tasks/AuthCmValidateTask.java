/*
 * Builds a POST to the users host's CM validate endpoint. getUrl joins that host with
 * getApiEndpoint and passes the result, together with getParams (device_id and platform CM), to
 * buildUrlWithParams. getPostParams carries only the token set by setToken. processResponse maps
 * the JSON answer to LoginRegisterReq through the shared Gson instance.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.Encrypt;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with a token received by the app (auto-register), answering the login of that token.
 * Call setToken before the request is built.
 */
public class AuthCmValidateTask extends MfwkRequestTask<LoginRegisterReq> {

    private static final String API_ENDPOINT = "/auth/v1/cm/validate";

    private String token;

    public AuthCmValidateTask(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The parent may answer null, and a new map lets the two entries below still be added.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("device_id", Encrypt.getCMDeviceId(mContext));
        params.put("platform", "CM");
        return params;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return params;
    }

    @Override
    public String getUrl() {
        // Stores the URL in the inherited url field as well as returning it.
        url = RequestMusicManager.getMfwkUsersHost(mContext) + getApiEndpoint();
        url = buildUrlWithParams(url, getParams());
        return url;
    }

    @Override
    public LoginRegisterReq processResponse(String content) throws Exception {
        return GsonSingleton.getInstanceGson().fromJson(content, LoginRegisterReq.class);
    }

    @Override
    public String getApiEndpoint() {
        return API_ENDPOINT;
    }

    @Override
    public int getMethod() {
        // 1 is POST, the same code PromoterCodeGatewayTask marks as HTTP POST.
        return 1;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
