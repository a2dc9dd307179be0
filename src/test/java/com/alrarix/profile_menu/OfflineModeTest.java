package com.alrarix.profile_menu;

import static com.alrarix.profile_menu.AccountSession.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ToggleButton;


import com.alrarix.activities.NewSplashActivity;
import com.fenrofen.presentation.dialog.splash.SplashDialogFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.presenter.NewSplashPresenter;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.presentation.fragments.mymusic.MyMusicFragment;
import com.fenrofen.presentation.fragments.offline.OfflineComposable;
import com.fenrofen.presentation.dialog.CmTwoActionBottomSheetDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.PlansArea;

/**
 * Offline mode: a paying user's switch in the profile hub goes offline and reopens the main
 * screen, whose tabs that need the network lead to the offline page, and that page to the
 * user's music; a free user's switch leaves the app online. Started with no network, the launcher offers
 * a paying user the offline mode and a free user only the way out.
 */
public class OfflineModeTest extends HubTestBase {

    @Test
    public void aPayingUsersSwitchGoesOfflineWhereTheTabsShowTheOfflinePage() throws Exception {
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31");
        ProfileMenuActivity hub = openHub("bruno@example.com");
        ProgramDriver.shown(hub.findViewById(R.id.relativelayout_online)).performClick();
        assertTrue(Connectivity.isOfflineMode(hub));
        assertTrue(Connectivity.isManualOfflineMode(hub));
        assertFalse(((ToggleButton) hub.findViewById(R.id.toggle_button_online)).isChecked()); // offline shows it off
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(MyApplication.getResponsiveClass().getName(), next.getComponent().getClassName());
        assertTrue(hub.isFinishing());

        // the main screen it reopens: a tab that needs the network opens the offline page, which tells of the user's own switch
        main = openMain(next);
        main.findViewById(R.id.frg_offline).performClick();
        assertTrue(mainShows() instanceof OfflineComposable);
        String title = hub.getString(R.string.offline_screen_title_manual);
        waitFor(() -> ProgramDriver.texts(main).contains(title));
        List<String> texts = ProgramDriver.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of(title,
                hub.getString(R.string.offline_screen_subtitle_manual))));
        // its button leads to the user's music, which offline holds the downloads
        assertTrue(ProgramDriver.tap(main, hub.getString(R.string.offline_screen_button)));
        assertTrue(String.valueOf(mainShows()), mainShows() instanceof MyMusicFragment);
    }

    @Test
    public void aFreeUsersSwitchStaysOnline() {
        ProfileMenuActivity hub = openHub("ana@example.com");
        ProgramDriver.shown(hub.findViewById(R.id.relativelayout_online)).performClick();
        shown();
        assertFalse(Connectivity.isOfflineMode(hub));
        assertFalse(hub.isFinishing());
    }

    private NewSplashActivity startWithoutNetwork(String email) throws InterruptedException {
        signIn(email);
        // no network: the back end's host doesn't answer
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apaHost", "http://127.0.0.1:9");
        // the presenter keeps its start-up state in statics, which another test may have left started
        ReflectionHelpers.setStaticField(NewSplashPresenter.class, "isInitialized", false);
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag(CmTwoActionBottomSheetDialog.TAG) != null
                || splash.getSupportFragmentManager().findFragmentByTag(SplashDialogFragment.TAG) != null);
        return splash;
    }

    @Test
    public void aPayingUserStartingWithoutNetworkIsOfferedTheOfflineMode() throws Exception {
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31");
        NewSplashActivity splash = startWithoutNetwork("bruno@example.com");
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag(CmTwoActionBottomSheetDialog.TAG));
        // the sheet's button
        String button = ApaManager.getInstance().getMetadata().getString("startup_offline_unlimited_user_dialog_button_text");
        waitFor(() -> ProgramDriver.tap(splash, button));
        assertTrue(Connectivity.isOfflineMode(splash));
        assertEquals(MyApplication.getResponsiveClass().getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFreeUserStartingWithoutNetworkIsNotLetIn() throws Exception {
        NewSplashActivity splash = startWithoutNetwork("ana@example.com");
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag(SplashDialogFragment.TAG));
        assertFalse(Connectivity.isOfflineMode(splash));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // the dialog's one button, which says what it does
        assertTrue(ProgramDriver.tap(splash, "Close the app"));
        assertTrue(splash.isFinishing());
    }
}
