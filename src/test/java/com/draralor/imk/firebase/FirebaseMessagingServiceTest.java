package com.draralor.imk.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrarix.activities.NewSplashActivity;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.draralor.imk.application.MyApplication;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A push shows its notification, whose tap opens the splash with the message's deep link; a link
 * the app doesn't handle falls back to the message's web address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class FirebaseMessagingServiceTest {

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
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Nuevo disco", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cumbres ya está", notification.extras.getString(Notification.EXTRA_TEXT));
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushShowsItsNotificationAndItsTapOpensTheSplashWithTheDeepLink() {
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(push("cm://album/100/", null));

        Intent tap = postedIntent();
        assertEquals(NewSplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("cm://album/100/", tap.getStringExtra("deeplink"));
        assertTrue(tap.getBooleanExtra("RESET_INIT_PROGRESS", false));
    }

    @Test
    public void aLinkTheAppDoesNotHandleFallsBackToTheWebAddress() {
        Robolectric.setupService(FirebaseMessagingService.class)
                .onMessageReceived(push("otherapp://x", "https://news.example.org/today"));

        Intent tap = postedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://news.example.org/today", tap.getDataString());
    }
}
