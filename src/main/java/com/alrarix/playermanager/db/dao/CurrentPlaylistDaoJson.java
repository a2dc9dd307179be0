/*
 * Keeps the current playlist as one row of current_playlist_json, holding the playlist serialized
 * to JSON and its id in a separate column. Writes always use id 1 with CONFLICT_REPLACE, so a new
 * insert overwrites the old row. Reads parse the JSON back into a PlaylistVO, or return null or -1
 * when nothing is stored. updatePosition is a read-modify-write: it loads the playlist, sets its
 * position and re-inserts the whole row.
 */
package com.alrarix.playermanager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import com.alrarix.models.PlaylistVO;
import com.alrarix.playermanager.db.DbHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class CurrentPlaylistDaoJson implements CurrentPlaylistDao {
    /**
     * Key used by every insert, so the playlist saved last is the one read back.
     */
    private static final int CURRENT_PLAYLIST_ID = 1;

    private SQLiteOpenHelper sqLiteOpenHelper;

    public CurrentPlaylistDaoJson(SQLiteOpenHelper sqLiteOpenHelper) {
        this.sqLiteOpenHelper = sqLiteOpenHelper;
    }

    public CurrentPlaylistDaoJson(Context context) {
        this.sqLiteOpenHelper = DbHelper.getInstance(context);
    }

    @Override
    public boolean insert(PlaylistVO playlistVO) {
        String json = playlistVO.toJson();
        ContentValues values = new ContentValues();
        values.put("id", CURRENT_PLAYLIST_ID);
        // The id is also kept outside the JSON so getCurrentPlaylistId can read it without parsing
        // the playlist.
        values.put("playlistId", playlistVO.getId());
        values.put("json", json);

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        long result = db.insertWithOnConflict("current_playlist_json", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return result > 0;
    }

    @Override
    public boolean delete() {
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int deletedRows = db.delete("current_playlist_json", null, null);
        return deletedRows > 0;
    }

    public boolean exists() {
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        String query = "SELECT id FROM current_playlist_json";
        Cursor cursor = db.rawQuery(query, null);
        // True when any row exists; only the count is checked, so no column is read.
        boolean result = cursor != null && cursor.getCount() > 0;

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    @Nullable
    @Override
    public PlaylistVO getCurrentPlaylist() {
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();

        String query = "SELECT * FROM current_playlist_json";
        Cursor cursor = db.rawQuery(query, null);
        PlaylistVO playlistVO = null;

        // Null is returned when no playlist has been saved; only the first row is parsed.
        if(cursor != null && cursor.moveToFirst()) {
            int currentPlaylistJsonIndex = cursor.getColumnIndex("json");
            String currentPlaylistJson = cursor.getString(currentPlaylistJsonIndex);

            playlistVO = PlaylistVO.fromJson(currentPlaylistJson);
        }

        if(cursor != null) {
            cursor.close();
        }

        return playlistVO;
    }

    public long getCurrentPlaylistId() {
        // Stays -1 when the table has no row.
        long playlistId = -1;
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        String query = "SELECT playlistId FROM current_playlist_json";
        Cursor cursor = db.rawQuery(query, null);

        if(cursor != null && cursor.moveToFirst()) {
            int playlistIdColumnIndex = cursor.getColumnIndex("playlistId");
            // Read with getInt and widened to long, so the returned id lies in int range.
            playlistId = cursor.getInt(playlistIdColumnIndex);
        }

        if (cursor != null) {
            cursor.close();
        }

        return playlistId;
    }

    @Override
    public boolean updatePosition(int position) {
        // Loads the stored playlist first; with nothing stored it returns false without writing,
        // otherwise the full row is rewritten with the new position.
        PlaylistVO playlistVO = getCurrentPlaylist();
        boolean result = false;

        if (playlistVO == null) {
            return result;
        }

        playlistVO.setPosition(position);
        result = insert(playlistVO);

        return result;
    }

}
