/*
 * Wires the confirm button of the temporary-password screen. It uses the same email selection and
 * password checks as the regular change. The URL is built from the country code alone, and the
 * email, old and new password go only in the parameter map. The request carries no token and is
 * sent under request id 9.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

public class ControllerProfileChangeTmpPassword extends ControllerProfile {

    public ControllerProfileChangeTmpPassword(ViewCommon view) {
        super(view);
    }

    @Override
    public void setActions() {
        View vConfirm = view.findViewById(R.id.btn_confirm);

        if (vConfirm != null) {
            vConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A spinner selection wins over the typed email, and only the typed email is
                    // run through validateEmail.
                    String email = getAccountSelected();

                    if (email == null) {
                        email = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_email));
                        if (!validateEmail(email)) email = null;
                    }
                    if (email == null)
                    {
                        view.openToastDebug(view, "Email invalido.", Toast.LENGTH_SHORT);
                    } else {
                        String oldPsw = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_old_psw));
                        String newdPsw = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_new_psw));

                        // Both passwords must have at least 6 characters after trimming, and
                        // checking stops at the first failure.
                        if (!validateItem(oldPsw, true)) {
                            view.openToastDebug(view, "Senha antiga invalida.", Toast.LENGTH_SHORT);
                        } else if (!validateItem(newdPsw, true)) {
                            view.openToastDebug(view, "Senha nova invalida.", Toast.LENGTH_SHORT);
                        } else {

                            // The URL depends only on the country code; no session token is added.
                            String urlRequest = Request_URLs.REQUEST_URL_PROFILE_CHANGE_TEMPORARY_PASSWORD(
                                    getCountryCode());

                            HashMap<String, String> parameters = new HashMap<>();

                            parameters.put("email", Util.encodeURL(email));
                            parameters.put("oldPassword", Util.encodeURL(oldPsw));
                            parameters.put("newPassword", Util.encodeURL(newdPsw));

                            // Sent under id 9, while the regular password change uses id 10.
                            loadContent(view, parameters, urlRequest, 9, null, true, null, null, null);

                        }
                    }

                }
            });

        }
    }
}
