package com.alrarix.podcast.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.fragments.PodcastFragment;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.SignedInPlayerTest;
import com.alrarix.models.Episode;
import com.alrarix.playermanager.offline.DownloadManagerUtil;
import com.alrarix.playermanager.offline.PodcastDownloadService;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.lib.R;
import com.google.android.exoplayer2.offline.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Downloading an episode from its show's page on the main screen: a paying user's tap on the
 * episode's download icon fetches the episode's audio from the stand-in through the podcast
 * download service, the icon then shows it downloaded, it plays from the download, My Music's
 * podcasts list the show, and on its page opened there a tap on the icon deletes the episode after
 * the confirmation; a free user's tap downloads nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class PodcastDownloadTest extends SignedInPlayerTest {

    private ServiceController<PodcastDownloadService> downloadService;
    private int starts;

    @Before
    public void validatedMobileData() {
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
    }

    @After
    public void stopDownloadService() {
        if (downloadService != null) {
            downloadService.destroy();
        }
    }

    /** Hands the podcast download service each start the app asked for, as the system does; always true. */
    private boolean deliver() {
        Intent intent;
        while ((intent = shadowOf((Application) context).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(PodcastDownloadService.class.getName())) {
                continue;
            }
            if (downloadService == null) {
                downloadService = Robolectric.buildService(PodcastDownloadService.class, intent).create();
            }
            downloadService.withIntent(intent).startCommand(0, ++starts);
        }
        return true;
    }

    /** The main screen resumed (which starts the downloaders), the podcast home, and its first featured show tapped. */
    private RecyclerView openShow() throws InterruptedException {
        ResponsiveUIActivity activity = openMainScreen();
        mainScreen.start().resume().visible();
        settle(500);
        Bundle menu = new Bundle(); // as the menu's podcast item opens the screen
        menu.putBoolean("cachePodcastHome", true);
        activity.getNavController().navigate(R.id.frg_podcast, menu);
        assertTrue(waitUntil(() -> current() instanceof PodcastFragment && current().getView() != null));
        RecyclerView featured = filled(current().requireView().findViewById(R.id.recycler_main_podcast));
        ProgramDriver.touch(ProgramDriver.row(featured, 0));
        assertTrue(waitUntil(() -> current() instanceof PodcastDetailFragment && current().getView() != null));
        RecyclerView episodes = filled(current().requireView().findViewById(R.id.recycler));
        assertTrue(waitUntil(() -> icon(episodes).getState() == DownloadIconView.STATE_TO_DOWNLOAD));
        return episodes;
    }

    private Fragment current() {
        return mainScreen.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The list once filled. */
    private static RecyclerView filled(RecyclerView list) throws InterruptedException {
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        return list;
    }

    /** The first episode's download icon, as the list's layout shows it. */
    private static DownloadIconView icon(RecyclerView episodes) {
        return ProgramDriver.row(episodes, 0).findViewById(R.id.download_state);
    }

    /** What the podcast download manager keeps of the first episode's audio, or null. */
    private Download kept() {
        Episode first = ReflectionHelpers.<java.util.List<Episode>>getField(current(), "episodes").get(0);
        try {
            return DownloadManagerUtil.getPodcastDownloadManager(context).getDownloadIndex().getDownload(first.getUrlStreaming());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps text on the main screen (again, if a tap before it settled went unseen) until then shows below it. */
    private void tap(String text, String then) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            assertTrue(text + " in " + texts(), waitUntil(() -> texts().contains(text)));
            assertTrue(text, ProgramDriver.tap(mainScreen.get(), text));
            if (then == null || waitUntil(() -> texts().lastIndexOf(then) > texts().indexOf(text))) return;
        }
        fail(then + " in " + texts());
    }

    /** The texts shown once the windows have drawn a frame (Compose lays out what changed as it draws). */
    private List<String> texts() {
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            window.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        return ProgramDriver.texts(mainScreen.get());
    }

    private com.google.gson.JsonObject content() {
        return backEnd.standIn.data().getAsJsonObject("content");
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp") // a screen wide enough for My Music's five section tabs
    public void aDownloadedEpisodeShowsAsDownloadedAndIsDeleted() throws Exception {
        RecyclerView episodes = openShow();
        ProgramDriver.touch(icon(episodes));

        assertTrue(waitUntil(20, () -> deliver() && icon(episodes).getState() == DownloadIconView.STATE_COMPLETE));
        assertEquals(Download.STATE_COMPLETED, kept().state);
        assertTrue(kept().getBytesDownloaded() > 0);
        assertEquals(backEnd.standIn.base() + "content/stream/podcast-501-2.mp3", kept().request.uri.toString());

        // the stand-in streams the episode no more; a tap on its cover plays it from the download
        content().getAsJsonArray("podcasts").get(0).getAsJsonObject().getAsJsonArray("episodes").get(0)
                .getAsJsonObject().addProperty("file", "gone.mp3");
        ProgramDriver.touch(ProgramDriver.row(episodes, 0).findViewById(R.id.root_image));
        assertTrue(waitUntil(() -> PlayerMusicManager.getInstance().isPlaying()));
        assertEquals("Los Andes en vivo", ((Episode) PlayerMusicManager.getInstance().getCurrentMediaInfo()).getTitleEpisode());

        // My Music's podcasts list the downloaded show, which opens its page there
        mainScreen.get().findViewById(R.id.frg_my_music).performClick();
        tap("My podcasts", "Charlas de Música");
        tap("Charlas de Música", null);
        assertTrue(waitUntil(() -> current() instanceof PodcastDetailFragment && current().getView() != null));
        RecyclerView stored = filled(current().requireView().findViewById(R.id.recycler));
        assertTrue(waitUntil(() -> icon(stored).getState() == DownloadIconView.STATE_COMPLETE));

        ProgramDriver.touch(icon(stored));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_confirm).performClick();
        assertTrue(waitUntil(20, () -> deliver() && icon(stored).getState() == DownloadIconView.STATE_TO_DOWNLOAD));
    }

    @Test
    public void aFreeUsersTapDownloadsNothing() throws Exception {
        signIn("tok-ana", true);
        RecyclerView episodes = openShow();
        ProgramDriver.touch(icon(episodes));

        settle(1000);
        deliver();
        assertEquals(0, starts);
        assertEquals(DownloadIconView.STATE_TO_DOWNLOAD, icon(episodes).getState());
        assertEquals(0, DbInterfaceImpl.getInstance().getEnqueuedEpisodesSync().size());
    }
}
