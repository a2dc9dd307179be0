/*
 * Loads the top-radio list for the current country as request 110, with no request parameters. It
 * adds no listeners and no error handling of its own.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;

import com.pelsarel.claromusica.latam.R;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

public class ControllerRadio extends ControllerCommon {

    public ControllerRadio(ViewCommon view) {
        super(view);
    }

    public HashMap<String, String> getParameters(int idRequest) {
        return null;
    }

    public String getUrlRequest(ViewCommon view, int idRequest) {
        return Request_URLs.REQUEST_URL_RADIO_TOP(getCountryCode());
    }

    public void setActions() {
    }

    protected void treatError(ViewCommon view, String error, int idRequest) {
    }

    /**
     * getUrlRequest ignores the id and always builds the top-radio URL from the country code.
     */
    public void getRadioTop() {
        String urlRequest = getUrlRequest(view, 110);
        View vAguarde = view.findViewById(R.id.lnt_aguarde_full);
        loadContent(view, null, urlRequest, 110, null, true, null, vAguarde, null);
    }
}
