package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.view.Menu;
import android.view.ViewGroup;

import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.fragments.HomeComposable;
import com.fenrofen.presentation.fragments.search.SearchPredictiveFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The main shell: its bottom bar from the remote config's menus for the user's plan, the tabs it
 * opens, the avatar, the notification prompt and the banner place, which no ad fills.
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

    @Test
    public void withNotificationsOnNoPromptIsShown() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen();

        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
