/*
 * Wires the login screen's controls to the profile requests: login, logout, forgot password and
 * changing a temporary password. Every request goes through loadContent with a numeric id (3
 * login, 4 logout, 8 forgot password, 9 change temporary password). setContent handles the replies
 * and treatError handles server error codes, and both switch on those same ids. The two dialogs
 * are built once per controller and shown again on each use, so their layouts keep typed text and
 * listeners between showings. Nothing is attached until setActions runs, and that call also hands
 * the register button to a ControllerProfileRegister on the same view.
 */
package com.pelsarel.claromusica.latam.controller;

import android.content.Intent;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.pelsarel.claromusica.latam.helpers.Credential;
import com.pelsarel.claromusica.latam.helpers.CredentialHelper;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewProfileChangePassword;
import com.pelsarel.claromusica.latam.view.ViewProfileChangeTmpPassword;
import com.pelsarel.claromusica.latam.view.ViewStore;

import java.util.ArrayList;
import java.util.HashMap;

public class ControllerProfileLoginPost extends ControllerProfile {

    /**
     * Field initializers run after the superclass constructor returns, so view is already set when
     * this inflation happens.
     */
    public final View layout = view.getLayoutInflater().inflate(R.layout.alert_passwordrecovery, null);
    /**
     * The forgot-password dialog is created once and shown again on every tap of the
     * forgot-password link.
     */
    private final DialogCustom forgotPassword = new DialogCustom(view, layout, false);

    /**
     * This layout lets the user choose a new password after login fails with CHANGE_PASSWORD.
     * setContent reads edt_new_password from it again after the dialog has closed.
     */
    public final View changeTempLayout = view.getLayoutInflater().inflate(R.layout.alert_passwordrecovery_setnewpassword, null);
    private final DialogCustom changeTemp = new DialogCustom(view, changeTempLayout, false);

    /**
     * Only configClickConfirm of this controller is used, to attach the register button on the
     * same screen.
     */
    private ControllerProfileRegister cProfileRegister;

    public ControllerProfileLoginPost(ViewCommon view) {
        super(view);
        cProfileRegister = new ControllerProfileRegister(view);
    }

    /**
     * Each config method does nothing when its widgets are absent from the current layout, so this
     * call works on screens that show only some of these controls.
     */
    public void setActions() {
        configClickLogin();
        configClickLogout();
        configClickForgotPassword();
        configClickChangeTempPsw();
        configClickChangePsw();
        configClickopenLntLogin();
        configClickopenLntRegister();
        cProfileRegister.configClickConfirm();
    }

    /**
     * Opens and closes the login section and swaps the arrow icon to match: a visible section
     * becomes GONE with the dropdown icon, otherwise it becomes VISIBLE with the dropup icon. No
     * listener is set unless all three views exist.
     */
    private void configClickopenLntLogin() {
        View v = view.findViewById(R.id.btn_lnt_login);
        final ImageView img = (ImageView) view.findViewById(R.id.img_lnt_login);
        final View vGroup = view.findViewById(R.id.lnt_login);

        if (v != null && img != null && vGroup != null)
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Only VISIBLE counts as open, so a section that is INVISIBLE or GONE is shown
                    // on the next tap.
                    if (vGroup.getVisibility() == View.VISIBLE) {
                        vGroup.setVisibility(View.GONE);
                        img.setImageResource(R.drawable.bt_dropdown_off);
                    } else {
                        vGroup.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.bt_dropup_off);
                    }
                }
            });
    }

    /**
     * Same open/close toggle as configClickopenLntLogin, applied to the register section and its
     * arrow.
     */
    private void configClickopenLntRegister() {
        View v = view.findViewById(R.id.btn_lnt_register);
        final ImageView img = (ImageView) view.findViewById(R.id.img_lnt_register);
        final View vGroup = view.findViewById(R.id.lnt_register);

        if (v != null && img != null && vGroup != null)
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (vGroup.getVisibility() == View.VISIBLE) {
                        vGroup.setVisibility(View.GONE);
                        img.setImageResource(R.drawable.bt_dropdown_off);
                    } else {
                        vGroup.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.bt_dropup_off);
                    }
                }
            });
    }

    private void configClickForgotPassword() {
        TextView vForgot = (TextView) view.findViewById(R.id.forgot_password);

        if (vForgot != null)
            vForgot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    openForgotPassword(clickedView);
                }
            });
    }

    /**
     * Clears the previous status message, shows the dialog, then sets the font and listeners again
     * on every open. setOnClickListener replaces the earlier listener, so repeated opens do not
     * stack handlers.
     */
    private void openForgotPassword(View v) {
        TextView msg = (TextView) layout.findViewById(R.id.sent_message);
        if (msg != null)
            msg.setText("");

        forgotPassword.setCancelable(true);
        forgotPassword.setCanceledOnTouchOutside(true);
        forgotPassword.show();

        if (layout != null) {

            TextViewFunctions.setFontView(view, (ViewGroup) layout);

            final View vCancel = layout.findViewById(R.id.btn_alert_cancel);

            if (vCancel != null)
                vCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (forgotPassword != null) {
                            forgotPassword.dismiss();
                            forgotPassword.cancel();

                            TextView msg = (TextView) layout.findViewById(R.id.sent_message);
                            if (msg != null)
                                msg.setText("");
                        }
                    }
                });

            final Button vConfirm = (Button) layout.findViewById(R.id.btn_alert_forgotpassword_enviar);

            if (vConfirm != null) {

                // The label is reset here because a successful request 8 turns this button into a
                // close button with a different listener.
                vConfirm.setText(view.getString(R.string.title_btn_alert_forgotpassword_enviar));

                vConfirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (forgotPassword != null) {

                            String email = TextViewFunctions.getValueEdtx((EditText) layout.findViewById(R.id.edt_alert_email));

                            // The null check must come first so matcher never receives null.
                            // Anything the email pattern rejects shows the invalid-email message
                            // inside the dialog and sends nothing.
                            if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches() || email.equals("")) {
                                TextView msg = (TextView) layout.findViewById(R.id.sent_message);

                                if (msg != null) {
                                    msg.setText(view.getString(R.string.title_alert_invalid_email));
                                    msg.setVisibility(View.VISIBLE);
                                }
                            } else {
                                View vAguarde = view.findViewById(R.id.lnt_aguarde_full);
                                sendTemporaryPassword(email, vAguarde);
                                // The button stays unclickable until setContent handles reply 8
                                // and makes it clickable again.
                                vConfirm.setClickable(false);
                                TextView msg = (TextView) layout.findViewById(R.id.sent_message);
                                if (msg != null)
                                    msg.setText("");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the URL-encoded email as "login", plus appId and ct when the country code is known. The
     * reply is handled as request 8.
     */
    private void sendTemporaryPassword(String email, View vAguarde) {
        String ct = getCountryCode();
        String urlRequest = Request_URLs.REQUEST_URL_PROFILE_FORGOT_PASSWORD_POST(ct);
        HashMap<String, String> pars = new HashMap<String, String>();
        if (email != null)
            pars.put("login", Util.encodeURL(email));
        pars.put("appId", "YOUR_APP_ID");

        if (ct != null)
            pars.put("ct", ct);

        // request 8: forgot password
        loadContent(view, pars, urlRequest, 8, null, true, null, vAguarde, null);

    }

    /**
     * treatError opens this dialog when login reports CHANGE_PASSWORD. Confirm sends request 9
     * using the login form's email, with the login form's password as the old one. Example:
     * "abc123" and "abc123" are sent, "abc123" and "abc124" show the mismatch toast, and an empty
     * first field shows the fill-all toast.
     */
    private void openChangeTemporaryPassword() {

        changeTemp.setCancelable(true);
        changeTemp.setCanceledOnTouchOutside(true);
        changeTemp.show();

        if (changeTempLayout != null) {

            TextViewFunctions.setFontView(view, (ViewGroup) changeTempLayout);

            final View vCancel = changeTempLayout.findViewById(R.id.btn_alert_cancel);

            if (vCancel != null)
                vCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (changeTemp != null) {
                            changeTemp.dismiss();
                            changeTemp.cancel();
                        }
                    }
                });

            final View vConfirm = changeTempLayout.findViewById(R.id.btn_alert_forgotpassword_enviar);

            if (vConfirm != null)
                vConfirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (changeTemp != null) {

                            String password = TextViewFunctions.getValueEdtx((EditText) changeTempLayout.findViewById(R.id.edt_new_password));
                            String password2 = TextViewFunctions.getValueEdtx((EditText) changeTempLayout.findViewById(R.id.edt_new_password2));

                            // Only the first field is tested for emptiness. An empty second field
                            // then fails the equality test that follows.
                            if (password == null || password.length() == 0)
                                view.openToast(view, "Preencha todos os campos.", Toast.LENGTH_SHORT);

                            else if (!password.equals(password2))
                                view.openToast(view, "Os campos devem conter o mesmo valor.", Toast.LENGTH_SHORT);

                            else {
                                String email = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_user));
                                // The password still typed in the login form is sent as the old,
                                // temporary password.
                                String oldPassword = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_password));

                                changeTemporaryPassword(email, oldPassword, password);
                            }
                        }
                    }
                });
        }
    }

    /**
     * Builds request 9. Email, old password and new password are each URL-encoded and left out
     * when null, and ct is added only when a country code is known.
     */
    protected void changeTemporaryPassword(String email, String oldPassord, String newPassword) {

        String ct = getCountryCode();
        String urlRequest = Request_URLs.REQUEST_URL_PROFILE_CHANGE_TEMPORARY_PASSWORD(ct);
        HashMap<String, String> pars = new HashMap<String, String>();

        if (email != null)
            pars.put("email", Util.encodeURL(email));

        if (oldPassord != null)
            pars.put("oldPassword", Util.encodeURL(oldPassord));

        if (newPassword != null)
            pars.put("newPassword", Util.encodeURL(newPassword));

        pars.put("appId", "YOUR_APP_ID");

        if (ct != null)
            pars.put("ct", ct);

        // The same lnt_aguarde_full view is passed to loadContent as vAguarde, as in the login and
        // forgot-password requests.
        View vAguarde = view.findViewById(R.id.lnt_aguarde_full);

        // request 9: change temporary password
        loadContent(view, pars, urlRequest, 9, null, true, null, vAguarde, null);
    }

    /**
     * Opens the temporary-password screen and finishes this activity, so Back does not return to
     * the login screen.
     */
    private void configClickChangeTempPsw() {
        View vForgot = view.findViewById(R.id.btn_change_temp_psw);

        if (vForgot != null)
            vForgot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    view.startActivity(new Intent(view, ViewProfileChangeTmpPassword.class));
                    view.finish();
                }
            });
    }

    /**
     * Same hand-off as configClickChangeTempPsw, but to the regular change-password screen.
     */
    private void configClickChangePsw() {
        View vForgot = view.findViewById(R.id.btn_change_psw);

        if (vForgot != null)
            vForgot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    view.startActivity(new Intent(view, ViewProfileChangePassword.class));
                    view.finish();
                }
            });
    }

    /**
     * Fills the user field with the saved credential's email on every setActions call. Clearing
     * the credential in treatError changes what is filled in next time.
     */
    private void configClickLogin() {
        View vLogar = view.findViewById(R.id.btn_login);
        Credential c = CredentialHelper.get(view);
        EditText edtUser = (EditText) view.findViewById(R.id.edt_user);
        if (edtUser != null)
            edtUser.setText(c.getEmail());

        if (vLogar != null)
            vLogar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {

                    // The tap is tracked before validation, so rejected attempts are counted too.
                    GoogleAnalytics.sendTrack(view.getApplicationContext(), "/login/logar");

                    String email = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_user));
                    String password = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_password));

                    // Only emptiness is checked here, with no email format check as in the
                    // forgot-password dialog.
                    if (email == null || email.length() == 0 || password == null || password.length() == 0)
                        view.openToastDebug(view, "Preencha todos os campos.", Toast.LENGTH_SHORT);

                    else {
                        View vAguarde = view.findViewById(R.id.lnt_aguarde_full);
                        login(email, password, null, vAguarde);
                    }
                }
            });
    }

    private void configClickLogout() {
        View vLogout = view.findViewById(R.id.btn_logout);

        if (vLogout != null)
            vLogout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    logout();
                }
            });
    }

    /**
     * Builds request 3. When facebookId is given, email and password are ignored; otherwise both
     * must be non-null to be sent. A known country code is appended to the URL path and also sent
     * as a parameter, so ct "br" appends "ct/br/". If neither branch applies, only deviceModel and
     * appId are posted.
     */
    public void login(String email, String password, String facebookId, View vAguarde) {
        String urlRequest = Request_URLs.REQUEST_URL_PROFILE_LOGIN_POST();
        HashMap<String, String> pars = new HashMap<String, String>();

        if (facebookId != null) {
            pars.put("facebookId", facebookId);

            String ct = getCountryCode();

            if (ct != null) {
                urlRequest += "ct/" + ct + "/";
                pars.put("ct", ct);
            }

        } else if (email != null && password != null) {
            pars.put("email", Util.encodeURL(email));
            pars.put("password", Util.encodeURL(password));

            String ct = getCountryCode();

            if (ct != null) {
                urlRequest += "ct/" + ct + "/";
                pars.put("ct", ct);
            }
        }

        // The manufacturer and model are joined with one space and then passed through formatValue
        // before being sent.
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;

        pars.put("deviceModel", view.formatValue(deviceModel));
        pars.put("appId", "YOUR_APP_ID");

        loadContent(view, pars, urlRequest, 3, null, true, null, vAguarde, null);
    }

    /**
     * Request 4 takes its parameters from getParameters(4) and carries the token in the URL. No
     * waiting view is passed. Only the error codes checked in treatError case 4 produce visible
     * feedback.
     */
    private void logout() {
        HashMap<String, String> parameters = getParameters(4);
        String token = getToken();
        String urlRequest = Request_URLs.REQUEST_URL_PROFILE_LOGOUT(getCountryCode(), token);

        loadContent(view, parameters, urlRequest, 4, null, true, null, null, null);
    }

    /**
     * The superclass processes every reply first. After that, only ids 8 and 9 get the extra
     * dialog handling here.
     */
    public void setContent(ViewCommon v, ArrayList<ArrayList<HashMap<String, String>>> values, int idRequest, View layoutView, String urlRequest, HashMap<String, String> menuValues) {

        super.setContent(v, values, idRequest, layoutView, urlRequest, menuValues);

        if (idRequest == 8) {

            if (layout != null) {

                Button vConfirm = (Button) layout.findViewById(R.id.btn_alert_forgotpassword_enviar);
                // Success means the "message" value equals SUCCESS, ignoring case. A missing or
                // different value is shown as an invalid email.
                String retorno = JSON.getValueByKey(values, "message");

                if (retorno != null && retorno.equalsIgnoreCase("SUCCESS")) {
                    TextView msg = (TextView) layout.findViewById(R.id.sent_message);

                    if (msg != null) {
                        msg.setText(view.getString(R.string.title_alert_forgotpassword_desc_3));
                        msg.setVisibility(View.VISIBLE);
                    }

                    if (vConfirm != null) {
                        // The button becomes a close button, and its listener is replaced so the
                        // next tap dismisses the dialog instead of sending again.
                        // openForgotPassword restores the send label and listener on the next
                        // open.
                        vConfirm.setText(v.getString(R.string.title_btn_alert_forgotpassword_fechar));

                        vConfirm.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (forgotPassword != null) {
                                    forgotPassword.dismiss();
                                    forgotPassword.cancel();
                                }
                            }
                        });

                        vConfirm.setClickable(true);
                    }
                } else {
                    TextView msg = (TextView) layout.findViewById(R.id.sent_message);

                    // The message and the re-enabled button are applied only when both views are
                    // found.
                    if (msg != null && vConfirm != null) {
                        msg.setText(view.getString(R.string.title_alert_invalid_email));
                        msg.setVisibility(View.VISIBLE);
                        vConfirm.setClickable(true);
                    }
                }
            }
        } else if (idRequest == 9) {
            // Request 9 checks the "response" key, whereas request 8 checks "message".
            String retorno = JSON.getValueByKey(values, "response");
            if (retorno != null && retorno.equalsIgnoreCase("success")) {
                if (changeTemp != null) {
                    changeTemp.dismiss();
                    changeTemp.cancel();
                }

                // The dialog is only dismissed, so changeTempLayout still holds the new password. That
                // password is used to log in straight away.
                String email = TextViewFunctions.getValueEdtx((EditText) view.findViewById(R.id.edt_user));
                String password = TextViewFunctions.getValueEdtx((EditText) changeTempLayout.findViewById(R.id.edt_new_password));
                View vAguarde = view.findViewById(R.id.lnt_aguarde_full);

                v.openToast(v, "Senha alterada com sucesso! Prosseguindo com o login...", Toast.LENGTH_LONG);

                // The login reply returns as request 3. If it reports CHANGE_PASSWORD again, the
                // dialog reopens through treatError.
                login(email, password, null, vAguarde);
            } else
                v.openToast(v, "Ocorreu um erro. Por favor, tente novamente. 0:0001", Toast.LENGTH_SHORT);
        }
    }

    /**
     * On a ViewStore screen, the two MSISDN errors are passed to loadStore and any other error
     * resets the content with setContent(null, ...). On other screens the error code, upper-cased,
     * names a string resource whose text is shown according to the request id.
     */
    protected void treatError(ViewCommon view, String error, int idRequest) {

        if (view != null && view instanceof ViewStore) {

            if (error.equalsIgnoreCase("STORE_COULD_NOT_BE_DEFINED_BY_MSISDN") || error.equalsIgnoreCase("MSISDN_COULD_NOT_BE_RETRIEVED"))
                ((ViewStore) view).loadStore(view, error, idRequest);

            else
                view.setContent(null, idRequest, null);
        } else {

            if (error != null) {
                // Example: error "user_not_activated" looks up the resource USER_NOT_ACTIVATED.
                // The case branches below use exact equals, though, so that lower-case code would
                // fall through to the generic toast.
                String msg = Util.getStringResourceByName(view, error.toUpperCase());

                switch (idRequest) {

                    // login
                    case 3: {

                        // Wrong credentials clear the saved credential, which configClickLogin
                        // reads to fill the user field.
                        if (error.equals("EMAIL_OR_PASSWORD_INVALID")) {
                            CredentialHelper.clear(view);
                            Toast.makeText(view.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        } else if (error.equals("USER_NEEDS_TO_CHANGE_PASSWORD")) {
                            view.openToastDebug(view, msg, Toast.LENGTH_SHORT);
                        } else if (error.equals("USER_NOT_ACTIVATED")) {
                            view.openToastInfoUser(view, view.getText(R.string.alert_email_activated), Toast.LENGTH_SHORT);
                        } else if (error.equals("CHANGE_PASSWORD")) {
                            // The dialog's confirm button sends request 9, and a successful reply
                            // logs in again with the new password.
                            openChangeTemporaryPassword();
                        } else
                            view.openToastDebug(view, msg, Toast.LENGTH_SHORT);
                        break;
                    }
                    // logout
                    case 4: {
                        // Any other logout error shows nothing.
                        if (error.equalsIgnoreCase("INVALID_ACTION") || error.equalsIgnoreCase("INVALID_TOKEN")) {
                            view.openToastDebug(view, msg, Toast.LENGTH_SHORT);
                        }
                        break;
                    }

                    // register
                    case 6: {
                        view.openToastDebug(view, msg, Toast.LENGTH_SHORT);
                        break;
                    }

                    // Requests 8 and 9 have no branch here, so their errors show nothing from this
                    // method.
                    default:
                        break;
                }

            }
        }
    }
}
