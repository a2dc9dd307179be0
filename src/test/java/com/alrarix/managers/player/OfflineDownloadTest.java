package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.models.AlbumVO;
import com.alrarix.playermanager.offline.Mp3DownloadService;
import com.alrarix.setting.model.SettingsModel;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.entity.album.detail.AlbumInteraction;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.album.AlbumDetailViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Downloads from an album's page: a paying user's album is fetched from the streaming address
 * into the download service's store, plays from there with no network in offline mode, and is
 * deleted; a free user is offered a plan instead, and with Wi-Fi-only downloads the album waits on
 * mobile data.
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
    }

    @After
    public void stopDownloadService() {
        // as the process's end does: the library keeps one started service per class
        if (downloadService != null) {
            downloadService.destroy();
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

    /** The album page's model for the catalogue's album 100, loaded as its screen loads it. */
    private AlbumDetailViewModel albumPage(ResponsiveUIActivity activity, boolean offline) throws InterruptedException {
        AlbumDetailViewModel page = new ViewModelProvider(new ViewModelStore(),
                activity.getDefaultViewModelProviderFactory(), activity.getDefaultViewModelCreationExtras()).get(AlbumDetailViewModel.class);
        page.initializeViewModel("100", null, offline, false, false, null);
        page.requestAlbumInfo(activity);
        assertTrue(waitUntil(() -> page.getAlbumInfo().getValue() instanceof Status.Success));
        return page;
    }

    /** The main screen as a user resumes it (its resume starts the downloaders) and the album page on it. */
    private AlbumDetailViewModel openAlbum() throws InterruptedException {
        ResponsiveUIActivity activity = openMainScreen();
        player(activity);
        mainScreen.start().resume();
        return albumPage(activity, false);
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

        assertTrue(waitUntil(20, () -> deliver() && downloaded(1001, 1002, 1003)));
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
        assertTrue(waitUntil(20, () -> deliver() && stored().getDownloadedTrackById(1001) == null
                && stored().getDownloadedTrackById(1002) == null && stored().getDownloadedTrackById(1003) == null));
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
    }
}
