/*
 * Stores listened songs in the listened_songs table of the shared dmca database and maps each row
 * to a ListenedSong by column name. Every query and write goes through the SQLiteInstrumentation
 * wrappers, which receive the database and the same arguments the plain call would take. Reads
 * close their cursor before returning. The purge and the total play time both load all rows
 * through getAll and then work on that list, and the purge issues one delete for each expired row.
 */
package com.alrarix.dmca.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.alrarix.dmca.db.DmcaDbHandler;
import com.alrarix.dmca.db.model.ListenedSong;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ListenedSongDaoImp implements ListenedSongDao {

    private static final int ONE_HOUR_MS = 3600000;

    private DmcaDbHandler dmcaDbHandler;

    public ListenedSongDaoImp(Context context) {
        this.dmcaDbHandler = DmcaDbHandler.getInstance(context);
    }

    private ListenedSong fromCursor(Cursor cursor) {
        ListenedSong listenedSong = new ListenedSong();
        // Columns are looked up by name, so the column order of SELECT * does not matter.
        listenedSong.setId(cursor.getInt(cursor.getColumnIndex("id")));
        listenedSong.setPhonogramId(cursor.getString(cursor.getColumnIndex("phonogramId")));
        listenedSong.setAlbumId(cursor.getString(cursor.getColumnIndex("albumId")));
        listenedSong.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        listenedSong.setPlayTime(cursor.getInt(cursor.getColumnIndex("playTime")));

        return listenedSong;
    }

    @Override
    public boolean delete(ListenedSong song) {
        // Matches on the row id, so the song must carry the id read back from the table. A song
        // whose id matches no row deletes nothing and returns false.
        String whereClause = "id=" + song.getId();

        SQLiteDatabase database = dmcaDbHandler.getWritableDatabase();
        // The instanceof test is true for any non-null database, so the instrumented call is the
        // branch taken.
        int result = !(database instanceof SQLiteDatabase) ? database.delete("listened_songs", whereClause, null) : SQLiteInstrumentation.delete(database, "listened_songs", whereClause, null);

        return result > 0;
    }

    @Override
    public boolean deleteAll() {
        final String whereClause = null;
        final String[] whereArgs = null;

        SQLiteDatabase database = dmcaDbHandler.getWritableDatabase();
        // A null where clause deletes every row in the table.
        int result = !(database instanceof SQLiteDatabase) ? database.delete("listened_songs", whereClause, whereArgs) : SQLiteInstrumentation.delete(database, "listened_songs", whereClause, whereArgs);

        return result > 0;
    }

    @Override
    public boolean deleteOneHourOldSongs(long timestamp) {
        boolean deleteSomething = false;

        // getAll returns a fresh list that is not tied to the table, so deleting rows while
        // looping over it is unaffected.
        List<ListenedSong> songs = getAll();
        for (ListenedSong song : songs) {
            // Deletes rows stamped more than ONE_HOUR_MS before timestamp. With a timestamp of
            // 7,200,001, a row at 3,600,000 is deleted and a row at 3,600,001 is kept.
            if (timestamp > song.getTimestamp() + ONE_HOUR_MS) {
                if (delete(song)) {
                    deleteSomething = true;
                }
            }
        }
        return deleteSomething;
    }

    @Override
    public List<ListenedSong> getAll() {

        final String sql = "SELECT * FROM listened_songs";
        SQLiteDatabase database = dmcaDbHandler.getReadableDatabase();
        Cursor cursor = !(database instanceof SQLiteDatabase) ? database.rawQuery(sql, null) : SQLiteInstrumentation.rawQuery(database, sql, null);

        List<ListenedSong> result = new ArrayList<>();
        // The null check guards the loop. With no ORDER BY, rows come back in whatever order
        // SQLite returns them.
        while (cursor != null && cursor.moveToNext()) {
            ListenedSong listenedSong = fromCursor(cursor);
            result.add(listenedSong);
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    @Override
    public int getAllSongsTotalPlayTime() {

        int total = 0;
        List<ListenedSong> songs = getAll();
        for (ListenedSong song : songs) {
            total += song.getPlayTime();
        }

        return total;
    }

    @Override
    @Nullable
    public ListenedSong getByPhonogramId(String phonogramId) {
        final String sql = "SELECT * FROM listened_songs WHERE phonogramId=?";
        // String.valueOf turns a null id into the text "null", so a null argument looks up that
        // literal value instead of failing.
        final String[] selectionArgs = {String.valueOf(phonogramId)};

        SQLiteDatabase database = dmcaDbHandler.getReadableDatabase();
        Cursor cursor = !(database instanceof SQLiteDatabase) ? database.rawQuery(sql, selectionArgs) : SQLiteInstrumentation.rawQuery(database, sql, selectionArgs);
        ListenedSong listenedSong = null;

        if (cursor != null) {
            // Only the first matching row is read, and any further rows with the same phonogram id
            // are ignored.
            if (cursor.moveToFirst()) {
                listenedSong = fromCursor(cursor);
            }

            cursor.close();
        }

        return listenedSong;
    }

    @Override
    public boolean insert(ListenedSong song) {

        ContentValues values = new ContentValues();
        values.put("phonogramId", song.getPhonogramId());
        values.put("albumId", song.getAlbumId());
        values.put("playTime", song.getPlayTime());
        values.put("timestamp", song.getTimestamp());

        SQLiteDatabase database = dmcaDbHandler.getWritableDatabase();
        // CONFLICT_REPLACE replaces the row that breaks a table constraint instead of failing;
        // which columns carry constraints is decided where the table is created. The id is not
        // written, so SQLite assigns it, and the song object's id is left unchanged.
        long insertResult = !(database instanceof SQLiteDatabase) ? database.insertWithOnConflict("listened_songs", null, values, SQLiteDatabase.CONFLICT_REPLACE) : SQLiteInstrumentation.insertWithOnConflict(database, "listened_songs", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        // insertWithOnConflict returns the new row id, or -1 on error, so any positive value means
        // the insert succeeded.
        return insertResult > 0;
    }
}
