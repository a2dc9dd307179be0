package com.alrarix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.draralor.imk.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The landing page's WebView client: the landing screen loads the country's landing page in its
 * WebView and shows it once loaded. Robolectric's WebView loads nothing, so the tests hand the
 * client the calls the WebView makes as a page starts and finishes. The landing screen's
 * host (LandingUIActivity) does not start in this build (its layout's support Toolbar does not
 * inflate), so the client is given the fragment's WebView and landing address as loadWebView sets
 * them.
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
}
