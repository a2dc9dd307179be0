/*
 * Asks whether the holder of the given CPF is a client. The value is sent as a "doc" request
 * header on top of the base headers, to the net isClient path for the current country. The reply
 * is returned as a JSONObject without further reading.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;

import java.util.Map;

import org.json.JSONObject;

public class NetIsClientTask extends AbstractRequestTask<JSONObject> {


    private String CPF;

    public NetIsClientTask(Context context, @NonNull String CPF) {
        super(context);
        this.CPF = CPF;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // The header is added to the map the base class returns, so it travels with the default
        // headers.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("doc", CPF);
        return headers;
    }

    @Override
    public JSONObject processResponse(String responseString) throws Exception {
        return new JSONObject(responseString);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() + "/net/isClient/ct/" + getCountryCode();
    }


}
