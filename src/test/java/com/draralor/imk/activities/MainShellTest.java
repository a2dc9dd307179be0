/*
 * Drives the signed-in main screen through the helpers inherited from MainScreenTest. Each test
 * first sets up device or back-end state, then opens the activity with signInAndOpen, then checks
 * the bottom bar, the banners, the permission requests and the intents the activity starts. The
 * notification setting on the NotificationManager shadow controls whether a POST_NOTIFICATIONS
 * request shows up, so tests that care about the prompt set it before opening. Menus are compared
 * as one string built by titles, and asynchronous changes are awaited with idleUntil or
 * composeUntil, whose last argument is a timeout in milliseconds.
 */
package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.components.CustomWazeBanner;
import com.alrarix.common.utils.ShadowFirebaseMessaging;
import com.alrarix.common.utils.ShadowSocializationHost;
import com.fenrofen.presentation.fragments.mymusic.MyMusicFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.utils.WazeUtils;
import com.draralor.imk.firebase.EngagmentCommon;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.presentation.fragments.offline.OfflineComposable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.fragments.HomeComposable;
import com.fenrofen.presentation.fragments.search.SearchPredictiveFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.waze.sdk.WazeSdk;
import com.waze.sdk.WazeSdkConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.PlansArea;

/**
 * The main shell: its bottom bar from the remote config's menus for the user's plan, the tabs it
 * opens, the avatar, the notification prompt and the push token sent once it is granted, the
 * upsell ticker of the user's plan and the banner place, which no ad fills; the bar rebuilt when the
 * back end reports a paid plan, the restriction banner of an app the system restricts, the Waze
 * banner while Waze navigates, and, offline, the tabs that need the network leading to the offline page.
 */
public class MainShellTest extends MainScreenTest {

    @Test
    public void theBottomBarShowsTheFreeUsersMenuAndOpensItsTabs() throws Exception {
        // Notifications are switched off before the screen opens, so the screen has a reason to
        // ask for POST_NOTIFICATIONS; the assertion below reads that request.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        ResponsiveUIActivity activity = signInAndOpen();

        assertShows(activity, HomeComposable.class);
        Menu menu = bottomBar(activity).getMenu();
        // titles ends every item with '|', so four items give four separators; the free menu has
        // no Radios entry, unlike the paying menu in the next test.
        assertEquals("Inicio|Buscar|Mi música|Más|", titles(menu));
        assertTrue(menu.getItem(0).isChecked());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The ad container exists in the layout but holds no child view.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());
        // The app is not background-restricted in this setup, so the restriction banner stays
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.banner_restriction).getVisibility());

        // The tab switch does not finish within the click, so the check waits up to 2000 ms for
        // SearchPredictiveFragment before asserting.
        activity.findViewById(R.id.frg_search).performClick();
        idleUntil(() -> current(activity) instanceof SearchPredictiveFragment, 2000);
        assertShows(activity, SearchPredictiveFragment.class);
        assertTrue(menu.getItem(1).isChecked());

        // The avatar starts ProfileMenuActivity instead of switching tabs; getNextStartedActivity
        // consumes the recorded intent.
        activity.findViewById(R.id.profile_icon).performClick();
        assertEquals(ProfileMenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static BottomNavigationView bottomBar(ResponsiveUIActivity activity) {
        return activity.findViewById(R.id.responsive_bottom_navigation);
    }

    /**
     * Joins the item titles in menu order, each followed by '|': a two-item menu gives
     * "Inicio|Buscar|" and an empty menu gives "".
     */
    private static String titles(Menu menu) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(menu.getItem(i).getTitle()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void aPlanPaidOnTheBackEndRebuildsTheShellForAPayingUser() throws Exception {
        // the session the login left on the stand-in, and a plan paid there (a test's own call)
        for (JsonElement user : backEnd.standIn.data().getAsJsonArray("users")) {
            // Only the entry whose id is 1001 gets the token "tok-1001"; every other user entry is
            // left unchanged.
            if (user.getAsJsonObject().get("id").getAsInt() == 1001) user.getAsJsonObject().addProperty("token", "tok-1001");
        }
        // The plan is recorded before the screen opens, so the screen's first subscription check
        // already finds it.
        PlansArea.setPaid(backEnd.standIn, "ana@example.com", "premium", "2099-12-31");
        ResponsiveUIActivity activity = signInAndOpen();

        // the resume's subscription check finds the plan changed: the bar of the paying users' menu, no ticker
        Menu menu = bottomBar(activity).getMenu();
        // menu is the live menu of the bar, so polling its size sees the rebuild; reading it at
        // once could still show the four free items.
        idleUntil(() -> menu.size() == 5, 3000);
        assertEquals("Inicio|Buscar|Mi música|Radios|Más|", titles(menu));
        assertEquals(View.GONE, activity.findViewById(R.id.ticker_container).getVisibility());
        // isPreview being false shows that the stored subscription changed too, not only the bar.
        assertFalse(MySubscription.isPreview(activity));
    }

    @Test
    public void offlineTheBarSendsTheTabsThatNeedTheNetworkToTheOfflinePage() throws Exception {
        // Offline mode is switched on by the action handed to signInAndOpen rather than before the
        // call.
        ResponsiveUIActivity activity = signInAndOpen(false, () -> Connectivity.setOfflineMode(RuntimeEnvironment.getApplication(), true));

        // Offline, the screen opens on MyMusicFragment instead of the home page, although the bar
        // keeps the free menu.
        assertShows(activity, MyMusicFragment.class);
        assertEquals("Inicio|Buscar|Mi música|Más|", titles(bottomBar(activity).getMenu()));
        // No notification prompt is requested in this offline setup.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        ((ViewGroup) bottomBar(activity).getChildAt(0)).getChildAt(1).performClick();
        // The click on the item view at index 1 (Buscar) leads to OfflineComposable instead of the
        // search page.
        idleUntil(() -> current(activity) instanceof OfflineComposable, 2000);
        assertShows(activity, OfflineComposable.class);
    }

    @Test
    public void aRestrictedAppShowsTheRestrictionBannerWhichOpensTheAppsSettings() throws Exception {
        // The background restriction is set on the ActivityManager shadow through the hook passed
        // to signInAndOpen.
        ResponsiveUIActivity activity = signInAndOpen(true, () -> shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(ActivityManager.class)).setBackgroundRestricted(true));
        // The banner's title comes from the remote metadata, so the test reads it there instead of
        // hard-coding the text.
        String title = ApaManager.getInstance().getMetadata().getString("title_background_restricted");
        // The composed banner text appears some time after opening, so the test waits up to 3000
        // ms for it.
        composeUntil(() -> ProgramDriver.texts(activity).contains(title), 3000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_restriction).getVisibility());
        // If the tap finds no matching text, the failure message lists every text on screen.
        assertTrue(ProgramDriver.texts(activity).toString(), ProgramDriver.tap(activity, title));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The intent carries a package: URI for this app, so the settings screen opens on this
        // app's own details page.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    /** Signs in with notifications off and answers the main screen's prompt; the stand-in's home block after it. */
    private JsonObject answerTheNotificationPrompt(int answer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        ResponsiveUIActivity activity = signInAndOpen();

        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        // The permission is granted at the application level before the result is delivered, so a
        // real permission check agrees with the answer; on a denial it stays ungranted.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        // The answer goes back with the request's own code and permission list, in the same shape
        // the system delivers it.
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{answer});
        JsonObject home = backEnd.standIn.data().getAsJsonObject("home");
        // On a refusal the key is expected never to appear, so this wait runs its full 3000 ms
        // before the caller checks for null.
        idleUntil(() -> home.has("pushTokens"), 3000);
        // The live JSON block is returned, so the caller reads whatever the back end stored during
        // the wait.
        return home;
    }

    @Test
    @Config(shadows = {ShadowFirebaseMessaging.class, ShadowSocializationHost.class})
    public void grantingTheNotificationsSendsThePushTokenToTheBackEnd() throws Exception {
        JsonObject home = answerTheNotificationPrompt(PackageManager.PERMISSION_GRANTED);

        // The token comes from ShadowFirebaseMessaging, whose tokens start with "fcm-".
        String token = EngagementRepositoryImpl.getToken(RuntimeEnvironment.getApplication());
        assertTrue(token.startsWith("fcm-"));
        // The expected value is a one-entry JSON object that maps the social id to the token,
        // compared in its string form.
        assertEquals("{\"" + EngagmentCommon.getSocialId() + "\":\"" + token + "\"}", String.valueOf(home.get("pushTokens")));
    }

    @Test
    @Config(shadows = {ShadowFirebaseMessaging.class, ShadowSocializationHost.class})
    public void refusingTheNotificationsSendsNoPushToken() throws Exception {
        JsonObject home = answerTheNotificationPrompt(PackageManager.PERMISSION_DENIED);

        // JsonObject.get returns null for an absent key, so null means no push token was ever
        // stored.
        assertEquals(null, home.get("pushTokens"));
    }

    @Test
    public void aFreeUserSeesTheUpsellTickerWhichOpensTheUpsellAndCloses() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen(true);

        ViewGroup ticker = activity.findViewById(R.id.ticker_container);
        assertEquals(View.VISIBLE, ticker.getVisibility());
        // This is the ticker text for the free plan this user is on.
        assertEquals("Escuchá sin límites con un plan", ((TextView) ticker.findViewById(R.id.tv_ticker_text)).getText().toString());
        // The info area, not the close button, opens the upsell.
        ProgramDriver.touch(ticker.findViewById(R.id.container_info));
        assertEquals(UpsellActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ProgramDriver.touch(ticker.findViewById(R.id.btn_close));
        // The ticker hides asynchronously, so the test waits up to 1000 ms before asserting GONE.
        idleUntil(() -> ticker.getVisibility() != View.VISIBLE, 1000);
        assertEquals(View.GONE, ticker.getVisibility());
    }

    /**
     * Waze, installed on the device, wakes the app as it starts navigating: the app connects to it
     * and, back on the main screen, its bar shows Waze's navigation over the screen, which stays usable,
     * until its close is tapped. While Waze does not navigate, its wake-up connects nothing and no
     * banner shows.
     */
    @Test
    public void whileWazeNavigatesTheMainScreenShowsItsBanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo waze = new PackageInfo();
        waze.packageName = "com.waze";
        waze.versionName = "5.0";
        // Installing a package named com.waze makes Waze appear installed on the device.
        shadowOf(app.getPackageManager()).installPackage(waze);
        ResponsiveUIActivity activity = signInAndOpen(true);
        View banner = activity.findViewById(R.id.waze_banner);
        try {
            // With WazeSdk.wazeNavigation still unset, this wake-up broadcast must connect
            // nothing.
            app.sendBroadcast(new Intent("com.waze.sdk.audio.ACTION_INIT"));
            comeBack(activity);
            assertFalse(WazeUtils.isWazeConnected());
            assertEquals(View.GONE, banner.getVisibility());

            // Setting a navigation makes Waze appear to be navigating; the same broadcast after it
            // is expected to connect.
            WazeSdk.wazeNavigation = new WazeSdk.Navigation("Avenida Corrientes", "300 m", WazeSdkConstants.WazeInstructions.TURN_RIGHT);
            app.sendBroadcast(new Intent("com.waze.sdk.audio.ACTION_INIT"));
            // The connection completes asynchronously, so the test waits up to 2000 ms.
            idleUntil(WazeUtils::isWazeConnected, 2000);
            comeBack(activity);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals("Avenida Corrientes", ProgramDriver.shown((TextView) banner.findViewById(R.id.wazeNavBarStreetName)).getText().toString());
            assertEquals("300 m", ProgramDriver.shown((TextView) banner.findViewById(R.id.wazeNavBarDistance)).getText().toString());
            // a bar: the screen below it takes the user's taps
            ProgramDriver.touch(activity.findViewById(R.id.frg_search));
            idleUntil(() -> current(activity) instanceof SearchPredictiveFragment, 2000);
            assertShows(activity, SearchPredictiveFragment.class);
            // its close closes it
            ProgramDriver.touch(banner.findViewById(R.id.wazeNavBarNavigationLayout).findViewById(R.id.wazeNavBarCloseButton));
            // The close hides the banner at once, so no wait is needed.
            assertEquals(View.GONE, banner.getVisibility());
        } finally {
            // These static values outlive the test: left set, a closed flag, a navigation or a
            // live connection would carry into later tests.
            CustomWazeBanner.isClosedByUser = false;
            WazeSdk.wazeNavigation = null;
            WazeUtils.wazeDisconnect(app);
        }
    }

    @Test
    public void withNotificationsOnNoPromptIsShown() throws Exception {
        // The notification setting is left at the shadow's default, which is enabled, so the
        // screen asks for nothing.
        ResponsiveUIActivity activity = signInAndOpen();

        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
