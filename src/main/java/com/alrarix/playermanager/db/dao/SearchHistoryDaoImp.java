/*
 * Keeps a short most-recent search history in the search_history table, one row per item with the
 * columns id, type and json. Each add method first evicts the oldest row if the table is full and
 * the id is new. It then deletes any row with the same id and inserts the item, so that item
 * becomes the newest. getSearchHistory rebuilds model objects from the rows through fromJson,
 * using the stored type code, and drops any row it cannot parse. The add methods are synchronized
 * on the instance, so the size check, eviction and insert of one add do not interleave with other
 * synchronized calls on the same object.
 */
package com.alrarix.playermanager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.playermanager.db.DbHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public class SearchHistoryDaoImp implements SearchHistoryDao {

    /**
     * These codes are written to the type column and read back by fromJson. Stored rows depend on
     * these values, so changing one makes existing rows parse as another type or fail.
     */
    private static final int TRACK = 1;
    private static final int ALBUM = 2;
    private static final int PLAYLIST = 3;
    private static final int ARTIST = 4;
    private static final int RADIO = 5;
    private static final int USER = 6;
    private static final int PODCAST = 7;
    /**
     * Largest number of entries kept. When size() is already 4, adding a new id first evicts the
     * oldest row.
     */
    private static final int SIZE_LIMIT = 4;

    private SQLiteOpenHelper dbHelper;

    /**
     * Takes the helper from DbHelper. The other constructor accepts any SQLiteOpenHelper whose
     * database has the search_history table.
     */
    public SearchHistoryDaoImp(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    public SearchHistoryDaoImp(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    // Removes the oldest entry of the history
    private boolean deleteFirstRow() {
        // The lowest rowid marks the oldest row, because SQLite normally gives each new row a
        // larger rowid than the existing ones. Returns false when the table is empty.
        Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), "SELECT id FROM search_history ORDER BY rowid LIMIT 1", null);

        boolean result = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                result = removeById(id);
            }
            cursor.close();
        }
        return result;
    }

    private boolean existsById(String id) {
        String query = "SELECT id FROM search_history WHERE id=?";
        // Matches on id alone, whatever the stored type.
        Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), query, new String[]{String.valueOf(id)});
        boolean result = false;
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;
    }

    /**
     * Chooses the model class by the stored type code. An unknown code throws
     * IllegalArgumentException, which getSearchHistory catches so that it can delete the row.
     */
    private static Object fromJson(int type, String json) {
        switch (type) {
            case TRACK:
                return TrackVO.fromJson(json);

            case ALBUM:
                return AlbumVO.fromJson(json);

            case ARTIST:
                return ArtistVO.fromJson(json);

            case PLAYLIST:
                return PlaylistVO.fromJson(json);

            case RADIO:
                return Radio.fromJson(json);

            case USER:
                return UserVO.fromJson(json);

            case PODCAST:
                return Podcast.fromJson(json);

            default:
                throw new IllegalArgumentException();
        }
    }

    private boolean removeById(String id) {
        String[] whereArgs = {id};
        // delete returns the number of affected rows, so this is true only when at least one row
        // with this id was removed.
        return SQLiteInstrumentation.delete(dbHelper.getWritableDatabase(), "search_history", "id=?", whereArgs) > 0;
    }

    @Override
    public synchronized boolean add(TrackVO track) {
        String id = String.valueOf(track.getPhonogramId());

        // Example: with A, B, C and D stored, adding E evicts A and leaves B, C, D, E. Adding C
        // instead skips eviction because C already exists, and the remove below moves C to the
        // end, leaving A, B, D, C. The existence check stops an entry from being evicted when the
        // count will not grow.
        if (size() >= SIZE_LIMIT && !existsById(id))
            deleteFirstRow();

        // Deletes any earlier row with this id, so the insert gives the item a fresh, highest
        // rowid rather than a second copy.
        remove(track);

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", TRACK);
        values.put("json", track.toJson());

        return SQLiteInstrumentation.insert(dbHelper.getWritableDatabase(), "search_history", null, values) > 0;
    }

    @Override
    public synchronized boolean add(AlbumVO album) {
        String id = album.getAlbumId();

        if (size() >= SIZE_LIMIT && !existsById(id))
            deleteFirstRow();

        remove(album);

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", ALBUM);
        values.put("json", album.toJson());

        return SQLiteInstrumentation.insert(dbHelper.getWritableDatabase(), "search_history", null, values) > 0;
    }

    @Override
    public synchronized boolean add(PlaylistVO playlist) {
        String id = String.valueOf(playlist.getId());

        if (size() >= SIZE_LIMIT && !existsById(id))
            deleteFirstRow();

        remove(playlist);

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", PLAYLIST);
        values.put("json", playlist.toJson());

        return SQLiteInstrumentation.insert(dbHelper.getWritableDatabase(), "search_history", null, values) > 0;
    }

    @Override
    public synchronized boolean add(ArtistVO artist) {
        String id = artist.getArtistId();

        if (size() >= SIZE_LIMIT && !existsById(id))
            deleteFirstRow();

        remove(artist);

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", ARTIST);
        values.put("json", artist.toJson());

        return SQLiteInstrumentation.insert(dbHelper.getWritableDatabase(), "search_history", null, values) > 0;
    }

    @Override
    public synchronized boolean add(Radio radio) {
        String id = radio.getRadioIdString();

        if (size() >= SIZE_LIMIT && !existsById(id))
            deleteFirstRow();

        remove(radio);

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", RADIO);
        values.put("json", radio.toJson());

        return SQLiteInstrumentation.insert(dbHelper.getWritableDatabase(), "search_history", null, values) > 0;
    }

    @Override
    public synchronized boolean add(UserVO user) {
        String id = String.valueOf(user.getIdSocial());

        if (size() >= SIZE_LIMIT && !existsById(id))
            deleteFirstRow();

        remove(user);

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", USER);
        values.put("json", user.toJson());

        return SQLiteInstrumentation.insert(dbHelper.getWritableDatabase(), "search_history", null, values) > 0;
    }


    @Override
    public synchronized boolean add(Podcast podcast) {
        String id = podcast.getShowId();

        if (size() >= SIZE_LIMIT && !existsById(id))
            deleteFirstRow();

        remove(podcast);

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", PODCAST);
        values.put("json", podcast.toJson());

        return SQLiteInstrumentation.insert(dbHelper.getWritableDatabase(), "search_history", null, values) > 0;
    }

    @Override
    public synchronized boolean clear() {
        // Returns false if the table was already empty, since no rows are deleted.
        return SQLiteInstrumentation.delete(dbHelper.getWritableDatabase(), "search_history", null, null) > 0;
    }

    @Override
    public synchronized List<Object> getSearchHistory() {
        Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), "SELECT * FROM search_history", null);

        List<Object> socialObjectList = new ArrayList<>();

        // A null cursor yields an empty list.
        while (cursor != null && cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String json = cursor.getString(cursor.getColumnIndex("json"));
            try {
                socialObjectList.add(fromJson(type, json));
            } catch (Exception ex) {
                GeneralLog.e(ex);
                // A row that fails to parse is logged and deleted while the cursor is still open.
                // It is left out of this list and is gone from later reads.
                removeById(id);
            }
        }

        if (cursor != null) cursor.close();

        // The query has no ORDER BY. When rows arrive in rowid order, reversing them puts the most
        // recently added entry first.
        Collections.reverse(socialObjectList);
        return socialObjectList;
    }

    @Override
    public synchronized boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public synchronized boolean remove(TrackVO track) {
        // Each remove deletes by the same id string its matching add stored; here that is the
        // phonogram id as text.
        return removeById(String.valueOf(track.getPhonogramId()));
    }

    @Override
    public synchronized boolean remove(PlaylistVO playlistVO) {
        return removeById(String.valueOf(playlistVO.getId()));
    }

    @Override
    public synchronized boolean remove(AlbumVO album) {
        return removeById(album.getAlbumId());
    }

    @Override
    public synchronized boolean remove(ArtistVO artistVO) {
        return removeById(artistVO.getArtistId());
    }

    @Override
    public synchronized boolean remove(Radio radio) {
        return removeById(radio.getRadioIdString());
    }

    @Override
    public synchronized boolean remove(UserVO user) {
        return removeById(String.valueOf(user.getIdSocial()));
    }

    @Override
    public boolean remove(Podcast podcast) {
        return removeById(podcast.getShowId());
    }

    @Override
    public synchronized int size() {
        // COUNT(id) counts rows whose id is not null. The result stays 0 when there is no cursor
        // or no row.
        Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), "SELECT COUNT(id) FROM search_history", null);
        int result = 0;
        if (cursor != null) {
            if (cursor.moveToFirst())
                result = cursor.getInt(0);
            cursor.close();
        }
        return result;
    }
}
