/*
 * Shows a web page in a WebView and passes a token from that page back to the activity that
 * started it. onCreate picks the page URL and initWebView loads it with JavaScript on, exposing
 * this activity to the page as "Android". The page hands back the token by calling
 * setTelmexTicket, which sets RESULT_OK with the token under KEY_TOKEN and finishes. The activity
 * also finishes without setting a result in three cases: the close button is tapped, navigation
 * starts on a URL containing "/register/" or "/home", or an SSL error dialog button is pressed.
 */
package com.draralor.imk.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class TelmexIFrameWebView extends BaseActivity {

    /**
     * Intent extra key for the token; callers read the returned intent with it.
     */
    public static final String KEY_TOKEN = "telmex_token";

    /**
     * Uses the URL from the metadata endpoints config when Util.isNotEmpty accepts it, and
     * otherwise falls back to the telmex_iframe_url string resource.
     */
    private String getIframeUrl(){
        String url = ApaManager.getInstance().getMetadata().getEndpointsConfig().getTelmexIframeUrl();
        if (Util.isNotEmpty(url)){
            return  url;
        } else {
            return getString(R.string.telmex_iframe_url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iframe_telmex);
        initWebView(getIframeUrl());
    }

    private void initWebView(String url){
        WebView webView = findViewById(R.id.webView);
        ImageView btnClose = findViewById(R.id.close);

        webView.setWebViewClient(new TelmexWebViewClient());

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // Makes this activity's @JavascriptInterface methods callable from page scripts, so the
        // page can call Android.setTelmexTicket(token).
        webView.addJavascriptInterface(this, "Android");

        webView.clearSslPreferences();
        // Lets this WebView keep cookies that framed content from other domains sets.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        btnClose.setOnClickListener(view -> finish());

        webView.loadUrl(url);
    }

    /**
     * Inner, non-static client, so it can call the enclosing activity's finish and dialog method.
     */
    public class TelmexWebViewClient extends WebViewClient {

        private TelmexWebViewClient() {}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Plain substring match on the full URL: for example, any address containing "/home"
            // closes the activity before that page is shown, and no token is returned.
            if(url.contains("/register/") || url.contains("/home")) {
                finish();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The request is not continued here. The dialog decides what happens, and both of its
            // buttons cancel.
            showAlertNetCertificateError(TelmexIFrameWebView.this, handler);
        }
    }

    /**
     * Builds the dialog from alert_net_certificate_error with title, button and message texts
     * taken from metadata strings. It hides the header and shows the dialog. Both buttons cancel
     * the pending SSL request and close the activity.
     */
    private void showAlertNetCertificateError(final Activity activity, final SslErrorHandler handler) {
        View addTicketView = activity.getLayoutInflater().inflate(R.layout.alert_net_certificate_error, null);
        TextView title_net = addTicketView.findViewById(R.id.title_net);
        Button btn_alert_cancel = addTicketView.findViewById(R.id.btn_alert_cancel);
        Button btn_alert_confirm = addTicketView.findViewById(R.id.btn_alert_confirm);
        title_net.setText(ApaManager.getInstance().getMetadata().getString("title_msg"));
        btn_alert_cancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        btn_alert_confirm.setText(ApaManager.getInstance().getMetadata().getString("imu_ok"));

        final Dialog alertAddTicket = new DialogCustom(activity, addTicketView, false);

        LinearLayout headerTitle = addTicketView.findViewById(R.id.headerTitle);
        headerTitle.setVisibility(View.GONE);

        TextView dialogBody = addTicketView.findViewById(R.id.tv_message);
        dialogBody.setText(ApaManager.getInstance().getMetadata().getString("certificate_error_message"));

        alertAddTicket.show();

        btn_alert_confirm.setOnClickListener(view -> {
            // Resolves the pending request before the activity closes.
            handler.cancel();
            finish();
        });

        btn_alert_cancel.setOnClickListener(view -> {
            handler.cancel();
            finish();
        });
    }

    /**
     * Called by page JavaScript on a WebView background thread. It returns the token under
     * KEY_TOKEN with RESULT_OK and closes the activity.
     */
    @JavascriptInterface
    public void setTelmexTicket(String token) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(KEY_TOKEN, token);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
