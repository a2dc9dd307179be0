/*
 * Drives ControllerUpsellMapping from an instrumentation test bound to ResponsiveUIActivity.
 * Before every test, setUp launches the activity and builds a fresh controller and a do-nothing
 * ICallbackEventAssigment, and each test hands these to one controller entry point. Calls that
 * need the activity run in a Runnable posted with runOnUiThread. Meanwhile the test thread waits
 * on a Semaphore that starts with zero permits until that Runnable releases it, so the test cannot
 * end before the UI-thread work has run. Only the getViewTicker tests assert on a result; the
 * others pass as long as the call returns. One test instead fetches the upsell mapping JSON over
 * HTTP through KahImpl and passes each top-level array to its model parser.
 */
package com.tests.com.amco.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.test.ActivityInstrumentationTestCase2;
import android.view.View;

import com.alrarix.KahImpl;
import com.alrarix.interfaces.ICacheListener;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.model.EventAssignment;
import com.draralor.imk.model.ScreenAssignment;
import com.draralor.imk.model.Ticker;
import com.draralor.imk.model.TickerAction;
import com.draralor.imk.model.UpsellScreen;
import com.draralor.imk.utils.Encrypt;
import com.draralor.imk.view.ICallbackEventAssigment;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControllerUpsellMappingTests extends ActivityInstrumentationTestCase2<ResponsiveUIActivity>
{
    /**
     * Application context of the app under test rather than the activity; it is used to read the
     * device id and to obtain the KahImpl instance in the network test.
     */
    private Context currentContext;
    private ControllerUpsellMapping controllerUpsellMapping;
    /**
     * Activity started by getActivity in setUp. It is the host passed to every controller call and
     * the way the tests reach the UI thread.
     */
    private Activity currentActivity;
    /**
     * Both callback methods are empty, so no test can observe which outcome the controller
     * reported through this callback.
     */
    private ICallbackEventAssigment callbackEventAssignment;

    private KahImpl kah;
    /**
     * Hands control from the UI or network callback thread back to the test thread. Each test
     * assigns a new zero-permit instance, so a permit left over from an earlier test cannot let
     * acquire return early.
     */
    private Semaphore semaphore;

    /**
     * Keys of the five top-level arrays in the upsell mapping response. When a key is missing or
     * not an array, optJSONArray returns null instead of throwing.
     */
    private static final String TAG_UPSELL_SCREENS = "upsellScreens";
    private static final String TAG_TICKERS = "tickers";
    private static final String TAG_EVENT_ASSIGNMENT = "eventAssignment";
    private static final String TAG_TICKER_ACTION = "tickerAction";
    private static final String TAG_SCREEN_ASSIGMENT = "screenAssignment";


    /**
     * Log tag shared by every GeneralLog call in these tests.
     */
    private static final String TAG = ControllerUpsellMappingTests.class.getSimpleName();

    /**
     * Passing ResponsiveUIActivity.class to the base class decides which activity getActivity
     * launches.
     */
    public ControllerUpsellMappingTests()
    {
        super(ResponsiveUIActivity.class);
    }

    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
        // getTargetContext is the context of the app under test, not of the instrumentation
        // package. Taking its application context gives a context that does not depend on the
        // activity's lifecycle.
        this.currentContext = getInstrumentation().getTargetContext().getApplicationContext();
        // getActivity starts the activity on its first call in a test and waits until it is
        // running, so currentActivity is ready before any test body posts work to it.
        this.currentActivity = getActivity();
        // setUp runs before each test method, so each test gets its own controller, and instance
        // state set by one test, such as the track-finished event name, does not reach the next.
        this.controllerUpsellMapping = new ControllerUpsellMapping();
        // Both methods are left empty because the tests only check that the controller calls
        // complete, not which callback fires.
        this.callbackEventAssignment = new ICallbackEventAssigment()
        {
            @Override
            public void onSuccessEventAssigment() {

            }

            @Override
            public void onEmptyEventAssignment() {

            }
        };
    }

    @Override
    protected void tearDown() throws Exception
    {
        // Only the context and the callback are cleared here. super.tearDown runs last so the base
        // class can close the activity after this class has dropped its own references.
        this.currentContext = null;
        this.callbackEventAssignment = null;
        super.tearDown();
    }

    /**
     * Runs the full download-and-parse path against the live upsell mapping endpoint. The test has
     * no assertion, so a network error or malformed JSON still lets it pass once a listener method
     * has released the semaphore.
     */
    public void testCallUpsellMappingService() throws InterruptedException
    {
        // With zero permits, the acquire at the end blocks until one of the three listener methods
        // calls release.
        semaphore = new Semaphore(0);

        // Request headers sent with the GET: a protocol version, the device id and a Referer
        // value.
        HashMap<String,String> headers = new HashMap<String, String>();
        headers.put("Version", "2.0");
        // The device id is derived from the application context, so this line needs the
        // currentContext set in setUp.
        headers.put("deviceId", Encrypt.getCMDeviceId(this.currentContext));
        headers.put("Referer", "musicservice.example");

        // This works whether the listener fires before or after doGet returns. A release that
        // happens first leaves one permit, and acquire takes it at once.
        KahImpl.getInstance(currentContext).doGet("http://203.0.113.10/menus_android_6_3/upselling/MX-upsellMapping.json",
                headers, new ICacheListener()
        {
            @Override
            public void onResponseData(String data)
            {
                // Logs the raw response body before parsing, so a failed parse can be traced back
                // to the exact payload.
                GeneralLog.d(TAG, "@@@data"+data);

                JSONObject json;
                try
                {
                    // Parses the response text into a JSONObject. Text that is not a valid JSON
                    // object throws JSONException, which the catch below logs.
                    json = JSONObjectInstrumentation.init(data);
                    if (null != json)
                    {
                        // Each of these five arrays may be null when its key is absent. The
                        // parsers below receive that null as it is.
                        JSONArray upsellScreensArray = json.optJSONArray(TAG_UPSELL_SCREENS);
                        JSONArray tickersArray = json.optJSONArray(TAG_TICKERS);
                        JSONArray eventAssignmentArray = json.optJSONArray(TAG_EVENT_ASSIGNMENT);
                        JSONArray tickerActionArray = json.optJSONArray(TAG_TICKER_ACTION);
                        JSONArray screenAssignmentArray = json.optJSONArray(TAG_SCREEN_ASSIGMENT);

                        // The five parsers are called only for their effect, and their return
                        // values are not used. They run in this order: screens, tickers, event
                        // assignments, ticker actions, then screen assignments.
                        UpsellScreen.parseUpsellScreensDynamic(upsellScreensArray);
                        Ticker.parseTickersDynamic(tickersArray);
                        EventAssignment.parseEventAssignmentDynamic(eventAssignmentArray);
                        TickerAction.parseTickerActionDynamic(tickerActionArray);
                        ScreenAssignment.parseScreenAssignmentDynamic(screenAssignmentArray);
                    }
                }
                catch (JSONException e) {
                    // A parse failure is only logged. The test does not fail on it, and the code
                    // falls through to the release below.
                    GeneralLog.e(TAG, e.getMessage());
                }

                // The release comes after the try/catch so it runs on both the success path and
                // the JSONException path. Without it, acquire would never return.
                semaphore.release();
            }

            @Override
            public void onRefreshData(String data) {
                // A refreshed payload is logged but not parsed. It still releases the semaphore,
                // because this may be the only listener method that fires for the request.
                GeneralLog.d(TAG, data);
                semaphore.release();
            }

            @Override
            public void onErrorHandler(Exception ex) {
                // Transport or server errors end the wait the same way as a success. The exception
                // message is logged and the test passes.
                GeneralLog.e(TAG, ex.getMessage());
                semaphore.release();
            }
        });

        // There is no timeout. If no listener method is ever called, the test thread stays blocked
        // here.
        semaphore.acquire();

    }

    /**
     * Template for the at* tests that follow. The controller call runs on the UI thread with the
     * live activity and the no-op callback, and the test thread waits until the call has returned.
     */
    public void testAtPlayFreePlaylist() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        // runOnUiThread runs the Runnable at once only when called from the UI thread. The test
        // runs on the instrumentation thread, so the Runnable is posted to the main looper
        // instead.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atPlayFreePlaylist(currentActivity, callbackEventAssignment);
                // The release comes after the controller call, so it happens only if the call
                // returns normally. If the call throws, this line is skipped and the acquire below
                // keeps the test thread waiting.
                semaphore.release();
            }
        });

        // Blocks until the posted Runnable has finished the controller call, so tearDown cannot
        // clear state while the call is still running.
        semaphore.acquire();
    }

    public void testAtPlayPlaylist() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atPlayPlaylist(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    /**
     * The at* tests from here to testAtScreenSearchResult follow the template above and differ
     * only in the controller method they call. Each test has its own semaphore and controller, so
     * their order does not matter.
     */
    public void testAt6FreeSongs() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.at6FreeSongs(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAt1PlaylistAlbum() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.at1PlayAlbum(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAt3PlaylistAlbum() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.at3PlaylistAlbum(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtFollowFreePlaylist() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atFollowFreePlaylist(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtFollowCharts() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atFollowCharts(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtDownloadCharts() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atDownloadCharts(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtDownloadPremium() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atDownloadPremium(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    /**
     * Like the other at* tests, this test only checks that the call completes. Any dialog or view
     * the controller shows on the activity is not inspected.
     */
    public void testAtStartRadio() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atStartRadio(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtSubscription() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atSubscription(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtAnonymousProfile() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atAnonymousProfile(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtPlayCharts() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atPlayCharts(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtAddSong() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atAddSong(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtLogin() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atLogin(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtFullPlayerBanner() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atFullPlayerBanner(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtOpenApp() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atOpenApp(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    /**
     * The atScreen* tests pass the same activity and callback as the action-based tests above, so
     * each one exercises its entry point with identical inputs.
     */
    public void testAtScreenCharts() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenCharts(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenPlaylistDetCharts() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenPlaylistDetCharts(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenPlaylistDetFree() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenPlaylistDetFree(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenPlaylistDetCM() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atOpenApp(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtUpdateApp() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atUpdateApp(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenMyMusic() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenMyMusic(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenList() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenList(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenRadio() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenRadio(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenRecomendation() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenRecomendation(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenMood() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenMood(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenTop() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenTop(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenCountry() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenCountry(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenVIP() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenVIP(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenEvent() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenEvent(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenConfig() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenConfig(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenFaq() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenFaq(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenArtistRadio() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenArtistRadio(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenRadioGender() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenRadioGender(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenAlbum() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenAlbum(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenArtist() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenArtist(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenProfile() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenProfile(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    public void testAtScreenSearchResult() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atScreenSearchResult(currentActivity, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }



    /**
     * Passes a null activity while still running on the UI thread through currentActivity. The
     * test passes only if atPlayFreePlaylist returns without throwing, because a throw skips the
     * release.
     */
    public void testAtPlayFreePlaylist_withNullActivity() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atPlayFreePlaylist(null, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    /**
     * Gives the controller a live activity but a null callback. The test passes only if the call
     * returns normally, whatever outcome the controller reaches.
     */
    public void testAtPlayFreePlaylist_withNullEventAssignment() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atPlayFreePlaylist(currentActivity, null);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    /**
     * Same null-activity check as above, applied to the atOpenApp entry point.
     */
    public void testAtOpenApp_withNullActivity() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atOpenApp(null, callbackEventAssignment);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    /**
     * Same null-callback check, applied to atOpenApp.
     */
    public void testAtOpenApp_withNullEventAssignment() throws InterruptedException
    {
        semaphore = new Semaphore(0);

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.atOpenApp(currentActivity, null);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    /**
     * Builds a ticker view from a default-constructed Ticker. The third argument is null and the
     * fourth is an empty string, and the test asserts that a non-null View comes back.
     */
    public void testGetViewTicker() throws InterruptedException
    {
        semaphore = new Semaphore(0);
        final Ticker ticker = new Ticker();
        // A one-element array lets the anonymous Runnable store its result in a final local that
        // the test thread reads after acquire.
        final View[] view = new View[1];
        // The view is built on the UI thread and checked here once the Runnable has released, so
        // a failed check fails this test.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view[0] = controllerUpsellMapping.getViewTicker(currentActivity, ticker, null, "");

                GeneralLog.i(TAG, "@@@View: "+view[0]);
                semaphore.release();
            }
        });

        semaphore.acquire();
        // Reading view[0] after acquire is covered by the semaphore: the write made before release
        // on the UI thread is visible to the thread that returns from acquire.
        Assert.assertTrue("success view ticker", view[0] != null);
    }

    /**
     * Runs directly on the test thread with no runOnUiThread. The assertion therefore expects
     * getViewTicker to return null for a null activity without building any view off the UI
     * thread.
     */
    public void testGetViewTicker_withNullActivity()
    {
        Ticker ticker = new Ticker();
        // The ticker argument is valid here, so only the null activity can produce the expected
        // null result.
        assertNull("success test ticker with null activity", controllerUpsellMapping.getViewTicker(null, ticker, null, ""));
    }

    /**
     * Runs with a live activity on the UI thread but a null ticker. The test asserts that
     * getViewTicker returns null instead of a view.
     */
    public void testGetViewTicker_withNullTicker() throws InterruptedException
    {
        semaphore = new Semaphore(0);
        final View[] view = new View[1];

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view[0] = controllerUpsellMapping.getViewTicker(currentActivity, null, null, "");
                GeneralLog.i(TAG, "@@@View: "+view[0]);
                semaphore.release();
            }
        });

        semaphore.acquire();
        // The null check runs on the test thread after acquire, so a non-null result fails this
        // test rather than the UI thread.
        Assert.assertNull("error getViewTicker with null ticker", view[0]);
    }

    /**
     * Stores "atOpenApp" as the track-finished event before calling onFinishTrack. The setter must
     * come first so that onFinishTrack sees the stored name on the same controller instance.
     */
    public void testOnFinishTrack() throws InterruptedException
    {
        semaphore = new Semaphore(0);
        new Ticker();
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event name is passed as a plain string, matching the name of the
                // controller's atOpenApp entry point.
                controllerUpsellMapping.setEventAssignmentOnTrackFinished("atOpenApp");
                controllerUpsellMapping.onFinishTrack(currentActivity);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    /**
     * Clears the track-finished event by storing null, then calls onFinishTrack with a live
     * activity. The test passes only if that call returns normally with no event set.
     */
    public void testOnFinishTrack_whenEventAssignmentIsEmpty() throws InterruptedException
    {
        semaphore = new Semaphore(0);
        new Ticker();
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.setEventAssignmentOnTrackFinished(null);
                controllerUpsellMapping.onFinishTrack(currentActivity);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }

    /**
     * Combines a null stored event with a null activity. Both inputs that onFinishTrack depends on
     * are absent, and the test only requires that the call returns.
     */
    public void testOnFinishTrack_withNullActivity() throws InterruptedException
    {
        semaphore = new Semaphore(0);
        new Ticker();
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controllerUpsellMapping.setEventAssignmentOnTrackFinished(null);
                controllerUpsellMapping.onFinishTrack(null);
                semaphore.release();
            }
        });

        semaphore.acquire();
    }
}
