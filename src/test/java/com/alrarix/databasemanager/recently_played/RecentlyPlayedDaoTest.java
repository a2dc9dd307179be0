/*
 * Checks the recently played DAO over a fresh in-memory app database, opened before and closed
 * after each test. Each entry pairs an EntityInfo row, made by the entry helper with status
 * COMPLETE and a time in milliseconds, with a metadata row for an album, artist or playlist. The
 * insert-and-delete calls take a limit on how many entries remain. The tests cover trimming to the
 * newest entries together with their metadata, an older play not overwriting a newer one, a newer
 * play keeping a playlist's details, and renaming a stored playlist.
 */
package com.alrarix.databasemanager.recently_played;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.alrarix.databasemanager.AppDatabase;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Recently played items in the app database (AppDatabase_Impl), in memory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the database needs no app start
public class RecentlyPlayedDaoTest {

    /**
     * Replaced before every test, so no test sees another test's rows.
     */
    private AppDatabase db;
    private RecentlyPlayedDao dao;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.recentlyPlayedDao();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void keepsTheNewestItemsWithTheirMetadataAndDropsTheOldest() {
        // The limit of 2 counts entries of every type: after the third insert only r1 at 3000 and
        // a2 at 2000 remain, and a1 at 1000 is dropped.
        dao.insertAndDeleteAlbum(entry("a1", EntityInfo.Type.ALBUM, 1000), album("a1", "First"), 2);
        dao.insertAndDeleteAlbum(entry("a2", EntityInfo.Type.ALBUM, 2000), album("a2", "Second"), 2);
        dao.insertAndDeleteArtist(entry("r1", EntityInfo.Type.ARTIST, 3000), artist("r1", "Ana"), 2);

        // Results come newest first, so r1 precedes a2.
        List<AllMetadata> items = dao.getAllMetadata(EntityInfo.Status.COMPLETE);

        assertEquals(2, items.size());
        assertEquals("r1", items.get(0).entityInfo.getId());
        assertEquals(EntityInfo.Type.ARTIST, items.get(0).entityInfo.getEntityType());
        assertEquals("Ana", items.get(0).getArtistEntities().get(0).getName());
        // An artist entry carries its artist row and no album rows.
        assertTrue(items.get(0).getAlbumEntities().isEmpty());
        assertEquals("a2", items.get(1).entityInfo.getId());
        assertEquals("Second", items.get(1).getAlbumEntities().get(0).getName());
        // The nested Artist set by the album helper is stored and read back together with the
        // album.
        assertEquals("Lucía", items.get(1).getAlbumEntities().get(0).getArtist().getArtistName());
        // the oldest entry went, and its metadata with it
        dao.insertAndDeleteAlbum(entry("a3", EntityInfo.Type.ALBUM, 500), album("a3", "Old"), 10);
        // With a limit of 10 nothing is dropped; a3's time of 500 is the oldest, so it comes last.
        assertEquals(3, dao.getAllMetadata(EntityInfo.Status.COMPLETE).size());
        assertEquals("a3", dao.getAllMetadata(EntityInfo.Status.COMPLETE).get(2).entityInfo.getId());
    }

    @Test
    public void anOlderPlayOfAStoredItemDoesNotReplaceIt() {
        dao.insertEntityInfo(entry("p1", EntityInfo.Type.PLAYLIST, 5000));
        // Time 4000 is older than the stored 5000, so the stored entry keeps 5000; the 6000 below
        // is newer and does replace it.
        dao.insertEntityInfo(entry("p1", EntityInfo.Type.PLAYLIST, 4000));
        assertEquals(5000, dao.getById("p1").getCurrentTime().getTimeInMillis());

        dao.insertEntityInfo(entry("p1", EntityInfo.Type.PLAYLIST, 6000));
        assertEquals(6000, dao.getById("p1").getCurrentTime().getTimeInMillis());
    }

    @Test
    public void aNewerPlayOfAStoredPlaylistKeepsItsSavedDetails() {
        PlaylistEntity playlist = new PlaylistEntity();
        playlist.setId("p1");
        Detail detail = new Detail();
        detail.setTitle("Road trip");
        playlist.setDetails(detail);
        dao.insertAndDeletePlaylist(entry("p1", EntityInfo.Type.PLAYLIST, 1000), playlist, 10);

        // Only the entry row is sent here, with no playlist metadata.
        dao.insertEntityInfo(entry("p1", EntityInfo.Type.PLAYLIST, 2000));

        assertEquals(2000, dao.getById("p1").getCurrentTime().getTimeInMillis());
        PlaylistEntity stored = dao.getPlaylistById("p1");
        // The later insertEntityInfo must not have removed the playlist row saved with the first
        // play.
        assertNotNull("the playlist's saved details were deleted", stored);
        assertEquals("Road trip", stored.getDetails().getTitle());
    }

    @Test
    public void renamingAPlaylistChangesItsStoredTitle() {
        PlaylistEntity playlist = new PlaylistEntity();
        playlist.setId("p1");
        Detail detail = new Detail();
        detail.setTitle("Old");
        playlist.setDetails(detail);
        dao.insertAndDeletePlaylist(entry("p1", EntityInfo.Type.PLAYLIST, 1000), playlist, 10);

        // Renames by playlist id, on a playlist already stored with the title Old.
        dao.queryAndInsertPlaylist("p1", "New");

        assertEquals("New", dao.getPlaylistById("p1").getDetails().getTitle());
    }

    private static EntityInfo entry(String id, String type, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        EntityInfo info = EntityInfo.create(type, id, EntityInfo.Status.COMPLETE, calendar);
        // The entity id is set to the same string as the entry's own id.
        info.setEntityId(id);
        return info;
    }

    private static AlbumEntity album(String id, String name) {
        AlbumEntity album = new AlbumEntity();
        album.setId(id);
        album.setName(name);
        Artist artist = new Artist();
        artist.setArtistName("Lucía");
        album.setArtist(artist);
        return album;
    }

    private static ArtistEntity artist(String id, String name) {
        ArtistEntity artist = new ArtistEntity();
        artist.setId(id);
        artist.setName(name);
        return artist;
    }
}
