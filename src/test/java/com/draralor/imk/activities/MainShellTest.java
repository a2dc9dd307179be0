package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.common.utils.ShadowFirebaseMessaging;
import com.alrarix.common.utils.ShadowSocializationHost;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.draralor.imk.firebase.EngagmentCommon;
import com.google.gson.JsonObject;

import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.fragments.HomeComposable;
import com.fenrofen.presentation.fragments.search.SearchPredictiveFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main shell: its bottom bar from the remote config's menus for the user's plan, the tabs it
 * opens, the avatar, the notification prompt and the push token sent once it is granted, the
 * upsell ticker of the user's plan and the banner place, which no ad fills.
 */
public class MainShellTest extends MainScreenTest {

    @Test
    public void theBottomBarShowsTheFreeUsersMenuAndOpensItsTabs() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        ResponsiveUIActivity activity = signInAndOpen();

        assertShows(activity, HomeComposable.class);
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.responsive_bottom_navigation)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(menu.getItem(i).getTitle()).append('|');
        }
        assertEquals("Inicio|Buscar|Mi música|Más|", titles.toString());
        assertTrue(menu.getItem(0).isChecked());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());

        activity.findViewById(R.id.frg_search).performClick();
        idleUntil(() -> current(activity) instanceof SearchPredictiveFragment, 2000);
        assertShows(activity, SearchPredictiveFragment.class);
        assertTrue(menu.getItem(1).isChecked());

        activity.findViewById(R.id.profile_icon).performClick();
        assertEquals(ProfileMenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs in with notifications off and answers the main screen's prompt; the stand-in's home block after it. */
    private JsonObject answerTheNotificationPrompt(int answer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        ResponsiveUIActivity activity = signInAndOpen();

        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{answer});
        JsonObject home = backEnd.standIn.data().getAsJsonObject("home");
        idleUntil(() -> home.has("pushTokens"), 3000);
        return home;
    }

    @Test
    @Config(shadows = {ShadowFirebaseMessaging.class, ShadowSocializationHost.class})
    public void grantingTheNotificationsSendsThePushTokenToTheBackEnd() throws Exception {
        JsonObject home = answerTheNotificationPrompt(PackageManager.PERMISSION_GRANTED);

        String token = EngagementRepositoryImpl.getToken(RuntimeEnvironment.getApplication());
        assertTrue(token.startsWith("fcm-"));
        assertEquals("{\"" + EngagmentCommon.getSocialId() + "\":\"" + token + "\"}", String.valueOf(home.get("pushTokens")));
    }

    @Test
    @Config(shadows = {ShadowFirebaseMessaging.class, ShadowSocializationHost.class})
    public void refusingTheNotificationsSendsNoPushToken() throws Exception {
        JsonObject home = answerTheNotificationPrompt(PackageManager.PERMISSION_DENIED);

        assertEquals(null, home.get("pushTokens"));
    }

    @Test
    public void aFreeUserSeesTheUpsellTickerWhichOpensTheUpsellAndCloses() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen();

        ViewGroup ticker = activity.findViewById(R.id.ticker_container);
        assertEquals(View.VISIBLE, ticker.getVisibility());
        assertEquals("Escuchá sin límites con un plan", ((TextView) ticker.findViewById(R.id.tv_ticker_text)).getText().toString());
        ticker.findViewById(R.id.container_info).performClick();
        assertEquals(UpsellActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ticker.findViewById(R.id.btn_close).performClick();
        idleUntil(() -> ticker.getVisibility() != View.VISIBLE, 1000);
        assertEquals(View.GONE, ticker.getVisibility());
    }

    @Test
    public void withNotificationsOnNoPromptIsShown() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen();

        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
