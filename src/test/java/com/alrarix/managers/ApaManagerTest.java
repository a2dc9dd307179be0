/*
 * Runs the remote-config fetch against an in-process HTTP server on a loopback port and checks
 * what the manager serves afterwards. setUp starts the server, points RequestMusicManager's
 * apaHost at its port, stores Argentina as the country and clears the manager singleton and the
 * derived endpoints; tearDown puts those statics back. Tests flip the per-request response codes
 * before calling fetch(). fetch() pumps the main looper through awaitUntil until a callback lands,
 * waits for both requests after a failure, and then lets settle() catch late duplicates. The
 * server's handler threads log each request into thread-safe lists that the test thread reads.
 */
package com.alrarix.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.interfaces.mvp.NewSplashMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ApaAssetsRequestTask;
import com.alrarix.managers.request.tasks.ApaMetadataRequestTask;
import com.alrarix.managers.request.tasks.GetStoreTask;
import com.alrarix.models.NewSplashModel;
import com.alrarix.models.exceptions.ApaNoCacheException;
import com.alrarix.presenter.NewSplashPresenter;
import com.alrarix.upgrade.interfaces.InAppUpdateListener;
import com.alrarix.utils.url.UrlUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.facebook.FacebookSdk;
import com.fenrofen.entity.home.new_home.alert.AlertFields;
import com.fenrofen.presentation.dialog.CmTwoActionBottomSheetDialog;
import com.fenrofen.presentation.dialog.splash.SplashDialogFragment;
import com.fenrofen.utils.PauseResumeTimer;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The splash's remote-config fetch against a local server that stands where apa_host points:
 * ApaManager.fetch sends the metadata and asset requests, parses both and then serves the lookups
 * and the base URLs of the metadata's endpointsConfig (the country's entry, else "default") to the
 * other tasks; without a connection the cached documents answer, even expired; a failed fetch is
 * reported once, as ApaNoCacheException, and the splash presenter answers it with its retry dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowFirebaseCrashlytics.class)
public class ApaManagerTest {

    /**
     * Created per test on port 0, so each run gets a free port; that port is written into apaHost
     * and into base.
     */
    private HttpServer server;
    /**
     * Known only after the server starts. The asset handler's lambda reads this field when a
     * request arrives, not when the handler is registered, so it sees the final value.
     */
    private String base;
    /**
     * Per-test switches: a test sets one of these to 500 before fetch() to make that handler send
     * an error body in place of the document.
     */
    private int metadataCode = 200;
    private int assetCode = 200;
    /**
     * Appended on the server's threads and read on the test thread, hence copy-on-write lists.
     * Each entry is the request path, a question mark and the raw query.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    /**
     * The success and failure callbacks land here, and the size checks prove each outcome was
     * reported exactly once.
     */
    private final List<Object> successes = new CopyOnWriteArrayList<>();
    private final List<Throwable> failures = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // metadata() runs on each request, so the document is formatted with the current base and
        // country name.
        server.createContext("/services/apa/metadata", exchange -> answer(exchange, metadataCode, metadata()));
        server.createContext("/services/apa/asset", exchange ->
                answer(exchange, assetCode, "{\"splash_logo\":\"" + base + "files/logo.png\"}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        Context app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", app);
        // The translations in metadata() are keyed by Store.getCountryNameDLA("AR"), the same
        // value that ends the session key checked later.
        DiskUtility.getInstance().setValueDataStorage(app, "store_iso_country_code", "AR");
        DiskUtility.getInstance().setLanguage("AR");
        // Clearing the singleton makes getInstance build a fresh manager, so no parsed document
        // carries over from another test.
        ApaManager.mInstance = null;
        // The setting as it stands, on this server's port.
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apaHost",
                app.getString(R.string.apa_host).replace(":18080", ":" + server.getAddress().getPort()));
        // The endpoints are derived state, so they are reset after apaHost changes; this drops any
        // base URL resolved from an earlier host or document.
        RequestMusicManager.resetEndPoints();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
        ApaManager.mInstance = null;
        // Statics outlive the test instance, so each one that setUp or a test changed is put back
        // here, including the splash timer that only one test sets.
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apaHost", null);
        RequestMusicManager.resetEndPoints();
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", null);
        ReflectionHelpers.setStaticField(NewSplashPresenter.class, "slowProcessTimer", null);
    }

    /**
     * Logs the request, then replies with the given code and either the body or a fixed error
     * JSON.
     */
    private void answer(HttpExchange exchange, int code, String body) throws IOException {
        // The request is logged before the reply, so failed requests count too; fetch() and the
        // splash test wait for this count to reach 2.
        queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
        byte[] bytes = (code == 200 ? body : "{\"error\":\"down\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // Passing the exact length makes the server send a fixed-length body rather than a chunked
        // one.
        exchange.sendResponseHeaders(code, bytes.length);
        // Closing the response stream completes the exchange; if it stayed open, the client would
        // keep waiting for the body.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Every block setApaMetadata can't do without; the api URL has an Argentine entry beside "default". */
    private String metadata() {
        // %1$s is the server's base and %2$s the translation language key. apiEndPoint has an AR
        // entry beside default so that the country choice shows in the result, while
        // apiCDNEndPoint has only default.
        return """
                {"translations": {"language": {"%2$s": {"startup_failed_dialog_title": "Sin conexion"}}},
                 "GAME_ID": "game_id", "levels": {"1": {"points": 10}}, "menus": {"default": {}},
                 "djs": {"default": []}, "updateConfig": {}, "countryDJ": {}, "spotsConfig": {"default": {}},
                 "searchConfig": {"default": {"predictiveSearch": {"enabled": true}, "sizeToStart": {"size": 2},
                   "delay": 500, "sizeTracks": {"size": 4}, "sizeArtists": {"size": 4}, "sizeAlbums": {"size": 4},
                   "sizePlaylists": {"size": 4}, "sizeRadios": {"size": 4}, "sizePodcast": {"size": 4},
                   "sizeUsers": {"size": 4}, "maxRecentSearch": {"size": 4}, "seeAllSearch": {"size": 200},
                   "searchPriority": ["tracks"]}},
                 "claro360Config": {"default": {"enabled": false}}, "countryEventos": {},
                 "uses_ar_backend": {"default": {}}, "familyPlanConfig": {"default": {}},
                 "endpointsConfig": {"apiEndPoint": {"AR": "%1$sar/api/", "default": "%1$sapi/"},
                   "apiCDNEndPoint": {"default": "%1$scdn/"}},
                 "paramComerciales": {}, "adsConfig": {"default": {}}, "hasNewExperience": {"default": {"enabled": true}},
                 "musicIdManagerConfig": {"apiKey": "", "imageLogo": "", "imageIcon": "", "serviceUrl": ""},
                 "landing_config": {}, "store_api_version": {}, "application_behavior": {"default": {}},
                 "endpointsConfigV2": {}, "homeConfig": {"homeOrder": {}, "elements": {}}, "navigationMenus": {"menus": []},
                 "addonsConfig": {}, "timeMachineConfig": {"default": {}}, "promoterConfig": {"default": {}},
                 "priorityConfig": {"default": {}}, "rateUsConfig": {"default": {}}, "radiosFilterConfig": {"default": {}}}
                """.formatted(base, Store.getCountryNameDLA("AR"));
    }

    /** Runs the main looper (where Volley and the coroutines deliver) until the condition holds, at most 10 s. */
    private static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s. On timeout the loop just ends, and the test's own asserts report
        // what is missing.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs every task now due on the main looper, and the sleep gives the server
            // threads time to answer between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Fetches for Argentina and waits for the answer; after a failure, also for the other request's. */
    private void fetch() throws InterruptedException {
        // The callbacks go straight into the shared lists. The country is passed in upper case,
        // "AR".
        ApaManager.getInstance().fetch(RuntimeEnvironment.getApplication(), "AR", successes::add, failures::add);
        awaitUntil(() -> !successes.isEmpty() || !failures.isEmpty());
        // A failure can arrive while the other request is still in flight. Waiting for both
        // queries means the asserts see the final count of failure callbacks.
        if (!failures.isEmpty()) {
            awaitUntil(() -> queries.size() == 2);
        }
        // A duplicate callback that arrived during these 300 ms would break the one-callback size
        // checks.
        settle();
    }

    /** Runs the main looper for a further 300 ms, for any late callback. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        // The condition turns true only after the deadline, so awaitUntil keeps running the looper
        // for the whole 300 ms.
        awaitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aFetchAsksApaHostAndServesTheMetadataAndAssetLookups() throws Exception {
        fetch();

        assertTrue(failures.toString(), failures.isEmpty());
        assertEquals(1, successes.size());
        // The session key is the APA_KEY string, a dash and the DLA name for AR; both requests
        // must carry it.
        String sessionKey = "?sessionKey=" + RuntimeEnvironment.getApplication().getString(R.string.APA_KEY)
                + "-" + Store.getCountryNameDLA("AR");
        assertTrue(queries.toString(), queries.contains("/services/apa/metadata" + sessionKey));
        assertTrue(queries.toString(), queries.contains("/services/apa/asset" + sessionKey));

        ApaManager apa = ApaManager.getInstance();
        // The fetch was for "AR", so "ar" passing and "MX" failing shows that the check is by
        // country and ignores case.
        assertTrue(apa.isInitialized("ar"));
        assertFalse(apa.isInitialized("MX"));
        assertEquals(base + "files/logo.png", apa.getAssetUrl("splash_logo"));
        // An unknown asset name yields the empty string, not null.
        assertEquals("", apa.getAssetUrl("no_such_asset"));
        assertEquals("Sin conexion", apa.getMetadata().getString("startup_failed_dialog_title"));
        assertEquals(10, apa.getGameLevelConfig("1").getInt("points"));
    }

    @Test
    public void afterTheFetchTasksUseTheCountrysBaseUrlsElseTheDefaultOnes() throws Exception {
        fetch();
        assertEquals(1, successes.size());

        // The AR entry wins over default for the api base, and GetStoreTask builds its URL on that
        // base.
        assertEquals(base + "ar/api/", RequestMusicManager.getApiEndPoint());
        assertTrue(new GetStoreTask(RuntimeEnvironment.getApplication()).getUrl()
                .startsWith(base + "ar/api/store/getStore/"));
        // CDN has only a default entry. The getter's value has api/ after the document's cdn/
        // base.
        assertEquals(base + "cdn/api/", RequestMusicManager.getCDNEndPoint());
        // A base URL the document lacks comes from the settings.
        assertEquals(UrlUtils.verifyFinalApi(RuntimeEnvironment.getApplication().getString(R.string.default_streaming_end_point)),
                RequestMusicManager.getStreamingEndPoint());
    }

    @Test
    public void oneFailedRequestFailsTheFetchOnceAndLeavesItUninitialized() throws Exception {
        // Only the asset request fails while the metadata answers 200, yet the whole fetch still
        // fails.
        assetCode = 500;
        fetch();

        assertTrue(successes.isEmpty());
        assertEquals(1, failures.size());
        assertTrue(String.valueOf(failures.get(0)), failures.get(0) instanceof ApaNoCacheException);
        assertFalse(ApaManager.getInstance().isInitialized("AR"));
    }

    @Test
    public void withoutAConnectionTheExpiredCachedDocumentsAnswerTheFetch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        fetch();
        assertEquals(1, successes.size());
        // An expiration of 0 on both tasks marks the documents cached by the first fetch as
        // already stale.
        RequestMusicManager.getInstance().setRequestExpiration(app, new ApaMetadataRequestTask(app, "AR"), 0);
        RequestMusicManager.getInstance().setRequestExpiration(app, new ApaAssetsRequestTask(app, "AR"), 0);
        // With no active network info, the device looks offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // If a request still reached the server, it would fail, so a success can only come from
        // the cache; queries.isEmpty() then proves no request was sent.
        metadataCode = 500;
        assetCode = 500;
        // A fresh manager holds no parsed documents in memory, so the answer has to come from what
        // was stored on disk.
        ApaManager.mInstance = null;
        successes.clear();
        queries.clear();

        fetch();

        assertTrue(failures.toString(), failures.isEmpty());
        assertEquals(1, successes.size());
        assertTrue(queries.isEmpty());
        assertTrue(ApaManager.getInstance().isInitialized("AR"));
        assertEquals(base + "files/logo.png", ApaManager.getInstance().getAssetUrl("splash_logo"));
    }

    @Test
    public void theSplashOffersARetryWhenTheMetadataRequestFails() throws Exception {
        // Both requests fail, and the presenter should still show its retry dialog exactly once.
        metadataCode = 500;
        assetCode = 500;
        // The model hands the fetch the SDK's application context, as MyApplication sets it up.
        FacebookSdk.setApplicationId(RuntimeEnvironment.getApplication().getString(R.string.app_id));
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        FakeSplashView view = new FakeSplashView();
        NewSplashPresenter presenter = new NewSplashPresenter(view, new NewSplashModel(RuntimeEnvironment.getApplication(), null));
        // The presenter's static slow-process timer gets a fresh PauseResumeTimer before the steps
        // run, and tearDown sets it back to null.
        ReflectionHelpers.setStaticField(NewSplashPresenter.class, "slowProcessTimer", new PauseResumeTimer());

        // With a stored country the store step goes on to VALIDATE_APA and then GET_APA.
        presenter.executeActionsByStep(NewSplashPresenter.Steps.REQUEST_GET_STORE);
        // The test waits for the dialog, then for both requests, then settles, so a second failure
        // from the other request would still be counted.
        awaitUntil(() -> !view.retryErrors.isEmpty());
        awaitUntil(() -> queries.size() == 2);
        settle();

        assertEquals(1, view.retryErrors.size());
        assertTrue(String.valueOf(view.retryErrors.get(0)), view.retryErrors.get(0) instanceof ApaNoCacheException);
        assertEquals(1, view.retryListeners.size());
        // opened still being null shows that no landing, home or offline route was taken after the
        // failure.
        assertNull(view.opened);
    }

    /** Records what the splash shows; the rest does nothing. */
    private static class FakeSplashView implements NewSplashMVP.View {
        /**
         * Each showRetryDialog call adds one entry to both lists, so their sizes count how often
         * the dialog was shown.
         */
        final List<Throwable> retryErrors = new ArrayList<>();
        final List<SplashDialogFragment.ButtonListener> retryListeners = new ArrayList<>();
        /**
         * Stays null unless a navigation or offline method runs; each of those writes its own
         * label here.
         */
        String opened;

        @Override public void showRetryDialog(Throwable throwable, Bundle args, SplashDialogFragment.ButtonListener listener) {
            retryErrors.add(throwable);
            retryListeners.add(listener);
        }
        /**
         * Any context the presenter or model asks the view for is the test application.
         */
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void openLanding(String input) { opened = "landing"; }
        @Override public void openHome() { opened = "home"; }
        @Override public void redirectOfflineMode() { opened = "offline"; }
        @Override public void redirectOfflineManual() { opened = "offline manual"; }
        @Override public void showOfflineUnlimitedUserDialog(AlertFields fields, CmTwoActionBottomSheetDialog.ButtonListener action) { opened = "offline dialog"; }
        @Override public void showOfflineFreeUserDialog(Bundle args) { opened = "offline free dialog"; }
        /**
         * The remaining view calls do nothing, since the test asserts only on the retry and
         * navigation records.
         */
        @Override public void launchPlayStoreIntent(String urlStore) { }
        @Override public void turnDownApplication() { }
        @Override public void showUpgradeDialog(String message, String okButton, String cancelButton, DialogInterface.OnClickListener acceptListener, DialogInterface.OnClickListener cancelListener) { }
        @Override public void showRestrictionAppAlert() { }
        @Override public void requestInAppUpdate(AppUpdateInfo appUpdateInfo, InAppUpdateListener inAppUpdateListener, boolean isForcedUpgrade) { }
        @Override public void isNotificationGranted() { }
        @Override public void setLoadingProgress(float progress, float maxProgress) { }
        @Override public void showInvalidDevice(AlertFields alertFields) { }
        @Override public void showSlowProcessDialog(Bundle args, SplashDialogFragment.ButtonListener listener) { }
        @Override public void requestDynamicLink() { }
        @Override public void showSlowConnectionDialog(Bundle args) { }
        @Override public void showDeviceSpecs() { }
        @Override public void removeDialogs() { }
        @Override public void showArtistTopScreen() { }
        @Override public void openURL(String url) { }
        @Override public void showRootedDevice(AlertFields fields, CmTwoActionBottomSheetDialog.ButtonListener action, CmTwoActionBottomSheetDialog.ButtonListener onCancel) { }
        @Override public void showUserDataPermissionView() { }
        @Override public void openNonCmDeeplink() { }
        @Override public void showError(String text, DialogInterface.OnDismissListener listener) { }
        /**
         * No launch URI is offered to the presenter.
         */
        @Override public Uri getData() { return null; }
    }
}
