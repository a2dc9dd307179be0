package com.draralor.imk.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alrarix.activities.NewSplashActivity;
import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.SignedInUser;
import com.alrarix.presenter.NewSplashPresenter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.facebook.FacebookSdk;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A push shows its notification, whose tap opens the splash with the message's deep link, and the
 * splash the main screen with the link kept; a link the app doesn't handle falls back to the
 * message's web address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class FirebaseMessagingServiceTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    // Builds the message from a Bundle the way it arrives from the platform. The deeplink and
    // deepurl extras are what the service turns into the notification's tap intent, and either may
    // be null.
    private static RemoteMessage push(String deeplink, String deepurl) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Nuevo disco");
        bundle.putString("gcm.n.body", "Cumbres ya está");
        bundle.putString("deeplink", deeplink);
        bundle.putString("deepurl", deepurl);
        return new RemoteMessage(bundle);
    }

    private static Intent postedIntent() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Each message must post exactly one notification; the title and body checked are the ones
        // push put into the bundle.
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Nuevo disco", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cumbres ya está", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one the pending intent would fire on a tap, so the tests can
        // inspect or start it without tapping.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushShowsItsNotificationAndItsTapOpensTheMainScreenThroughTheSplashWithTheDeepLink() throws Exception {
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(push("cm://album/100/", null));

        Intent tap = postedIntent();
        assertEquals(NewSplashActivity.class.getName(), tap.getComponent().getClassName());
        // The extra is read with false as its default, so the assertion fails if the extra is
        // missing.
        assertTrue(tap.getBooleanExtra("RESET_INIT_PROGRESS", false));

        // the tap, for a signed-in user: the splash starts up, keeps the link and opens the main
        // screen, which follows the kept link to its screen (DeeplinkTest)
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager may already be set up by an earlier test in the same process, and
        // initialising it twice throws, hence the check.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, new Configuration.Builder().build());
        ReflectionHelpers.setStaticField(FacebookSdk.class, "applicationContext", app); // the splash's model hands it to its tasks
        for (String flag : new String[] {"isInitialized", "getDynamicLinkResponded", "hasToValidateAfterDynamicLinkResponse"}) {
            ReflectionHelpers.setStaticField(NewSplashPresenter.class, flag, false); // left by earlier starts
        }
        backEnd.standIn.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "tok-1001-test");
        SignedInUser.store(app, "ana@example.com", "tok-1001-test", "AR");
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class, tap).setup().get();
        Intent opened = null;
        // Polls for up to 15 seconds, idling the main looper every 10 ms, because the splash
        // reaches the main screen only after background work posts back to the main thread. If
        // nothing starts, opened stays null and the next line fails with a NullPointerException.
        for (long end = System.currentTimeMillis() + 15_000; opened == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MyApplication.getResponsiveClass().getName(), opened.getComponent().getClassName());
        // String.valueOf turns a missing link into "null", so the comparison fails with a readable
        // value instead of throwing.
        assertEquals("cm://album/100/", String.valueOf(DeeplinkHelper.getDeeplinkFromSharedPreferences(app)));
    }

    @Test
    public void aLinkTheAppDoesNotHandleFallsBackToTheWebAddress() {
        Robolectric.setupService(FirebaseMessagingService.class)
                .onMessageReceived(push("otherapp://x", "https://news.example.org/today"));

        // The scheme otherapp is not one the app handles, so the tap becomes a plain ACTION_VIEW
        // of the deepurl instead of a start of the splash.
        Intent tap = postedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://news.example.org/today", tap.getDataString());
    }
}
