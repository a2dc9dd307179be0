/*
 * Base controller for the profile screens. It maps request ids 5 and 2 to URLs and turns error
 * keys into string resources shown in a toast. It also reads the account picked in the email
 * spinner, validates typed values and emails, and starts the profile detail (id 80) and edit (id
 * 81) loads. The password subclasses reuse getAccountSelected, validateItem and validateEmail.
 */
package com.pelsarel.claromusica.latam.controller;

import android.util.Patterns;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

public class ControllerProfile extends ControllerCommon {

    public ControllerProfile(ViewCommon view) {
        super(view);
    }

    @Override
    public void setActions() {

    }

    @Override
    public HashMap<String, String> getParameters(int idRequest) {
        return null;
    }

    @Override
    public String getUrlRequest(ViewCommon view, int idRequest) {
        // Any id other than 5 or 2 yields null.
        return idRequest == 5
                ? "http://api.musicstore.example/api/store/storesUrl/appId/APP_ID_PLACEHOLDER/ct/mx"
                : (idRequest == 2 ? Request_URLs.REQUEST_URL_PROFILE_LOGIN_MSISDN(getCountryCode()) : null);
    }

    @Override
    protected void treatError(ViewCommon view, String error, int idRequest) {
        if (error != null) {
            // The error text is upper-cased and used as a resource name, e.g. "invalid_token"
            // looks up INVALID_TOKEN.
            String msg = Util.getStringResourceByName(view, error.toUpperCase());
            view.openToastDebug(view, msg, Toast.LENGTH_LONG);
        }
    }

    public String getAccountSelected() {

        Spinner spn = (Spinner) view.findViewById(R.id.spn_emails);

        // Position 0 counts as no selection, so the first spinner entry is never returned.
        if (spn != null && spn.getSelectedItemPosition() > 0) { // get email selected

            View v = spn.getSelectedView();

            if (v != null && v instanceof TextView) {
                // Returns the row's text with surrounding spaces trimmed.
                return ((TextView) v).getText().toString().trim();
            }
        }
        return null;
    }

    public boolean validateItem(String value, boolean psw) {
        // Null always fails. Passwords need at least 6 characters after trimming, so " abc12 "
        // trims to 5 and fails. Other values need one non-space character.
        return value != null && (psw ? value.trim().length() > 5 : value.trim().length() > 0);
    }

    public boolean validateEmail(String email) {
        // The email is matched untrimmed, so leading or trailing spaces make it fail.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    public void profileDetail(View vAguarde) {
        String urlRequest = Request_URLs.REQUEST_URL_PROFILE_DETAIL(getCountryCode(), getToken());
        loadContent(view, null, urlRequest, 80, null, true, null, vAguarde, null);
    }

    public void profileEdit(String name, String secName, String zipcode, String email, String bornDate, String gender, View vAguarde) {
        String urlRequest = Request_URLs.REQUEST_URL_PROFILE_EDIT(getCountryCode(), getToken(), name, secName, zipcode, email, bornDate, gender);
        loadContent(view, null, urlRequest, 81, null, true, null, vAguarde, null);
    }


}
