package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.managers.WidgetItemManager;
import com.alrarix.models.WidgetItem;
import com.alrarix.receiver.MusicWidgetProvider;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.notifications.DummyActivity;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget shows the track that plays, and its buttons drive the player; its top
 * playlist and album shortcuts and its radio label open the running main screen at the playlist and
 * album the home screen stored for them and at the radios. Signed out, a button only opens the app.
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
    private int[] cells;
    private ProgramDriver system;

    @After
    public void closeMainScreen() {
        // the main screen the shortcut brought to the front leaves no resumed screen to later tests
        if (mainScreen != null && mainScreen.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            mainScreen.pause().stop().destroy();
        }
    }

    /** The widget on the home screen, in the cells its provider's minimum size asks for. */
    private void placeWidget() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(MusicWidgetProvider.class, R.layout.widget_provider_layout);
        widget = widgets.getViewFor(id);
        XmlResourceParser info = context.getResources().getXml(R.xml.music_widget_info);
        while (info.next() != XmlResourceParser.START_TAG) ;
        TypedArray size = context.obtainStyledAttributes(Xml.asAttributeSet(info), new int[]{android.R.attr.minWidth, android.R.attr.minHeight});
        cells = new int[]{size.getDimensionPixelSize(0, 0), size.getDimensionPixelSize(1, 0)};
        size.recycle();
    }

    /** Taps the widget's view, which shows with a size within the widget's cells as the launcher lays it out. */
    private void tap(int id) {
        widget.measure(View.MeasureSpec.makeMeasureSpec(cells[0], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(cells[1], View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, cells[0], cells[1]);
        View view = widget.findViewById(id);
        assertTrue(view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect()));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

        tap(R.id.wd_next);
        assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && "Viento Norte".equals(title())));
        tap(R.id.wd_play_pause);
        assertTrue(waitUntil(() -> !pm.isPlaying()));

        // the shortcuts, with the items the home screen stored for them, over the main screen the user left
        mainScreen.start().resume();
        system = new ProgramDriver(System.out, null);
        system.running(mainScreen);
        new WidgetItemManager(context).saveWidgetItem(new WidgetItem("PLAYLIST", "500", null, "Tardes tranquilas"), null);
        openFromWidget(R.id.wd_placeholder_1, RootNavigation.PLAYLIST_DETAIL);
        assertEquals("500", mainScreen.get().getNavController().getCurrentBackStackEntry().getArguments().getString("plId"));
        new WidgetItemManager(context).saveWidgetItem(new WidgetItem("ALBUM", "100", null, "Cumbres"), null);
        openFromWidget(R.id.wd_placeholder_3, RootNavigation.ALBUM_DETAIL);
        assertEquals("100", mainScreen.get().getNavController().getCurrentBackStackEntry().getArguments().getString("albumId"));
        // its radio label: the radios screen
        openFromWidget(R.id.wd_open_radio, RootNavigation.RADIO);
    }

    /**
     * Taps the widget's view, which opens the app through DummyActivity; the system (ProgramDriver)
     * hands the running main screen (singleTask) the intent, and it shows the destination.
     */
    private void openFromWidget(int view, RootNavigation destination) throws Exception {
        tap(view);
        system.runUntilIdle(200, 5000);
        assertTrue(system.top() == mainScreen.get() && waitUntil(() -> mainScreen.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                && mainScreen.get().getNavController().getCurrentDestination().getId() == destination.getIdFragment()));
    }

    @Test
    public void signedOutAButtonOnlyOpensTheApp() throws Exception {
        player(openMainScreen());
        placeWidget();
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002));
        assertTrue(waitUntil(pm::isPlaying));
        LoginRegisterReq.setToken(context, "");

        tap(R.id.wd_next);

        assertEquals(1001, currentPhonogramId());
        assertEquals(DummyActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
