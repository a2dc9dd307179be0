/*
 * Abstract base for requests that authenticate with a JSON web token. Subclasses supply
 * getApiEndpoint and getParams. This class aims the URL at the payments host and adds app,
 * version, referer, device, session and Bearer headers. The token comes from the constructor or
 * setJsonWebToken and must be in place before getRequestHeaders runs.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.Encrypt;

import java.util.Map;

public abstract class JwtAuthorizationRequestTask<T> extends MfwkRequestTask<T>{

    private String jsonWebToken;

    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String APP_ID_HEADER = "appId";

    public JwtAuthorizationRequestTask(Context context) {
        super(context);
    }

    public JwtAuthorizationRequestTask(Context context, String jsonWebToken) {
        super(context);
        this.jsonWebToken = jsonWebToken;
    }

    public String getJsonWebToken() {
        return jsonWebToken;
    }

    @Override
    public String getUrl() {
        // Writes the inherited url field as well as returning it. The query parameters from
        // getParams are appended by buildUrlWithParams.
        url = RequestMusicManager.getMfwkPaymentsHost() + getApiEndpoint();
        url = buildUrlWithParams(url, getParams());
        return url;
    }

    @Override
    public boolean getCache() {
        return false;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> requestHeaders = super.getRequestHeaders();
        requestHeaders.put(APP_ID_HEADER, APP_ID);
        requestHeaders.put("Version", "4.0");
        requestHeaders.put("Referer", ControllerCommon.REFERER);
        requestHeaders.put("deviceId", Encrypt.getCMDeviceId(mContext));
        requestHeaders.put("Authentication", LoginRegisterReq.getToken(mContext));
        // With no token set, string concatenation makes the header value the text Bearer null.
        requestHeaders.put(AUTHORIZATION_HEADER, "Bearer " + jsonWebToken);
        return requestHeaders;
    }

    public void setJsonWebToken(String jsonWebToken) {
        this.jsonWebToken = jsonWebToken;
    }

}
