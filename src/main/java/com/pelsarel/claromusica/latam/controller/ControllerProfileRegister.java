/*
 * Validates the registration form and posts the email, the password and a stored country code as
 * request 6. Its own setActions attaches nothing, so the register button works only after another
 * controller calls configClickConfirm. The click handler checks the password length first, then
 * the email format, then that the email confirmation is an exact match, and sends only when all
 * three pass.
 */
package com.pelsarel.claromusica.latam.controller;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

public class ControllerProfileRegister extends ControllerProfile {

    public ControllerProfileRegister(ViewCommon view) {
        super(view);
    }

    public void setActions() {}

    public void configClickConfirm() {
        View vConfirm = view.findViewById(R.id.btn_register);

        if (vConfirm != null)
            vConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {

                    GoogleAnalytics.sendTrack(view.getApplicationContext(), "/login/cadastrar");

                    boolean bEmail = validateEmail();
                    // The password is checked first, so its toast is the one shown when both the
                    // password and the email are invalid.
                    boolean bPassword = validateItem(R.id.edt_register_senha, true);

                    if (!bPassword)
                        Toast.makeText(view, view.getString(R.string.PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS), Toast.LENGTH_SHORT).show();

                    else if (!bEmail)
                        Toast.makeText(view, view.getString(R.string.EMAIL_NOT_VALID), Toast.LENGTH_SHORT).show();

                    else {
                        String email = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_register_email));
                        String email_confirmation = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_register_email_confirm));

                        // The email is non-null here because validateEmail passed. The comparison
                        // is exact, so case and spaces must match.
                        if(!email.equals(email_confirmation)) Toast.makeText(view, view.getString(R.string.CONFIRMACION_INCORECTA), Toast.LENGTH_SHORT).show();
                        else register();
                    }
                }
            });
    }

    private void register() {

        String email = Util.encodeURL(TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_register_email)));

        String password = Util.encodeURL(TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_register_senha)));

        // The country code is read from the stored value "store_iso_country_code", not from
        // getCountryCode as in the login requests.
        String ct = DiskUtility.getValueDataStorage(view, "store_iso_country_code");

        if (email != null && password != null) {
            HashMap<String, String> parameters = new HashMap<String, String>();

            parameters.put("email", email);
            parameters.put("password", password);
            parameters.put("appId", "YOUR_APP_ID");
            parameters.put("ct", ct);
            String urlRequest = Request_URLs.REQUEST_URL_REGISTER_PROFILE_POST();

            loadContent(view, parameters, urlRequest, 6, null, true, null, null, null);
        }
    }

    private boolean validateEmail() {
        String email = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_register_email));
        String email_confirmation = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_register_email_confirm));

        // The confirmation field is only null-checked here. Its equality with the email is checked
        // in the click handler.
        return (email != null && email_confirmation != null && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * For a password, passes when the trimmed value has at least 6 characters: "  abc12 " trims to
     * "abc12", which is 5, so it fails. Other fields need 1 character after trimming, and null
     * always fails.
     */
    private boolean validateItem(int idView, boolean psw) {
        String value = TextViewFunctions.getValueEdtx((EditText) view.findViewById(idView));

        return value != null
                ? psw
                ? (value != null && value.trim().length() > 5)
                : (value != null && value.trim().length() > 0)
                : false;
    }

}
