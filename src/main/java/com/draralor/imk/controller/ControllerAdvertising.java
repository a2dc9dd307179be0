/*
 * Controller that requests advertising content for the store's country code; its inherited request
 * hooks return null or do nothing, so its only request goes through getAdvertising.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.draralor.imk.model.Reqs.AdvertisingReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerAdvertising extends ControllerCommon {

    public ControllerAdvertising(Context context) {
        super(context);
    }

    @Override
    public void setActions() {
    }

    @Override
    public HashMap<String, String> getParameters(int requestCode) {
        // No parameters are supplied for any request code.
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int requestCode, int idItem, int idItemString) {
        return null;
    }

    @Override
    public String getUrlRequest(ViewCommon view, int requestCode) {
        return null;
    }

    @Override
    protected void treatError(ViewCommon view, View viewItem, String obj, int position) {
    }

    /**
     * Hands the inherited loadContentGson the advertising URL built from the country code, request
     * code 1503 and AdvertisingReq as the type to parse the response into, with no view attached.
     */
    public void getAdvertising() {
        loadContentGson(null, Request_URLs.REQUEST_URL_ADVERTISING(Store.getCountryCode(c)), 1503, null, true, null, null, null, AdvertisingReq.class);
    }

}
