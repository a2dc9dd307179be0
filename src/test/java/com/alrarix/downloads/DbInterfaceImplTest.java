/*
 * Checks DbInterfaceImpl over a fresh in-memory downloads database, with MyApplication's static
 * context set before each test and cleared after it. Album and playlist inserts are written in the
 * background, so the test polls with await until their stored links show. Reads and removals
 * answer through a GenericCallback, which answer turns into a blocking result. The test stores an
 * album of two tracks and marks one as finished. It then checks that the album lists only that
 * track, and that removing the album frees only the tracks no downloaded playlist holds.
 */
package com.alrarix.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.alrarix.databasemanager.downloads.DownloadsDatabase;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Downloads as the app stores and reads them, through DbInterfaceImpl over the downloads database (in memory). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the database needs no app start
public class DbInterfaceImplTest {

    private DownloadsDatabase db;
    /**
     * Built on db in each setUp, so it reads and writes only this test's database.
     */
    private DbInterfaceImpl downloads;

    @Before
    public void open() {
        // the player's settings that the licence reader takes come from the app context
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", RuntimeEnvironment.getApplication());
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DownloadsDatabase.class)
                .allowMainThreadQueries().build();
        downloads = new DbInterfaceImpl(RuntimeEnvironment.getApplication(), db, false);
    }

    @After
    public void close() {
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", null);
        // The static context is cleared so no later test picks up this test's application.
        db.close();
    }

    @Test
    public void aDownloadedAlbumListsItsFinishedTracksAndRemovingItFreesOnlyTracksNoPlaylistHolds() throws Exception {
        AlbumVO album = new AlbumVO();
        album.setAlbumId("7");
        album.setAlbumName("Disco");
        album.setTrackList(new ArrayList<>(Arrays.asList(track(11), track(12))));
        downloads.insertAlbum(album);
        // Polls until the album's link to track 12 is visible, which means insertAlbum's
        // background write has finished.
        await(() -> downloads.getAlbumsIdsByTrackId(12).size() == 1);
        // track 11 has finished downloading, with its licence keys; 12 is still pending
        TrackVO finished = track(11);
        finished.setOfflineLicenseKeys(new byte[] {1, 2});
        // Written synchronously, so the read below already sees track 11 as finished.
        downloads.insertDownloadedTrackSync(finished, DbInterface.Entity.ALBUM);

        AlbumVO stored = answer(callback -> downloads.getDownloadedAlbum(7, callback));
        assertEquals("Disco", stored.getAlbumName());
        // Only one of the album's two tracks is listed, because 12 has not been marked finished.
        assertEquals(1, stored.getTrackList().size());
        assertEquals(11, stored.getTrackList().get(0).getPhonogramId());
        assertEquals("Ana", stored.getTrackList().get(0).getArtistName().get(0));

        // track 12 is also in a downloaded playlist, so removing the album keeps its file
        PlaylistVO playlist = new PlaylistVO();
        playlist.setId(5);
        playlist.setTrackList(new ArrayList<>(Collections.singletonList(track(12))));
        downloads.insertPlaylist(playlist);
        await(() -> downloads.getPlaylistsIdsByTrackId(12).size() == 1);

        Set<Integer> toDelete = answer(callback -> downloads.removeAlbum(7, callback));
        // Track 11 is free to delete; 12 is left out because playlist 5 still holds it.
        assertEquals(Collections.singleton(11), toDelete);
        AlbumVO removed = answer(callback -> downloads.getDownloadedAlbum(7, callback));
        assertNull(removed);
        assertTrue(answer(downloads::getDownloadedAlbums).isEmpty());
    }

    private static TrackVO track(int id) {
        TrackVO track = new TrackVO(id);
        // Every track gets album id 7 and the artist Ana, matching the album inserted above and
        // the artist name checked on read.
        track.setAlbumId("7");
        track.setName("t" + id);
        track.setArtistId(Collections.singletonList("3"));
        track.setArtistName(Collections.singletonList("Ana"));
        return track;
    }

    /** What the callback receives (on the worker thread), at most 10 s later. */
    private static <T> T answer(Consumer<GenericCallback<T>> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // The callback completes the future with whatever it receives, null included, on whichever
        // thread calls it; get then waits for that value.
        call.accept(result::complete);
        // After 10 s, get throws TimeoutException and the test fails.
        return result.get(10, TimeUnit.SECONDS);
    }

    /** Waits for a background write to show, at most 10 s. */
    private static void await(BooleanSupplier written) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s; on timeout it returns without failing, leaving the
        // assertions that follow to catch it.
        for (int i = 0; i < 200 && !written.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
