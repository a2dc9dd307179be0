/*
 * Runs the sign-in flows of a profile controller. Form input is checked, then parameter maps are
 * built for e-mail and password, phone number with SMS code, Facebook, signed token, partner
 * access token and anonymous logins, and handed to the inherited loadContentGson.
 * Header-enrichment and deep-link logins instead queue request tasks on RequestMusicManager. A
 * country code resolved from getCountryCode() is cached in countryCode so later calls can fall
 * back to it. When a response arrives, one of the _login, _loginFree, _loginLanding or
 * successRegister variants calls clearUserData, writes profile and store values through
 * DiskUtility, stores the session token and routes the user on, while inherited request errors
 * reach an optional ErrorCallback.
 */
package com.draralor.imk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.util.Base64;
import android.view.View;

import com.alrarix.dialogs.ChangePasswordDialog;
import com.alrarix.dialogs.ForgotPasswordDialog;
import com.alrarix.interfaces.LoginHEListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.Claro360LoginTask;
import com.alrarix.managers.request.tasks.Claro360partnerLoginByAccessTokenTask;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.managers.request.tasks.LoginUniqueTask;
import com.alrarix.managers.request.tasks.ProfileLoginTask;
import com.alrarix.models.ProvisionPackError;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.NetDialogWebView;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.activities.ViewStoreActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.WhatsNewUtils;
import com.draralor.imk.view.ViewCommon;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ControllerProfileLoginPost extends ControllerProfile {

    /**
     * Last non-empty country code that a login call resolved, used as the fallback when
     * getCountryCode() returns null or empty. It starts null, so until one call has cached a code
     * the fallback adds no ct to any request.
     */
    private String countryCode = null;
    /**
     * Set only by the ViewCommon constructor, so openForgotPassword needs an instance built with a
     * view.
     */
    private ForgotPasswordDialog forgotPassword;
    /**
     * Set only by the ViewCommon constructor, so openChangePassword and
     * openChangeTemporaryPassword need an instance built with a view.
     */
    private ChangePasswordDialog changePassword;
    /**
     * Used by loginAnonymousForDeeplink to read the metadata text for an invalid-country toast.
     */
    private ApaManager apaManager = ApaManager.getInstance();
    /**
     * Optional receiver for treatError; while it is null, request errors go nowhere.
     */
    private ErrorCallback errorCallback;
    /**
     * Preferred target of the one-argument _login; view.getActivity() is used only when this is
     * null.
     */
    private Activity activity;

    public ControllerProfileLoginPost(Context context) {
        super(context);
    }

    public ControllerProfileLoginPost(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    /**
     * Dialog fragments that the fragment manager still holds under their tags, such as ones
     * restored with the activity, are re-attached to this controller so their callbacks reach it;
     * a new dialog is made only when none is found.
     */
    public ControllerProfileLoginPost(Context context, ViewCommon view) {
        super(context, view);
        activity = view.getActivity();
        forgotPassword = configForgotPasswordDialogIfAny();
        if(forgotPassword == null)
            forgotPassword = new ForgotPasswordDialog();
        changePassword = configChangePasswordDialogIfAny();
        if(changePassword == null)
            changePassword = new ChangePasswordDialog();
    }

    /**
     * Opens the forgot-password dialog with this controller, the e-mail to prefill and the view,
     * under its own tag.
     */
    public void openForgotPassword(String email){
        forgotPassword.show(this,email,this.view,ForgotPasswordDialog.TAG);
    }

    /**
     * Looks up the fragment by tag; instanceof is false for null, so this returns null both when
     * nothing holds the tag and when a different fragment type does.
     */
    private ForgotPasswordDialog configForgotPasswordDialogIfAny(){
        Fragment dialog = this.view.getActivity().getSupportFragmentManager().findFragmentByTag(ForgotPasswordDialog.TAG);
        if(dialog instanceof ForgotPasswordDialog){
            ((ForgotPasswordDialog) dialog).setController(this);
            return ((ForgotPasswordDialog) dialog);
        }
        return null;
    }

    /**
     * The controller is taken as an argument rather than taken from this; the dialog is shown on
     * the view's activity fragment manager under its tag.
     */
    public void openChangePassword(ControllerProfileLoginPost controller,String msisdn, String pass){
        changePassword.show(controller,this.view,msisdn,pass,this.view.getActivity().getSupportFragmentManager(),ChangePasswordDialog.TAG);
    }

    private ChangePasswordDialog configChangePasswordDialogIfAny(){
        Fragment dialog = this.view.getActivity().getSupportFragmentManager().findFragmentByTag(ChangePasswordDialog.TAG);
        if(dialog instanceof ChangePasswordDialog){
            ((ChangePasswordDialog) dialog).setController(this);
            return ((ChangePasswordDialog) dialog);
        }
        return null;
    }

    /**
     * The e-mail is passed in the msisdn position of openChangePassword, with this controller as
     * the dialog's controller.
     */
    public void openChangeTemporaryPassword(String email,String password){
        openChangePassword(this,email,password);
    }

    /**
     * Receives the raw error message that treatError gets from the inherited request handling.
     */
    public interface ErrorCallback {
        public void treatError(String errorCode);
    }

    /**
     * No view actions are bound by this controller.
     */
    @Override
    public void setActions() {
    }

    /**
     * A null or empty value in either field shows the EMPTY_FIELDS metadata text as a toast.
     * Otherwise the four-argument login runs with no Facebook result and isSmarLogin false, so it
     * takes its e-mail and password branch.
     */
    public void getFormsParamsAndLogin(String mail, String pass) {
        if (mail == null
                || mail.length() == 0
                || pass == null
                || pass.length() == 0)
            Util.openToastOnActivity(view.getActivity(), ApaManager.getInstance().getMetadata().getString("EMPTY_FIELDS"));
        else login(mail, pass, null, false);
    }
    
    /**
     * Same check as the e-mail form, but valid input goes to login360 instead of the main login.
     */
    public void getFormsParamsAndLogin360(String mail, String pass) {
        if (mail == null
                || mail.length() == 0
                || pass == null
                || pass.length() == 0)
            Util.openToastOnActivity(view.getActivity(), ApaManager.getInstance().getMetadata().getString("EMPTY_FIELDS"));
        else login360(mail, pass);
    }

    /**
     * Only the confirmation code is checked here; user may be empty and still gets the country
     * prefix added in confirmCodeSMS.
     */
    public void getFormsParamsAndLoginWithConfirmationCode(String user, String confirmationCode) {
        if (confirmationCode == null || confirmationCode.isEmpty())
            Util.openToastOnActivity(view.getActivity(), ApaManager.getInstance().getMetadata().getString("EMPTY_CONFIRMATION_CODE"));
        else confirmCodeSMS(user,confirmationCode);
    }

    /**
     * An empty phone number shows the alert_telcel_number metadata text instead of sending a
     * request.
     */
    public void getFormsParamsAndLogin(String user) {
        if (user == null || user.length() == 0)
            Util.openToastOnActivity(view.getActivity(), ApaManager.getInstance().getMetadata().getString("alert_telcel_number"));
        else login(user);
    }

    /**
     * Phone-number login sent as request number 4. With no resolved country code, nothing is put
     * in the parameter map and the bare base URL is posted with an empty body.
     */
    public void login(String user) {
        String urlRequest = Request_URLs.REQUEST_URL_PROFILE_LOGIN_POST();
        HashMap<String, String> paramsMap = new HashMap<>();
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        String appId = Request_URLs.APP_ID;
        String ct = getCountryCode();
        if (ct != null && !ct.equals("")) {
            this.countryCode = ct;
            // The msisdn is the store's number prefix followed by the typed digits. For example,
            // prefix "99" and user "123456" give "99123456".
            String msisdn = Store.getCountryCodeNumber(ct) + user;
            paramsMap.put("appId", appId);
            paramsMap.put("msisdn", msisdn);
            paramsMap.put("deviceModel", deviceModel);
            paramsMap.put("ct", ct);
            // The path segments follow the base URL. For example, ct "mx" with language "es" gives
            // ".../ct/mx/lang/es/appVersion/" and then the app version.
            urlRequest += "ct/" + ct + "/lang/" + DiskUtility.getInstance().getLanguage() + "/appVersion/" + Request_URLs.APP_VERSION;
        } else {
            ct = this.countryCode;
        }
        // The device-id headers go with every login POST, and the response is parsed into
        // LoginRegisterReq.
        loadContentGson(paramsMap, urlRequest, 4, null, true, null, null, null, LoginRegisterReq.class, getDeviceIdHeaderMap(c));
    }

    /**
     * Second step of the phone login. It sends the same prefixed msisdn plus the SMS code as
     * request number 5, and the same empty-body case applies when no country code is resolved.
     */
    private void confirmCodeSMS(String user, String confirmationCode) {
        String urlRequest = Request_URLs.REQUEST_URL_PROFILE_LOGIN_POST();
        HashMap<String, String> paramsMap = new HashMap<>();
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        String appId = Request_URLs.APP_ID;
        String ct = getCountryCode();
        if (ct != null && !ct.equals("")) {
            this.countryCode = ct;
            String msisdn = Store.getCountryCodeNumber(ct) + user;
            paramsMap.put("appId", appId);
            paramsMap.put("msisdn", msisdn);
            paramsMap.put("deviceModel", deviceModel);
            paramsMap.put("code", confirmationCode);
            // On a mobile data connection, only the app version is appended and ct stays out of
            // the body. On any other connection, ct and language go into the URL path and ct also
            // goes into the body.
            if(Connectivity.hasConnectionMobile(MyApplication.getAppContext())) {
                urlRequest += "appVersion/" + Request_URLs.APP_VERSION;
            }else{
                paramsMap.put("ct", ct);
                urlRequest += "ct/" + ct + "/lang/" + DiskUtility.getInstance().getLanguage() + "/appVersion/" + Request_URLs.APP_VERSION;
            }


            // The phone-number login event is recorded only when a country code was resolved.
            ClickAnalitcs.LOGIN_PHONENUMBER.doAnalitics(c);
        } else {
            ct = this.countryCode;
        }
        loadContentGson(paramsMap, urlRequest, 5, null, true, null, null, null, LoginRegisterReq.class, getDeviceIdHeaderMap(c));
    }

    /**
     * Token login. The server receives the token together with a hash built from the token and a
     * key from the app resources.
     */
    public void loginWithToken(String token) {
        String urlRequest = Request_URLs.REQUEST_URL_PROFILE_LOGIN_TOKEN_POST();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        try {
            // The hash is SHA256 of the token followed by the PRIVATE_KEY string resource. If
            // hashing or resource lookup throws, the error is logged and no request is sent.
            String hash = SHA256(token + c.getResources().getString(R.string.PRIVATE_KEY));
            paramsMap.put("hash", hash);
        } catch (Exception exc) {
            GeneralLog.e("CtrlrProfLoginPost", "loginWithToken exc: " + exc.toString());
            return;
        }
        paramsMap.put("appId", Request_URLs.APP_ID);
        loadContentGson(paramsMap, urlRequest, 3, null, true, null, null, null, LoginRegisterReq.class, getDeviceIdHeaderMap(c));
    }

    /**
     * An existing session is logged out first, then the inherited loadContenLogin runs with the
     * key and the number 3.
     */
    public void loginWithAutoRegisterKey(final String autoRegisterKey) {
        if (LoginRegisterReq.isLogged(c)) {
            _logout(MyApplication.currentActivity());
        }
        loadContenLogin(autoRegisterKey,3);
    }

    /**
     * Digests the string's bytes, taken in the platform default charset, with SHA-256 and
     * Base64-encodes the 32-byte result. Flag 0 is Base64.DEFAULT, so the output is 44 padded
     * characters followed by a line terminator.
     */
    private static String SHA256(String textS) throws NoSuchAlgorithmException {

        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(textS.getBytes());
        byte[] bytes = digest.digest();

        return Base64.encodeToString(bytes, 0);
    }

    /**
     * Partner login. Any logged-in session is closed first, then the access token is posted as
     * request number 360, the same number login360 uses.
     */
    public void loginWithAccessToken(String accessToken, String partner) {
        if (LoginRegisterReq.isLogged(c)) {
            _logout(MyApplication.currentActivity());
        }

        // The task is built only to get its partner-specific URL; it is never queued.
        Claro360partnerLoginByAccessTokenTask task = new Claro360partnerLoginByAccessTokenTask(c, partner);
        HashMap<String, String> values = new HashMap<>();
        values.put("access_token", accessToken);

        loadContentGson(
                values,
                task.getUrl(),
                360,
                null,
                true,
                null,
                null,
                null,
                LoginRegisterReq.class,
                getDeviceIdHeaderMap(c));

    }

    /**
     * Asks the store-country service for the device's store. On success it sets the language,
     * changes the store, and passes back a LoginRegisterReq that holds only the Store, with no
     * token. Every failure goes to the errorCallback parameter, which shadows the field of the
     * same name; this method never uses the field.
     */
    public void getCountryByStoreApi(ICallBack<LoginRegisterReq> callBack, ICallBack<Exception> errorCallback){
        ControllerStoreCountry controller = new ControllerStoreCountry(c);
        controller.callStoreCountryService(response->{
            try {
                JSONObject jsonStoreObject = JSONObjectInstrumentation.init(response);
                // With no "store" object, the else branch below reports the response's "error"
                // text as an exception.
                JSONObject body=jsonStoreObject.optJSONObject("store");
                if(body!=null){
                    String isoCountryCode = body.optString("isoCountryCode");
                    String isoLanguage = body.optString("language");
                    // optString returns "" for a missing key, so an absent or empty isoCountryCode
                    // counts as failure and changes no stored language or store.
                    if(isoCountryCode==null || isoCountryCode.isEmpty()){
                        if(errorCallback!=null){
                            final String errorMessage = jsonStoreObject.optString("error");
                            errorCallback.onCallBack(new Exception(errorMessage));
                        }
                    }else{
                        // The language and store are changed before the callback runs, so the
                        // callback already sees the new store settings.
                        DiskUtility.getInstance().setLanguage(isoLanguage);
                        Store.changeLang(c,isoCountryCode );
                        LoginRegisterReq loginRegisterReq = new LoginRegisterReq();
                            String idStore = body.optString("id");
                            String isoCountryCodeD = body.optString("isoCountryCode");
                            String name = body.optString("name");
                            String siteUrl = body.optString("siteUrl");
                            String currencySymbol = body.optString("currencySymbol");
                            Store store = new Store(idStore, isoCountryCodeD, name, siteUrl, currencySymbol);
                        // European flavor only: plans."39".price is read with getJSONObject and
                        // getString. If any level is missing, a JSONException is thrown, the
                        // callback is skipped, and the catch below reports the error.
                        if (Util.isEuropeanFlavor()) {
                            String price = body.getJSONObject("plans").getJSONObject("39").getString("price");
                            String currencySymbolP = body.optString("currencySymbol");
                            // The price is formatted with the store's currency symbol and saved
                            // under MONTHLY_PLAN_PRICE in data storage.
                            String formattedPrice = Util.getPlanPriceCentsWithCurrency(price, currencySymbolP);
                            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "MONTHLY_PLAN_PRICE", formattedPrice);
                        }
                        loginRegisterReq.store = store;
                        if(callBack!=null) {
                            callBack.onCallBack(loginRegisterReq);
                        }
                    }



                }else{
                    if(errorCallback!=null){
                        final String errorMessage = jsonStoreObject.optString("error");
                        errorCallback.onCallBack(new Exception(errorMessage));
                    }
                }
            } catch (Exception e) {
                if(errorCallback!=null){
                    errorCallback.onCallBack(e);
                }
            }

        },errorResponse->{
            // Failures from the service itself are wrapped in an Exception whose message is the
            // error response.
            if(errorCallback!=null){
                errorCallback.onCallBack(new Exception(errorResponse));
            }
        });


    }


    /**
     * Connectivity.startingApp runs before the login. login then gets no user, password or
     * Facebook result, so true leads to the anonymous request and false leads to loginHE.
     */
    public void smartLogin(boolean isSmarLogin){
        Connectivity.startingApp(c,true);
        login(null,null,null,isSmarLogin);
    }

    /** The smart (anonymous) login. */
    public void smartLogin() {
        // true selects the anonymous branch of login, which posts anonymous=1 with only the app id
        // and device model.
        smartLogin(true);
    }

    /**
     * With no listener, the result goes to the controller's own handlers through
     * prcSuccessResponseHE or prcErrorResponseHE.
     */
    public void loginHE(){
        loginHE(null);
    }

    /**
     * The header-enrichment login queues one of two tasks, chosen by flavor. If a listener is
     * given, it gets the outcome; otherwise the outcome goes to the inherited content and error
     * handling.
     */
    public void loginHE(LoginHEListener listener) {
        if (Util.isEuropeanFlavor()) {
            LoginByMSISDNTask task = new LoginByMSISDNTask(getC());
            task.setSmartLogin(true);
            task.setOnRequestSuccess(result -> {
                // The European task returns a raw string. Only a string containing "profile" is
                // parsed; any other result reaches neither the listener nor the handlers.
                if(result.contains("profile")){
                    Gson instanceGson = GsonSingleton.getInstanceGson();
                    LoginRegisterReq responseBean;
                    // Parsing goes through GsonInstrumentation so the call is instrumented.
                    if(instanceGson instanceof Gson){
                        responseBean = GsonInstrumentation.fromJson(instanceGson,result, LoginRegisterReq.class);
                    }else{
                        responseBean = instanceGson.fromJson(result, LoginRegisterReq.class);
                    }
                    // A parse that returns null is treated as failure. The handler then gets the
                    // fixed message "CONNECTION".
                    if(responseBean!=null){
                        if (listener != null) {
                            listener.onSuccess(responseBean);
                        } else {
                            prcSuccessResponseHE(responseBean,task.getUrl());
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(new Exception());
                        }else{
                            prcErrorResponseHE("CONNECTION",task.getUrl());
                        }
                    }
                }

            });
            // The listener gets the task's own error, while the handler gets only its message.
            task.setOnRequestFailed(error -> {
                if (listener != null) {
                    listener.onFail(error);
                } else {
                    prcErrorResponseHE(error.getMessage(),task.getUrl());
                }
            });
            executeTask(task);
        } else {
            // The non-European task already returns a parsed LoginRegisterReq, so no JSON parsing
            // happens here.
            LoginUniqueTask task = new LoginUniqueTask(getC());
            task.setSmartLogin(true);
            task.setOnRequestSuccess(result -> {
                if (listener != null) {
                    listener.onSuccess(result);
                } else {
                    prcSuccessResponseHE(result,task.getUrl());
                }
            });
            task.setOnRequestFailed(error -> {
                if (listener != null) {
                    // Unlike the European branch, the listener gets a new empty Exception here,
                    // not the task's error.
                    listener.onFail(new Exception());
                } else {
                    prcErrorResponseHE(error.getMessage(), task.getUrl());
                }
            });

            executeTask(task);
        }
    }

    /**
     * Playback is fully stopped before the new session's result is delivered. This covers the
     * radio, the queue, and the player service and its instance. The result is then delivered with
     * the number 3, the same number the direct logins pass to loadContentGson.
     */
    private void prcSuccessResponseHE(LoginRegisterReq result,String url) {
            PlayerSwitcher.getInstance().stopRadio(true);
            PlayerSwitcher.getInstance().stopAndRemoveAll();
            PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
            this.setContentInController(getIContentGson(), result, 3,url);

        }

    private void prcErrorResponseHE(String messageError,String url) {
            // The message is wrapped in a BaseRequest so it goes through the same inherited error
            // path, with number 3 and the task URL.
            this.setErrorInController(getIContentGson(), new BaseRequest(messageError), 3,url);

        }

    private void executeTask(RequestTask task) {
        // Queued on the shared RequestMusicManager, which runs the task and calls the callbacks
        // set on it.
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * The older form: e-mail and password, or a Facebook access token alone (sent without the user
     * id that the SDK's LoginResult carries).
     */
    public void login(String user, String pass, String facebookToken) {
        // With no token, this delegates to the e-mail form and ignores nothing. With a token, user
        // and pass are not sent, and the request carries only the token, the Facebook app id, the
        // country, the device model and the app id.
        if (facebookToken == null) {
            login(user, pass, null, false);
            return;
        }
        String urlRequest = Request_URLs.REQUEST_URL_PROFILE_LOGIN_POST();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userAccessToken", facebookToken);
        paramsMap.put("facebookAppId", Request_URLs.FACEBOOK_APP_ID);
        String ct = getCountryCode();
        // Unlike the e-mail branch of the four-argument login, this path reads the cached code but
        // never updates it.
        if (ct == null || ct.equals(""))
            ct = this.countryCode;
        // With no code from either source, the base URL is posted without ct or language segments.
        if (ct != null && !ct.isEmpty()) {
            urlRequest += "ct/" + ct + "/lang/" + DiskUtility.getInstance().getLanguage() + "/";
            paramsMap.put("ct", ct);
        }
        paramsMap.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);
        paramsMap.put("appId", Request_URLs.APP_ID);
        loadContentGson(paramsMap, urlRequest, 3, null, true, null, null, null, LoginRegisterReq.class, getDeviceIdHeaderMap(c));
    }

    /**
     * The branch is chosen in this order: a Facebook result first, then a non-null user and
     * password, then loginHE when isSmarLogin is false, and finally an anonymous request. The
     * three request branches then share the device model, app id and request number 3.
     */
    public void login(String user, String pass, LoginResult loginResult, boolean isSmarLogin) {
        String urlRequest;
        String appId = Request_URLs.APP_ID;
        HashMap<String, String> paramsMap = new HashMap<>();
        if (loginResult != null) {
            urlRequest = Request_URLs.REQUEST_URL_PROFILE_LOGIN_POST();
            ClickAnalitcs.LOGIN_FACEBOOK.doAnalitics(c);
            // The Facebook user id and token both come from the SDK's access token on the
            // LoginResult.
            paramsMap.put("facebookId", loginResult.getAccessToken().getUserId());
            paramsMap.put("userAccessToken", loginResult.getAccessToken().getToken());
            paramsMap.put("facebookAppId", Request_URLs.FACEBOOK_APP_ID);

            String ct = getCountryCode();
            if (ct == null || ct.equals(""))
                ct = this.countryCode;

            if (ct != null && !ct.isEmpty()) {
                urlRequest += "ct/" + ct + "/lang/" + DiskUtility.getInstance().getLanguage() + "/";
                paramsMap.put("ct", ct);
            }
        } else if (user != null && pass != null) {
            urlRequest = Request_URLs.REQUEST_URL_PROFILE_LOGIN_POST();
            ClickAnalitcs.LOGIN_EMAIL.doAnalitics(c);
            paramsMap.put("email", user);
            paramsMap.put("password", pass);
            // Only this branch refreshes the cached countryCode when getCountryCode() returns a
            // value.
            String ct = getCountryCode();
            if (ct == null || ct.equals(""))
                ct = this.countryCode;
            else
                this.countryCode = ct;
            if (ct != null && !ct.equals("")) {
                // The URL path ends with "/" after the language, with no appVersion segment,
                // unlike the phone-number paths.
                urlRequest += "ct/" + ct + "/lang/" + DiskUtility.getInstance().getLanguage() + "/";
                paramsMap.put("ct", ct);
            }
        }
        else if (!isSmarLogin){
            // The MSISDN login event is recorded here, then the header-enrichment login takes
            // over; no request is sent from this method.
            ClickAnalitcs.LOGIN_MSISDN.doAnalitics(c);
            loginHE();
            return;
        }
        else {
            // The anonymous request carries no country, e-mail or token.
            urlRequest = Request_URLs.REQUEST_URL_PROFILE_LOGIN_POST();
            paramsMap.put("appId", appId);
            paramsMap.put("anonymous", "1");
        }
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        paramsMap.put("deviceModel", deviceModel);
        // Set for every request branch, including the anonymous one, which has already put the
        // same value.
        paramsMap.put("appId", appId);
        GeneralLog.d("LOGIN Req", urlRequest);
        loadContentGson(paramsMap, urlRequest, 3, null, true, null, null, null, LoginRegisterReq.class, getDeviceIdHeaderMap(c));
    }
    /**
     * The country code comes from getCountryCode() or from an earlier login. Without one, no ct
     * is put in the request values.
     */
    private void login360(@NonNull String mail, @NonNull String pass){
        String ct = getCountryCode();
        if (ct == null || ct.equals(""))
            ct = this.countryCode;

        // ct may still be null here; the task is used only to get the URL, and the body goes as
        // request number 360.
        Claro360LoginTask task = new Claro360LoginTask(c, ct);
        HashMap<String, String> values = new HashMap<>();
        values.put("email", mail);
        values.put("password", pass);

        // A resolved code is cached for later fallbacks and also added to the body.
        if (ct != null && !ct.equals("")) {
            this.countryCode = ct;
            values.put("ct", ct);
        }

        GeneralLog.d("LOGIN Req", task.getUrl());

        loadContentGson(
                values,
                task.getUrl(),
                360,
                null,
                true,
                null,
                null,
                null,
                LoginRegisterReq.class,
                ControllerCommon.getDeviceIdHeaderMap(c));
    }

    /**
     * Replaces any earlier callback; null turns error forwarding off.
     */
    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Only the message is forwarded; the view arguments and request number are ignored.
     */
    @Override
    protected void treatError(ViewCommon viewCommom, View view, String mensajeError, int requestActual) {

        if (errorCallback != null)
            errorCallback.treatError(mensajeError);
    }


    /**
     * If neither the stored activity nor the view's activity is available, nothing happens.
     */
    public void _login(LoginRegisterReq loginRegister) {
        if (activity != null)
            _login(activity, loginRegister);
        else if (view != null && view.getActivity() != null)
            _login(view.getActivity(), loginRegister);
    }

    /**
     * Applies a successful login response. Values read from the response or from storage before
     * clearUserData are written back after it. Then the token, the login method and any
     * provisioning error are stored, and the next screen or promotion flow is chosen by flavor and
     * by the first-login and landing flags.
     */
    public void _login(Activity activity, LoginRegisterReq loginRegister) {
        String token = loginRegister.getToken();
        String email = loginRegister.getEmail();
        String socialId = loginRegister.getSocialId();
        String loginMetodSelectedR = loginRegister.getLoginMethodSelected();
        String errorPackSnopper = loginRegister.getProvisionPackError();
        // Falls back to the locally stored product id when the response has none.
        String planId = getProductId(loginRegister);
        String country_lang = DiskUtility.getInstance().getValueDataStorage(c, "store_iso_country_lang", null);
        String country_code = loginRegister.getStore().isoCountryCode;
        GeneralLog.d("fenroFenProfile", "Region de api: " + country_code);
        // When the login comes from the store picker, the store already saved in preferences
        // replaces the one the API returned.
        if (activity instanceof ViewStoreActivity) {
            country_code = DiskUtility.getInstance().getValueDataStorage(c, "store_iso_country_code");
            GeneralLog.d("fenroFenProfile", "Region de preferences: " + country_code);
        }

        clearUserData(loginRegister);
        if (NetDialogWebView.isNetUserLogged) {
            DiskUtility.getInstance().setValueDataStorage(c, "isNetUserLogged", true);
        }
        MySubscription.savePlanId(planId);
        DiskUtility.getInstance().setValueDataStorage(c, "profile_email", email);
        DiskUtility.getInstance().setValueDataStorage(c, "profile_social_id", socialId);
        DiskUtility.getInstance().setValueDataStorage(c, "store_iso_country_lang", country_lang);
        DiskUtility.getInstance().setValueDataStorage(c, "store_iso_country_code", country_code);
        DiskUtility.getInstance().setValueDataStorage(c, "openWelcome", "1");

            // A store id of "407" sets isA1Store to true; any other id leaves the stored flag
            // unchanged.
            if("407".equalsIgnoreCase(loginRegister.getStore().getId()))
            {
                DiskUtility.getInstance().setValueDataStorage(c,"isA1Store",true);
            }
        WhatsNewUtils.showWhatsNew(true);
        ControllerUpsellMapping.getInstance().destroyTicker(activity);

        // The token and login method are stored before the isAnonymous checks below, so those
        // checks run after the new session is saved.
        LoginRegisterReq.setToken(activity, token);
        LoginRegisterReq.setLoginMethod(activity, loginMetodSelectedR);
        ProvisionPackError.shouldSavePackError(errorPackSnopper, activity);

        PromotionsUtils.saveSubscription(loginRegister);

        ControllerSinglePlay.getInstance().setIsFirstPlay(activity.getApplicationContext(), true);

        // Promotion mode 1 is used for a registered user and mode 2 for an anonymous one. For an
        // anonymous user the token is then cleared, after the flow has already started with it.
        if (Util.isEuropeanFlavor()) {
            if (!LoginRegisterReq.isAnonymous(MyApplication.getAppContext())) {
                PromotionsUtils.startEuropeanLoginFlow(activity, 1, loginRegister);
            } else {
                PromotionsUtils.startEuropeanLoginFlow(activity, 2, loginRegister);
                LoginRegisterReq.setToken(activity, "");
            }
        } else {
            if (MyApplication.isFirstLogin()) {
                // The flag is cleared before the promotion call, so this branch runs only once per
                // first login.
                MyApplication.setFirstLogin(false);
                if (!LoginRegisterReq.isAnonymous(MyApplication.getAppContext())) {
                    PromotionsUtils.callServicePromotion(activity, 1);
                } else {
                    PromotionsUtils.callServicePromotion(activity, 2);
                    LoginRegisterReq.setToken(activity, "");
                }
            } else if (MyApplication.isLandingLogin()) {
                // On a landing login, a "NET" login method goes to promotion mode 1, and any other
                // method finishes the inactive-session flow.
                if (loginRegister.getLoginMethodSelected().equals("NET")) {
                    PromotionsUtils.callServicePromotion(activity, 1);
                } else {
                    PromotionsUtils.completeFlowSessionInactive(activity, loginRegister);
                }
            } else {
                Connectivity.goOnline(activity);
            }
        }
    }

    /**
     * Util.isEmpty decides whether the response's product id is used. For example, an empty
     * response id with a local "p1" returns "p1".
     */
    private String getProductId(LoginRegisterReq loginRegister){
        String planId = loginRegister.getProductId();
        String planIdLocal = MySubscription.getInstance(getC()).getProductId();

        if(Util.isEmpty(planId))
            planId = planIdLocal;

        return planId;
    }

    /**
     * Lighter variant used after the anonymous deep-link login. The stored country code is kept
     * across clearUserData, no plan id or language is written, and the subscription is saved only
     * for the "MSISDN" login method.
     */
    public void _loginFree(Activity activity, LoginRegisterReq loginRegister) {
        String token = loginRegister.getToken();
        String email = loginRegister.getEmail();
        String socialId = loginRegister.getSocialId();
        String loginMetodSelectedR = loginRegister.getLoginMethodSelected();
        String errorPackSnopper = loginRegister.getProvisionPackError();
        String country_code = DiskUtility.getInstance().getValueDataStorage(c, "store_iso_country_code");

        clearUserData(loginRegister);

        DiskUtility.getInstance().setValueDataStorage(c, "profile_social_id", socialId);
        DiskUtility.getInstance().setValueDataStorage(c, "profile_email", email);
        DiskUtility.getInstance().setValueDataStorage(c, "store_iso_country_code", country_code);
        DiskUtility.getInstance().setValueDataStorage(c, "openWelcome", "1");

        WhatsNewUtils.showWhatsNew(true);

        LoginRegisterReq.setToken(activity, token);
        ProvisionPackError.shouldSavePackError(errorPackSnopper, activity);
        LoginRegisterReq.setLoginMethod(activity, loginMetodSelectedR);

        if (loginMetodSelectedR.equals("MSISDN"))
            PromotionsUtils.saveSubscription(loginRegister);

        ControllerSinglePlay.getInstance().setIsFirstPlay(activity.getApplicationContext(), true);

        if (MyApplication.isFirstLogin()) {
            MyApplication.setFirstLogin(false);
            // Every first login here uses promotion mode 1 and then clears the token, whatever the
            // login method.
            PromotionsUtils.callServicePromotion(activity, 1);
            LoginRegisterReq.setToken(activity, "");
        }else if (MyApplication.isLandingLogin()) {
            PromotionsUtils.completeFlowSessionInactive(activity, loginRegister);
        }else{
            Connectivity.goOnline(activity);
        }
    }

    /**
     * Applies a registration response. Offline and manual-offline modes are switched off and the
     * player follows the current connectivity mode. The whole response is then either handed to
     * the landing flow or serialized into the bundle for the profile-completion screen.
     */
    public void successRegister(Activity activity, LoginRegisterReq loginRegister) {
        String token = loginRegister.getToken();
        String email = loginRegister.getEmail();
        String socialId = loginRegister.getSocialId();
        String country_code = DiskUtility.getInstance().getValueDataStorage(c, "store_iso_country_code");

        clearUserData(loginRegister);

        DiskUtility.getInstance().setValueDataStorage(c, "profile_social_id", socialId);
        DiskUtility.getInstance().setValueDataStorage(c, "profile_email", email);
        DiskUtility.getInstance().setValueDataStorage(c, "store_iso_country_code", country_code);
        DiskUtility.getInstance().setValueDataStorage(c, "openWelcome", "1");
        WhatsNewUtils.showWhatsNew(true);
        LoginRegisterReq.setToken(MyApplication.getAppContext(), token);
        Connectivity.setOfflineMode(MyApplication.getAppContext(), false);
        Connectivity.setManualOfflineMode(MyApplication.getAppContext(), false);
        PlayerSwitcher.getInstance().changeConnectionMode(MyApplication.getAppContext(), Connectivity.getConnectivityMode(MyApplication.getAppContext()));
        ControllerSinglePlay.getInstance().setIsFirstPlay(MyApplication.getAppContext(), true);

        Bundle extras = new Bundle();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The response is serialized through GsonInstrumentation, and the JSON string goes into
        // the bundle under registerReqReference.
        String registerReq= (!(gson instanceof com.google.gson.Gson) ? gson.toJson(loginRegister) : GsonInstrumentation.toJson((com.google.gson.Gson) gson,loginRegister));
        extras.putString("registerReqReference",registerReq);
        extras.putBoolean("isfromRegister", true);
        extras.putBoolean("isEnableSkip", true);
        if (MyApplication.isLandingLogin()) {
            PromotionsUtils.completeFlowSessionInactive(activity, loginRegister);
        } else {
            // Outside the landing flow, activity must be a ResponsiveUIActivity or this cast
            // throws ClassCastException.
            ResponsiveUIActivity ia = (ResponsiveUIActivity) activity;
            ResponsiveUIState state = ResponsiveUIState.COMPLETAR_MIS_DATOS;
            state.setBundle(extras);
            ia.alteraEstadoEExecuta(state);
        }
    }

    /**
     * Stores the session the same way _login does but calls no promotion, navigation or
     * connectivity step, so the caller decides what comes next.
     */
    public void _loginLanding(Activity activity, LoginRegisterReq loginRegister) {
        String token = loginRegister.getToken();
        String email = loginRegister.getEmail();
        String loginMetodSelectedR = loginRegister.getLoginMethodSelected();
        String socialId = loginRegister.getSocialId();
        String planId = getProductId(loginRegister);
        String country_code = DiskUtility.getInstance().getValueDataStorage(c, "store_iso_country_code");

        clearUserData(loginRegister);

        DiskUtility.getInstance().setValueDataStorage(c, "profile_email", email);
        DiskUtility.getInstance().setValueDataStorage(c, "profile_social_id", socialId);
        DiskUtility.getInstance().setValueDataStorage(c, "store_iso_country_code", country_code);
        DiskUtility.getInstance().setValueDataStorage(c, "openWelcome", "1");
        MySubscription.savePlanId(planId);

        WhatsNewUtils.showWhatsNew(true);
        ControllerUpsellMapping.getInstance().destroyTicker(activity);

        LoginRegisterReq.setToken(activity, token);
        LoginRegisterReq.setLoginMethod(activity, loginMetodSelectedR);

        // The subscription is saved only for the "MSISDN" login method.
        if (loginMetodSelectedR.equals("MSISDN"))
            PromotionsUtils.saveSubscription(loginRegister);

        ControllerSinglePlay.getInstance().setIsFirstPlay(activity, true);
    }

    /**
     * Registration variant for the landing flow. It stores the session and clears the offline
     * modes like successRegister, but leaves navigation to the caller.
     */
    public void successRegisterLanding(Activity activity, LoginRegisterReq loginRegister) {
        String token = loginRegister.getToken();
        String email = loginRegister.getEmail();
        String socialId = loginRegister.getSocialId();
        String planId = getProductId(loginRegister);
        // The store's ISO code is lowercased before storing; for example, "MX" is stored as "mx".
        String country_code = loginRegister != null ? loginRegister.getStore().getIsoCountryCode().toLowerCase() : DiskUtility.getInstance().getValueDataStorage(c, "store_iso_country_code");

        clearUserData(loginRegister);

        MySubscription.savePlanId(planId);
        DiskUtility.getInstance().setValueDataStorage(c, "profile_social_id", socialId);
        DiskUtility.getInstance().setValueDataStorage(c, "profile_email", email);
        DiskUtility.getInstance().setValueDataStorage(c, "store_iso_country_code", country_code);
        DiskUtility.getInstance().setValueDataStorage(c, "openWelcome", "1");
        WhatsNewUtils.showWhatsNew(true);
        LoginRegisterReq.setToken(MyApplication.getAppContext(), token);
        Connectivity.setOfflineMode(MyApplication.getAppContext(), false);
        Connectivity.setManualOfflineMode(MyApplication.getAppContext(), false);
        PlayerSwitcher.getInstance().changeConnectionMode(MyApplication.getAppContext(), Connectivity.getConnectivityMode(MyApplication.getAppContext()));
        ControllerSinglePlay.getInstance().setIsFirstPlay(MyApplication.getAppContext(), true);
    }

    /**
     * Metodo para realizar inicio de sesion anonima con el fin de realizar deep link
     */
    public void loginAnonymousForDeeplink(final Activity activity) {
        // The stored country code is emptied before the anonymous request is queued.
        DiskUtility.getInstance().setValueDataStorage(c, "store_iso_country_code", "");
        // Posts anonymous=1 with the app id to appProfile/loginUnique and handles the reply in the
        // callbacks below.
        ProfileLoginTask task = new ProfileLoginTask(activity, "appProfile/loginUnique");
        Map<String,String> params = new HashMap<>();
        params.put("anonymous","1");
        params.put("appId",Request_URLs.APP_ID);
        task.setPostParams(params);
        task.setOnRequestSuccess(result -> {
            // An error whose text contains INVALID_COUNTRY_OR_NULL shows the metadata message and
            // sends the user to the store picker. A JSON read failure also goes to the store
            // picker, while any other error result changes nothing.
            if (result.isError()) {
                JSONObject jsono = result.getJsonObject();
                try {
                    if (jsono.has("error")) {
                        if (jsono.getString("error").contains("INVALID_COUNTRY_OR_NULL")) {
                            String value = apaManager.getMetadata().getString("invalid_country_or_null_msg");
                            Util.openToastOnActivity(activity, value);
                            Intent i = new Intent(activity, ViewStoreActivity.class);
                            activity.startActivity(i);
                            activity.finish();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Intent i = new Intent(activity, ViewStoreActivity.class);
                    activity.startActivity(i);
                    activity.finish();
                    return;
                }
            } else {
                // The returned store is saved and made current, the language is set from the
                // store's isoCountryCode, the login method and token are stored, and then
                // _loginFree picks the next screen.
                LoginRegisterReq loginRegisterReq = result.getLoginRegisterReq();
                Store requestStore = loginRegisterReq.getStore();
                requestStore.saveSharedPreference(c);
                DiskUtility.getInstance().setLanguage(loginRegisterReq.getStore().isoCountryCode);
                requestStore.setCurrentLang(c);
                loginRegisterReq.saveLoginMethodSelected(c);
                LoginRegisterReq.setToken(c, loginRegisterReq.getToken());
                _loginFree(activity, loginRegisterReq);
            }
        });
        task.setOnRequestFailed(error -> {
            // A failed request always replaces the current activity with the store picker.
            Intent i = new Intent(activity,ViewStoreActivity.class);
            activity.startActivity(i);
            activity.finish();
        });
        RequestMusicManager.getInstance().addRequest(task);
    }
}
