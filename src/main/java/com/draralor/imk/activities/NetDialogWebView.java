/*
 * Shows a web login page and turns the login result it renders into a signed-in session. onCreate
 * inflates the layout, and setWebUI configures JavaScript, DOM storage and cookies before loading
 * the country-specific login URL with MyWebViewClient attached. When a loaded page's URL contains
 * the configured content URL, the first input field's value is read by JavaScript, parsed as a
 * LoginRegisterReq and passed to login, which saves it and calls
 * Connectivity.goResponsiveUIActivity. HTTP statuses from 300 to 399, SSL errors and parse
 * failures lead to error dialogs or the error screen. The alert dialogs are only shown while the
 * activity is resumed, as tracked by canShowDialog.
 */
package com.draralor.imk.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.activities.BaseActivity;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.utils.MemCacheHelper;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.NetDialogUtils;
import com.draralor.imk.utils.Util;

import java.net.CookieHandler;
import java.net.CookiePolicy;

public class NetDialogWebView extends BaseActivity {
    /**
     * Whether a user is signed in through this page; the logout clears it together with the
     * stored "isNetUserLogged" flag.
     */
    public static boolean isNetUserLogged;
    private WebView netWebView;
    private ImageView closeBotton;
    /**
     * Last login payload parsed from the page; null until a page with the content URL finishes
     * loading.
     */
    private LoginRegisterReq loginRegisterRec;
    private Context context;
    /**
     * Set once a null pointer occurs while handling an HTTP error; after that, later HTTP errors
     * fail the first check and are ignored.
     */
    private boolean errorControl;
    /**
     * True only between onResume and onPause; the alert methods skip showing their dialogs while
     * it is false.
     */
    private boolean canShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the analytics event sent from login.
        context = this;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_net_dialog_web_view);
        closeBotton = (ImageView)findViewById(R.id.close_dlogin);
        netWebView = (WebView) findViewById(R.id.webViewNet);
        setWebUI();
    }

    /**
     * Clears history, the cache including disk files, and every cookie in the app-wide WebView
     * CookieManager; does nothing if the WebView was never found. Called before the first load,
     * after the login-error alert and on destroy.
     */
    private void clearWebView() {
        if(netWebView != null) {
            netWebView.clearHistory();
            netWebView.clearCache(true);
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        canShowDialog = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        canShowDialog = true;
    }

    /**
     * Holds the activity passed in by setWebUI, which hosts the error dialogs and the navigation
     * after login.
     */
    @Instrumented
    public class MyWebViewClient extends WebViewClient {
        private final Activity activity;

        public MyWebViewClient(final Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(final WebView webView, final String url) {
            super.onPageFinished(webView, url);
            // Only pages whose URL contains the configured content URL carry a login result; other
            // page loads are ignored.
            if (url.contains(ApaManager.getInstance().getMetadata().getEndpointsConfig().getContentUrlNet())) {
                // The login response is read from the first input field of the page
                webView.evaluateJavascript("(function() { return (document.getElementsByTagName('input')[0].value); })();", value -> {
                    // evaluateJavascript hands back a JSON-encoded string, so the value arrives
                    // wrapped in double quotes; dropping the first and last characters gives the
                    // field text checked here.
                    if (NetDialogWebView.this.validateText(value.substring(1, value.length() - 1))) {
                        try {
                            Gson gson = GsonSingleton.getInstanceGson();
                            // Escaped quotes inside the encoded string become single quotes, which
                            // Gson's lenient parsing accepts, and then the outer quotes are
                            // dropped. Example: the returned text "{\"token\":\"x\"}" becomes
                            // {'token':'x'}.
                            String jsonOutput = value.replace("\\\"", "\'");
                            jsonOutput = jsonOutput.substring(1, jsonOutput.length() - 1);
                            NetDialogWebView.this.loginRegisterRec = gson.fromJson(jsonOutput, LoginRegisterReq.class);
                            // A null payload or an empty token shows the generic alert, while any
                            // exception during parsing shows the login-error alert instead.
                            if (NetDialogWebView.this.validateLoginreq(loginRegisterRec)) {
                                if (NetDialogWebView.this.validateText(NetDialogWebView.this.loginRegisterRec.getToken())) {
                                    NetDialogWebView.this.login(activity, NetDialogWebView.this.loginRegisterRec, true);
                                }else{
                                    NetDialogWebView.this.showAlertNet(activity);
                                }
                            }else{
                                NetDialogWebView.this.showAlertNet(activity);
                            }
                        } catch (Exception ex) {
                            NetDialogWebView.this.showAlertNetErrorLogin(activity);
                            GeneralLog.e(ex);
                        }
                    }
                });
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse error) {
            try {
                // Only status codes from 300 to 399 on pages whose URL lacks "landing" are
                // handled, and only while errorControl is unset; such a response closes this
                // screen and opens the web-view error dialog.
                if(!isErrorControl() && !view.getUrl().contains("landing") && !String.valueOf(error.getStatusCode()).equals("200") && Integer.parseInt(String.valueOf(error.getStatusCode())) >= 300 && Integer.parseInt(String.valueOf(error.getStatusCode())) < 400) {
                    finish();
                    NetDialogUtils.startErrorInWebViewDialog(activity);
                    GeneralLog.w("Error", error.getStatusCode());
                    GeneralLog.w("Error", view.getUrl());
                }
            }catch (NullPointerException e){
                GeneralLog.e(e);
                finish();
                NetDialogUtils.startErrorInWebViewDialog(activity);
                GeneralLog.w("Error", error.getStatusCode());
                GeneralLog.w("Error", view.getUrl());
                NetDialogWebView.this.setErrorControl(true);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load waits until the certificate dialog is answered, and both of its buttons
            // cancel it; when no dialog can be shown, it is cancelled at once, so the handler is
            // never told to proceed.
            GeneralLog.d("ssl", error.toString());
            showAlertNetCertificateError(activity, handler);
        }
    }

    /**
     * The close icon only finishes the activity; the WebView data is cleared afterwards in
     * onDestroy.
     */
    public void closeBottonListener(@NonNull final ImageView closeBotton) {
        closeBotton.setOnClickListener(view -> finish());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebUI() {
        // Installs a process-wide java.net cookie handler that accepts all cookies; it is separate
        // from the WebView CookieManager that clearWebView empties.
        java.net.CookieManager cookieManager = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        // The login URL depends on the stored country code.
        String urlInfo = Request_URLs.REQUEST_URL_NET_LOGIN(Store.getCountryCode(getApplicationContext()));
        WebSettings webSettings = netWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        netWebView.setBackgroundColor(Color.WHITE);
        // Stored SSL decisions, plus any history, cache and cookies, are dropped before the first
        // load so that each login starts from an empty session.
        netWebView.clearSslPreferences();
        clearWebView();
        // The client must be attached before loadUrl, or the first page's finish and error
        // callbacks would be missed.
        netWebView.setWebViewClient(new MyWebViewClient(this));

        netWebView.loadUrl(urlInfo);
        closeBottonListener(closeBotton);
    }

    /**
     * Read and written by MyWebViewClient to stop handling HTTP errors after a null-pointer
     * failure.
     */
    public boolean isErrorControl() {
        return errorControl;
    }

    public void setErrorControl(final boolean errorControl) {
        this.errorControl = errorControl;
    }

    /**
     * The default texts are set first; when the dialog is shown, the title and message are
     * overwritten with the net error texts. While paused, nothing is shown and the activity stays
     * open.
     */
    private void showAlertNet(@NonNull final Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alert_net_msg, null);
        TextView title = alertLayout.findViewById(R.id.title_net);
        TextView msj = alertLayout.findViewById(R.id.tv_message);
        TextView okText = alertLayout.findViewById(R.id.btn_alert_confirm);
        title.setText(getApaText("title_msg"));
        msj.setText(getApaText("remember_msj"));
        okText.setText(getApaText("imu_ok"));

        if (canShowDialog) {
            final DialogCustom customAlert = new DialogCustom(activity, alertLayout, false);
            ((TextView) alertLayout.findViewById(R.id.title_net)).setText(getApaText("title_error_net"));
            ((TextView) alertLayout.findViewById(R.id.tv_message)).setText(getApaText("msg_error_net"));
            customAlert.show();
            // Confirming dismisses the alert and closes the login screen.
            alertLayout.findViewById(R.id.btn_alert_confirm).setOnClickListener(view -> {
                customAlert.dismiss();
                finish();
            });
        }
    }

    private void showAlertNetCertificateError(@NonNull final Activity activity,
                                              @NonNull final SslErrorHandler handler) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View alertLayout = inflater.inflate(R.layout.alert_net_certificate_error, null);
        final TextView title = alertLayout.findViewById(R.id.title_net);
        final TextView cancel = alertLayout.findViewById(R.id.btn_alert_cancel);
        final TextView okText = alertLayout.findViewById(R.id.btn_alert_confirm);
        title.setText(getApaText("title_msg"));
        cancel.setText(getApaText("title_alert_cancelar"));
        okText.setText(getApaText("imu_ok"));

        if (canShowDialog) {
            // The header is hidden so that only the certificate message and the two buttons show.
            final Dialog customAlert = new DialogCustom(activity, alertLayout, false);
            ((LinearLayout) alertLayout.findViewById(R.id.headerTitle)).setVisibility(View.GONE);
            ((TextView) alertLayout.findViewById(R.id.tv_message)).setText(getApaText("certificate_error_message"));
            customAlert.show();
            final View okButton = alertLayout.findViewById(R.id.btn_alert_confirm);
            final View cancelButton = alertLayout.findViewById(R.id.btn_alert_cancel);
            okButton.setOnClickListener(view -> {
                handler.cancel();
                customAlert.dismiss();
                finish();
            });
            cancelButton.setOnClickListener(view -> {
                handler.cancel();
                finish();
            });
        } else {
            handler.cancel();
        }
    }

    /**
     * Shown when reading the page's login result throws. Confirming also clears the WebView data
     * before closing.
     */
    private void showAlertNetErrorLogin(@NonNull final Activity activity) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View alertLayout = inflater.inflate(R.layout.alert_net_msg, null);
        final TextView title = alertLayout.findViewById(R.id.title_net);
        final TextView msj = alertLayout.findViewById(R.id.tv_message);
        final TextView leftText = alertLayout.findViewById(R.id.btn_alert_confirm);
        title.setText(getApaText("title_msg"));
        msj.setText(getApaText("remember_msj"));
        leftText.setText(getApaText("imu_ok"));

        if (canShowDialog) {
            final DialogCustom customAlert = new DialogCustom(activity, alertLayout, false);
            ((LinearLayout) alertLayout.findViewById(R.id.headerTitle)).setVisibility(View.GONE);
            ((TextView) alertLayout.findViewById(R.id.tv_message)).setText(getApaText("msg_error_net_login"));
            customAlert.show();
            alertLayout.findViewById(R.id.btn_alert_confirm).setOnClickListener(view -> {
                clearWebView();
                customAlert.dismiss();
                finish();
            });
        }
    }

    /**
     * Texts come from the ApaManager metadata by key, not from Android string resources.
     */
    private String getApaText(@NonNull final String key) {
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    /**
     * With a null activity or payload the screen just closes. Otherwise it logs a login analytics
     * event, shows loading, caches the onboarding setting under NEW_ONBOARDING and saves the login
     * data. Both success and error hide the loading and call goResponsiveUIActivity, so a failed
     * save still moves on.
     */
    private void login(final Activity activity, final LoginRegisterReq loginRegisterReq, final Boolean rememberPass) {
        if (activity!=null && loginRegisterReq!=null) {
            final Bundle bundle = new Bundle();
            bundle.putString("method", "claro net");
            FirebaseEngagement.sendEvent(this.context, "login", bundle);
            showLoading();
            LoginDataRepository loginDataRepository = new LoginDataRepository(this.mContext);
            MemCacheHelper.getInstance().addMemCache("NEW_ONBOARDING",ApaManager.getInstance().getMetadata().useNewOnboarding());
            loginDataRepository.saveLoginData(loginRegisterReq, rememberPass, new LoginDataImpl.LoginDataCallback() {
                @Override
                public void onSuccess(User user) {
                    hideLoading();
                    Connectivity.goResponsiveUIActivity(activity);
                }

                @Override
                public void onError(Throwable throwable) {
                    hideLoading();
                    Connectivity.goResponsiveUIActivity(activity);
                }
            });
        }else {
            this.finish();
        }
    }

    /**
     * Only null is rejected.
     */
    public boolean validateLoginreq(LoginRegisterReq loginRegisterReq) {
        return (loginRegisterReq != null);
    }

    /**
     * Any text that Util.isEmpty reports as empty is rejected; used for the raw field text and for
     * the token.
     */
    public boolean validateText(String text) {
        return !Util.isEmpty(text);
    }
}
