/*
 * Exercises the older player's download tables at the SQL level. One test fills the download queue
 * through DataHelper and runs the query that picks a playlist's queued music ids, showing that
 * rows queued for other ids are left out. The other test builds the legacy tables in an in-memory
 * database, runs DBRefactoryPatch.doPatch, and reads the download and playlist_download tables it
 * produces.
 */
package com.draralor.imk.sql;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.draralor.imk.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The older player's download tables: the queue a playlist's download state is read from, and the
 * move of the legacy tables into the download table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class OlderPlayerDownloadsTest {

    @Test
    public void aPlaylistsQueuedDownloadsAreOnlyThoseQueuedForIt() {
        DataHelper dataHelper = DataHelper.getInstance();
        ArrayList<HashMap<String, String>> queue = new ArrayList<>();
        // Each add_type_arg is a query-style string. Only music 8 carries id=4; music 7 has id=42,
        // which starts with 4, and music 9 has typeId=4 but id=3.
        queue.add(queued("7", "id=42&position=1"));
        queue.add(queued("8", "id=4&position=2"));
        queue.add(queued("9", "id=3&name=Mix&typeId=4"));
        dataHelper.insertOrReplaceInfo(queue, "tb_lista_downloads");

        // Asks among music ids 7, 8 and 9 for those queued under id 4. Since 7 and 9 both contain
        // a 4 in their arguments but must not match, the query has to match the whole id
        // parameter.
        ArrayList<HashMap<String, String>> rows = dataHelper.dtSelectDefault(
                mQuery.QR_SELECT_MUSIC_ID_LISTA_DOWNLOAD_IDS("7, 8, 9", "4"), false);

        assertEquals(1, rows.size());
        assertEquals("8", rows.get(0).get("music_id"));
    }

    @Test
    public void legacyPlaylistElementsMoveAsDownloadsInTheirOrder() {
        // SQLiteDatabase.create(null) gives an in-memory database that disappears when closed, so
        // the patch runs only on the tables built here.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE tb_lista_downloads (download_music_id TEXT, add_type_arg TEXT)");
        // Only the columns the patch reads are created; the download and playlist_download tables
        // must be built by the patch itself.
        db.execSQL("CREATE TABLE tb_playlist_element (playlist_id TEXT, music_id TEXT, position INTEGER)");
        db.execSQL("INSERT INTO tb_playlist_element VALUES ('55', '101', 3)");
        db.execSQL("INSERT INTO tb_playlist_element VALUES ('55', '102', 4)");

        DBRefactoryPatch.doPatch(db);

        Cursor c = db.rawQuery("SELECT download_music_id, download_status, download_ordem FROM download ORDER BY download_music_id", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // Each row's values are joined into one string so a single assertion shows the whole row.
        // Both rows have status 1, and download_ordem counts from 0 in the elements' position
        // order 3 and 4.
        assertEquals("101 1 0", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2));
        c.moveToNext();
        assertEquals("102 1 1", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2));
        c.close();
        Cursor p = db.rawQuery("SELECT playlist_id, download_music_id, position FROM playlist_download ORDER BY position", null);
        p.moveToFirst();
        // The playlist row keeps the legacy position 3, unlike download_ordem, which was
        // renumbered from 0.
        assertEquals("55 101 3", p.getInt(0) + " " + p.getInt(1) + " " + p.getInt(2));
        p.close();
        db.close();
    }

    private static HashMap<String, String> queued(String musicId, String addTypeArg) {
        HashMap<String, String> row = new HashMap<>();
        row.put("download_music_id", musicId);
        row.put("add_type", "0");
        row.put("add_type_arg", addTypeArg);
        return row;
    }
}
