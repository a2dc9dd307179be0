/*
 * Requests the list of plans for the stored country and login token, and has loadContentGson parse
 * it into PlanReq under key 44. Every other override is empty or returns null.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PlanReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerWebView extends ControllerCommon {

    public ControllerWebView(Context ctx, ViewCommon view) {
        super(ctx, view);

    }

    public void getProductValues() {

            // The country and token are both read from the inherited context c at call time.
            String url = Request_URLs.REQUEST_URL_LIST_PLANS(Store.getCountryCode(c), LoginRegisterReq.getToken(c));
            loadContentGson(null, url, 44, null,
                    true, null, null, null, PlanReq.class);

    }

    @Override
    public HashMap<String, String> getParameters(int requestType) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int requestType, int id, int size) {
        return null;
    }

    @Override
    public String getUrlRequest(ViewCommon view, int requestType) {
        return null;
    }

    @Override
    public void setActions() {

    }

    @Override
    protected void treatError(ViewCommon viewCommon, View posTemp, String errorString, int v) {

    }
}
