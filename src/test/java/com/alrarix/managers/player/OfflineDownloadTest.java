package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.ShadowPlayingAudioTrack;
import com.alrarix.databasemanager.downloads.DownloadsDatabase;
import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.offline.DownloadManagerUtil;
import com.alrarix.playermanager.offline.Mp3DownloadService;
import com.alrarix.setting.model.SettingsModel;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.entity.album.detail.AlbumInteraction;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.album.AlbumDetailViewModel;
import com.fenrofen.presentation.dialog.contextmenu.editplaylist.EditPlaylistDialogViewModel;
import com.fenrofen.presentation.mymusic.lists.MyMusicListViewModel;
import com.fenrofen.presentation.playlist.PlaylistViewModel;
import com.google.android.exoplayer2.offline.Download;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import backend.PlansArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Downloads from an album's page: a paying user's album is fetched from the streaming address
 * into the download service's store, plays from there with no network in offline mode, and is
 * deleted, and offline its artist's page plays the touched row's song; a free user is offered a
 * plan instead, and with Wi-Fi-only downloads the album waits on mobile data until Wi-Fi comes. A
 * playlist and the liked songs, downloaded from their pages, show in My Music's offline lists, play
 * offline and are deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class OfflineDownloadTest extends SignedInPlayerTest {

    private ServiceController<Mp3DownloadService> downloadService;
    private int starts;
    private int adds;

    @Before
    public void validatedMobileData() {
        // the device's mobile data, which the system has found to reach the internet
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
        // the profile the login stores (a delete asks for a complete one)
        DiskUtility.getInstance().setValueDataStorage(context, "profile_email", "bruno@example.com");
        DiskUtility.getInstance().setValueDataStorage(context, "profile_name", "Bruno");
    }

    @After
    public void stopDownloadService() {
        // as the process's end does: the library keeps one started service per class
        if (downloadService != null) {
            downloadService.destroy();
        }
        // and the next install starts with no downloads (the app keeps its database in a static)
        DownloadsDatabase downloads = ReflectionHelpers.getStaticField(DownloadsDatabase.class, "instance");
        if (downloads != null) {
            downloads.clearAllTables();
        }
    }

    private static DbInterface stored() {
        return DbInterfaceImpl.getInstance();
    }

    /** Hands the download service each start the app asked for since the last call, as the system does; always true. */
    private boolean deliver() {
        Intent intent;
        while ((intent = shadowOf((Application) context).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(Mp3DownloadService.class.getName())) {
                continue;
            }
            if (String.valueOf(intent.getAction()).endsWith("ADD_DOWNLOAD")) {
                adds++;
            }
            if (downloadService == null) {
                downloadService = Robolectric.buildService(Mp3DownloadService.class, intent).create();
            }
            downloadService.withIntent(intent).startCommand(0, ++starts);
        }
        return true;
    }

    /**
     * Runs the main looper (its clock by 20 ms a turn), handing the download service its starts, until condition
     * holds; gives up only when the downloads have stood still for 15 s (the service's starts, the queued tracks, the
     * download manager's downloads and their bytes), so a loaded machine's slower downloads are waited for.
     */
    private boolean downloadsUntil(BooleanSupplier condition) throws InterruptedException {
        String seen = "";
        for (long still = System.currentTimeMillis(); !(deliver() && condition.getAsBoolean()); Thread.sleep(10)) {
            StringBuilder now = new StringBuilder(starts + " " + stored().getEnqueuedTracksSync().size());
            for (Download download : DownloadManagerUtil.getMp3DownloadManager(context).getCurrentDownloads()) {
                now.append(' ').append(download.state).append(':').append(download.getBytesDownloaded());
            }
            if (!now.toString().equals(seen)) {
                seen = now.toString();
                still = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - still > 15_000) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return true;
    }

    /** A new screen's own view model, made by the main screen's Hilt factory. */
    private <T extends ViewModel> T screen(ResponsiveUIActivity activity, Class<T> type) {
        return new ViewModelProvider(new ViewModelStore(), activity.getDefaultViewModelProviderFactory(),
                activity.getDefaultViewModelCreationExtras()).get(type);
    }

    /** The album page's model for the catalogue's album 100, loaded as its screen loads it. */
    private AlbumDetailViewModel albumPage(ResponsiveUIActivity activity, boolean offline) throws InterruptedException {
        AlbumDetailViewModel page = screen(activity, AlbumDetailViewModel.class);
        page.initializeViewModel("100", null, offline, false, false, null);
        page.requestAlbumInfo(activity);
        assertTrue(waitUntil(() -> page.getAlbumInfo().getValue() instanceof Status.Success));
        return page;
    }

    /** The main screen as a user resumes it (its resume starts the downloaders). */
    private ResponsiveUIActivity resumedMainScreen() throws InterruptedException {
        ResponsiveUIActivity activity = openMainScreen();
        player(activity);
        mainScreen.start().resume();
        return activity;
    }

    /** The main screen and the album page on it. */
    private AlbumDetailViewModel openAlbum() throws InterruptedException {
        return albumPage(resumedMainScreen(), false);
    }

    /** A playlist's page (the liked songs' for a null id), started as PlaylistDetailFragment starts it. */
    private PlaylistViewModel playlistPage(String id, boolean offline) throws InterruptedException {
        PlaylistViewModel page = screen(mainScreen.get(), PlaylistViewModel.class);
        page.initializeViewModel(id, 0, offline, false);
        page.onStartPlaylistDetail(mainScreen.get());
        assertTrue(waitUntil(() -> page.getPlayListInfo().getValue() instanceof Status.Success));
        return page;
    }

    /** My Music's lists section, offline: the downloaded playlists' titles and the downloaded liked songs' count. */
    private String myMusicDownloads() throws InterruptedException {
        MyMusicListViewModel lists = screen(mainScreen.get(), MyMusicListViewModel.class);
        lists.initializeViewModel(mainScreen.get(), true, playlist -> Unit.INSTANCE, () -> Unit.INSTANCE);
        waitUntil(() -> lists.getFavoriteTracks().getValue() >= 0);
        settle(300);
        List<String> titles = new ArrayList<>();
        lists.getPlaylistVO().getValue().forEach(playlist -> titles.add(playlist.getTitle()));
        return titles + " " + lists.getFavoriteTracks().getValue();
    }

    /** Goes offline as the user does with My Music's switch, the network gone and the catalogue's tracks no longer streamed. */
    private void goOffline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        backEnd.standIn.data().getAsJsonObject("catalogue").getAsJsonArray("tracks")
                .forEach(track -> track.getAsJsonObject().addProperty("id", "-" + track.getAsJsonObject().get("id").getAsString()));
        Connectivity.goManualOffline(mainScreen.get());
    }

    /** The playlist page's "⋮" menu, offline: delete, and its confirmation. */
    private void deleteOffline(PlaylistViewModel page, boolean likedSongs) {
        PlaylistVO playlist = ((Status.Success<PlaylistVO>) page.getPlayListInfo().getValue()).getData();
        EditPlaylistDialogViewModel menu = screen(mainScreen.get(), EditPlaylistDialogViewModel.class);
        menu.initializeFields(playlist, true, likedSongs);
        menu.deletePlaylist(mainScreen.get(), playlist, false);
        assertTrue(menu.getDeleteDialogConfirmation().getValue() != null);
        menu.onConfirmationDeletePlaylist(mainScreen.get(), String.valueOf(playlist.getId()), true);
    }

    private boolean downloaded(int... ids) {
        for (int id : ids) {
            if (stored().getDownloadedTrackById(id) == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aDownloadedAlbumPlaysWithoutNetworkAndIsDeleted() throws Exception {
        AlbumDetailViewModel page = openAlbum();
        page.onDownloadAlbumClick(4, mainScreen.get()); // the download button

        assertTrue(downloadsUntil(() -> downloaded(1001, 1002, 1003)));
        assertEquals(3, adds);
        assertEquals(0, stored().getEnqueuedTracksSync().size());

        // the network is gone (and the stand-in streams the track no more) and the user turns My Music's offline switch on
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        backEnd.standIn.data().getAsJsonObject("catalogue").getAsJsonArray("tracks").get(0).getAsJsonObject().addProperty("id", "-1001");
        Connectivity.goManualOffline(mainScreen.get());
        AlbumDetailViewModel offline = albumPage(mainScreen.get(), true);
        AlbumVO album = ((Status.Success<AlbumVO>) offline.getAlbumInfo().getValue()).getData();
        offline.onItemClick(album.getTrackList().get(0), 0);
        assertTrue(waitUntil(() -> PlayerMusicManager.getInstance().isPlaying() && currentPhonogramId() == 1001));

        offline.removeDownloadedAlbum(); // the delete dialog's confirm
        assertTrue(downloadsUntil(() -> stored().getDownloadedTrackById(1001) == null
                && stored().getDownloadedTrackById(1002) == null && stored().getDownloadedTrackById(1003) == null));
    }

    @Test
    @Config(shadows = ShadowPlayingAudioTrack.class) // the tracks last their 30 s
    public void offlineTheArtistsPagePlaysTheTouchedRowsSong() throws Exception {
        ResponsiveUIActivity activity = openMainScreen();
        mainScreen.start().resume().visible();
        albumPage(activity, false).onDownloadAlbumClick(4, activity);
        assertTrue(downloadsUntil(() -> downloaded(1001, 1002, 1003)));
        goOffline();

        // a song's menu's "Artist", offline: the artist's downloaded songs below the play header
        Bundle artist = new Bundle();
        artist.putString("artistId", "10");
        activity.getNavController().navigate(R.id.frg_artist_detail_offline, artist);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recycler);
        assertTrue(waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4));
        View row = ProgramDriver.row(rows, 1);
        for (int i = 2; !"Viento Norte".equals(String.valueOf(((TextView) row.findViewById(com.facebook.R.id.title)).getText())); i++) {
            row = ProgramDriver.row(rows, i);
        }
        assertTrue(Color.luminance(((TextView) row.findViewById(com.facebook.R.id.title)).getCurrentTextColor()) > 0.5f); // light on the dark page
        ProgramDriver.touch(row);
        assertTrue(waitUntil(() -> PlayerMusicManager.getInstance().isPlaying()
                && "Viento Norte".equals(((TrackVO) PlayerMusicManager.getInstance().getCurrentMediaInfo()).getName())));
    }

    @Test
    public void aFreeUserIsOfferedAPlanInsteadOfTheDownload() throws Exception {
        signIn("tok-ana", true);
        AlbumDetailViewModel page = openAlbum();
        page.onDownloadAlbumClick(4, mainScreen.get());

        assertEquals(AlbumInteraction.ShowAtDownloadPremiumAlert.INSTANCE, page.getAlbumInteraction().getValue());
        settle(500);
        assertEquals(0, stored().getEnqueuedTracksSync().size());
    }

    @Test
    public void withWifiOnlyDownloadsTheAlbumWaitsOnMobileData() throws Exception {
        new SettingsModel(context).setDownloadType(true); // the settings' Wi-Fi-only switch
        AlbumDetailViewModel page = openAlbum();
        page.onDownloadAlbumClick(4, mainScreen.get());

        assertTrue(waitUntil(() -> deliver() && stored().getEnqueuedTracksSync().size() == 3));
        settle(1000);
        deliver();
        assertEquals(0, adds);
        assertTrue(!downloaded(1001) && !downloaded(1002) && !downloaded(1003));

        // the device joins a Wi-Fi network and the system tells the app: the queue goes on
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(downloadsUntil(() -> downloaded(1001, 1002, 1003)));
    }

    @Test
    public void aDownloadedPlaylistShowsInMyMusicPlaysOfflineAndIsDeleted() throws Exception {
        resumedMainScreen();
        PlaylistViewModel page = playlistPage("500", false);
        page.onDownloadPlaylistClick(4, mainScreen.get()); // the download button

        assertTrue(downloadsUntil(() -> downloaded(1007, 1008, 1004)
                && page.getPlaylistDownloadState().getValue() == 1)); // the page shows it downloaded
        goOffline();
        assertEquals("[Tardes tranquilas] 0", myMusicDownloads());
        PlaylistViewModel offline = playlistPage("500", true);
        offline.onItemClick(((Status.Success<PlaylistVO>) offline.getPlayListInfo().getValue()).getData().getTrackList().get(0), 0);
        assertTrue(waitUntil(() -> PlayerMusicManager.getInstance().isPlaying() && currentPhonogramId() == 1007));

        deleteOffline(offline, false);
        assertTrue(downloadsUntil(() -> !downloaded(1007) && !downloaded(1008) && !downloaded(1004)));
        assertEquals("[] 0", myMusicDownloads());
    }

    @Test
    public void downloadedLikedSongsShowInMyMusicPlayOfflineAndAreDeleted() throws Exception {
        // the signed-in user (1002) has liked two tracks
        backEnd.standIn.data().getAsJsonObject("catalogue").add("favorites", JsonParser.parseString("{\"1002\":{\"phonograms\":[\"1005\",\"1002\"]}}"));
        backEnd.standIn.findUser("id", "1002").addProperty("token", "tok-bruno");
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2099-12-31"); // as the signed-in session holds
        resumedMainScreen();
        PlaylistViewModel page = playlistPage(null, false);
        page.onDownloadPlaylistClick(4, mainScreen.get());

        assertTrue(downloadsUntil(() -> downloaded(1005, 1002)
                && page.getPlaylistDownloadState().getValue() == 1));
        goOffline();
        assertEquals("[] 2", myMusicDownloads());
        PlaylistViewModel offline = playlistPage(null, true);
        offline.onItemClick(((Status.Success<PlaylistVO>) offline.getPlayListInfo().getValue()).getData().getTrackList().get(0), 0);
        assertTrue(waitUntil(() -> PlayerMusicManager.getInstance().isPlaying() && currentPhonogramId() == 1005));

        deleteOffline(offline, true);
        assertTrue(downloadsUntil(() -> !downloaded(1005) && !downloaded(1002)));
        assertEquals("[] 0", myMusicDownloads());
    }
}
