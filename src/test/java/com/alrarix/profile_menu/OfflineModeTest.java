package com.alrarix.profile_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;

import org.junit.Test;

/**
 * Offline mode: a paying user's switch in the profile hub goes offline and reopens the main
 * screen; a free user's switch leaves the app online.
 */
public class OfflineModeTest extends HubTestBase {

    @Test
    public void aPayingUsersSwitchGoesOffline() {
        ProfileMenuActivity hub = openHub("bruno@example.com");
        hub.findViewById(R.id.relativelayout_online).performClick();
        assertTrue(Connectivity.isOfflineMode(hub));
        assertTrue(Connectivity.isManualOfflineMode(hub));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(MyApplication.getResponsiveClass().getName(), next.getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aFreeUsersSwitchStaysOnline() {
        ProfileMenuActivity hub = openHub("ana@example.com");
        hub.findViewById(R.id.relativelayout_online).performClick();
        shown();
        assertFalse(Connectivity.isOfflineMode(hub));
        assertFalse(hub.isFinishing());
    }
}
