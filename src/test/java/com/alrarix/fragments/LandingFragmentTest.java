package com.alrarix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.draralor.imk.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

/**
 * The landing page's WebView client: the landing screen loads the country's landing page in its
 * WebView and shows it once loaded. Robolectric's WebView loads nothing, so the tests hand the
 * client the calls the WebView makes as a page starts, finishes or fails, with the fragment's
 * WebView and landing address as loadWebView sets them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class LandingFragmentTest {

    private static final String LANDING = "https://landing.example/index.html?ct=ar";

    /** The landing's WebView with its client, the landing page asked for as loadWebView asks. */
    private static WebView openLanding() {
        LandingFragment landing = new LandingFragment();
        landing.webView = new WebView(RuntimeEnvironment.getApplication());
        landing.landingURL = LANDING;
        LandingFragment.MyWebViewClient client = landing.new MyWebViewClient(landing);
        landing.webView.setWebViewClient(client);
        client.init();
        landing.webView.loadUrl(LANDING);
        return landing.webView;
    }

    /** A page load as the WebView reports it to its client. */
    private static void load(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * A landing address the server sends on to another address is reloaded once, then shown;
     * a page the user opens from the landing is not reloaded.
     */
    @Test
    public void aLandingPageLoadedAtAnotherAddressIsReloadedOnceAndAPageTheUserOpensIsNot() throws Exception {
        WebView web = openLanding();
        String moved = "https://landing.example/ar/?ct=ar";

        load(web, moved);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        load(web, moved); // the reload
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(1f, web.getAlpha(), 0f);

        String page = "https://landing.example/terms.html";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page));
        load(web, page);
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** A picture of the loaded landing page that fails to load leaves the page shown, with no error dialog. */
    @Test
    public void aFailedPictureLeavesThePageShown() throws Exception {
        WebView web = openLanding();
        load(web, LANDING);

        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://landing.example/missing.png", false), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, web.getAlpha(), 0f);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
