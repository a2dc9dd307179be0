package com.alrarix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draralor.imk.activities.ResponsiveUIActivity;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.setting.view.SettingsFragment;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * The floating bubble: the main screen's settings (the menu's item 17) show the switch (when the
 * remote config enables bubbles), which leads to the system's "draw over other apps" page; once
 * that is allowed, each push message brings up the bubble with the message's text. Without the
 * permission a push brings no bubble.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class BubbleServiceTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the push service hands the app for a notification message. */
    private void push(String title, String body) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName())
                .putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bubble service the app started, if any (other services start along with the app). */
    private Intent startedBubble() {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(BubbleService.class.getName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void theSwitchLeadsToThePermissionAndThenAPushShowsTheBubble() {
        ResponsiveUIActivity activity = main.activity;
        activity.navigateTo(RootNavigation.SETTINGS, new Bundle()); // what the menu's settings item (17) asks for
        ActivityController<?> screen = main.controller;
        screen.start().visible();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment settings = (SettingsFragment) main.current();
        View bubbleSwitch = settings.requireView().findViewById(R.id.config_radio_draw_bubble);
        CheckBox check = bubbleSwitch.findViewById(R.id.check_setting);
        assertEquals(View.VISIBLE, bubbleSwitch.getVisibility());
        assertTrue(!check.isChecked());

        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
        assertEquals("package:" + app.getPackageName(), page.getDataString());

        ShadowSettings.setCanDrawOverlays(true); // the user allows it there
        screen.resume(); // back from the system's page
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isChecked());

        push("Novedades", "Nuevo disco de Los Andes");
        Intent started = startedBubble();
        ServiceController<BubbleService> bubble = Robolectric.buildService(BubbleService.class, started).create().startCommand(0, 1);
        TextView text = ReflectionHelpers.getField(bubble.get(), "tvNoImageBody");
        assertEquals("Nuevo disco de Los Andes", text.getText().toString());

        // each later push starts the running bubble again, which shows it
        int starts = 1;
        for (String body : new String[]{"Gira de Los Andes", "Entradas a la venta"}) {
            push("Novedades", body);
            bubble.withIntent(startedBubble()).startCommand(0, ++starts);
            assertEquals(body, text.getText().toString());
        }
    }

    @Test
    public void withoutThePermissionAPushBringsNoBubble() {
        ShadowSettings.setCanDrawOverlays(false);
        push("Novedades", "Nuevo disco de Los Andes");
        assertNull(startedBubble());
    }
}
