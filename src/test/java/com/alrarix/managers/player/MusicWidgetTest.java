package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.managers.WidgetItemManager;
import com.alrarix.models.WidgetItem;
import com.alrarix.receiver.MusicWidgetProvider;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.notifications.DummyActivity;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget shows the track that plays, and its buttons drive the player; its top
 * playlist shortcut opens the app at the playlist the home screen stored for it. Signed out, a
 * button only opens the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, MusicWidgetTest.ShadowWidgetHost.class})
public class MusicWidgetTest extends SignedInPlayerTest {

    /** The launcher's side of a partial widget update, which Robolectric's widget host lacks: the views are applied to the widget. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    private View widget;

    @After
    public void closeMainScreen() {
        // the main screen the shortcut brought to the front leaves no resumed screen to later tests
        if (mainScreen != null && mainScreen.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            mainScreen.pause().stop().destroy();
        }
    }

    private void placeWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(MusicWidgetProvider.class, R.layout.widget_provider_layout);
        widget = widgets.getViewFor(id);
    }

    private String title() {
        return ((TextView) widget.findViewById(R.id.wd_title)).getText().toString();
    }

    @Test
    public void theWidgetShowsWhatPlaysAndItsButtonsDriveThePlayer() throws Exception {
        player(openMainScreen());
        placeWidget();
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002, 1003));
        assertTrue(waitUntil(() -> pm.isPlaying() && "Piedra".equals(title())));

        widget.findViewById(R.id.wd_next).performClick();
        assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && "Viento Norte".equals(title())));
        widget.findViewById(R.id.wd_play_pause).performClick();
        assertTrue(waitUntil(() -> !pm.isPlaying()));

        // the top playlist shortcut, with the playlist the home screen stored for it
        new WidgetItemManager(context).saveWidgetItem(new WidgetItem("PLAYLIST", "500", null, "Tardes tranquilas"), null);
        widget.findViewById(R.id.wd_placeholder_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(DummyActivity.class, opened).create();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResponsiveUIActivity.class.getName(), main.getComponent().getClassName());
        // brought to the front with that intent, the main screen's resume checks it for a widget item
        mainScreen.newIntent(main).start().resume();
        assertTrue(waitUntil(() -> mainScreen.get().getNavController().getCurrentDestination().getId()
                == RootNavigation.PLAYLIST_DETAIL.getIdFragment()));
        assertEquals("500", mainScreen.get().getNavController().getCurrentBackStackEntry().getArguments().getString("plId"));
    }

    @Test
    public void signedOutAButtonOnlyOpensTheApp() throws Exception {
        player(openMainScreen());
        placeWidget();
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002));
        assertTrue(waitUntil(pm::isPlaying));
        LoginRegisterReq.setToken(context, "");

        widget.findViewById(R.id.wd_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1001, currentPhonogramId());
        assertEquals(DummyActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
