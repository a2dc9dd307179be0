/*
 * Keeps the last DjSong as JSON in the last_dj_song table. insert always writes row id 1 with
 * replace on conflict, so each call overwrites what the previous one wrote. get parses the first
 * row back, or returns null when nothing is stored. delete first checks through the inherited
 * tableExists that the table is present.
 */
package com.alrarix.playermanager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.models.DjSong;
import com.alrarix.playermanager.db.DbHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class LastDjSongDaoImpl extends BaseDaoImpl implements LastDjSongDao {

    /**
     * Every insert uses this same id.
     */
    private static final int LAST_DJ_ID = 1;

    private final SQLiteOpenHelper dbHelper;

    public LastDjSongDaoImpl(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    @Override
    public DjSong get() {
        String query = "SELECT * FROM last_dj_song";

        Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), query, null);
        DjSong djSong = null;

        // A null cursor or an empty table leaves the result null.
        if (cursor != null && cursor.moveToFirst()) {
            String json = cursor.getString(cursor.getColumnIndex("json"));
            djSong = DjSong.fromJson(json);
        }

        if (cursor != null) {
            cursor.close();
        }

        return djSong;
    }

    @Override
    public boolean insert(DjSong dj) {
        // A fixed id keeps a single row, replaced on each insert
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", LAST_DJ_ID);
        contentValues.put("json", dj.toJson());
        // insertWithOnConflict returns -1 on failure, so that case gives false.
        long newId = SQLiteInstrumentation.insertWithOnConflict(dbHelper.getWritableDatabase(), "last_dj_song",
                null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return newId > 0;
    }

    @Override
    public boolean delete() {
        // False when the table is missing or already has no rows.
        if (tableExists(dbHelper, "last_dj_song")) {
            int deleteRows = SQLiteInstrumentation.delete(dbHelper.getWritableDatabase(), "last_dj_song", null, null);
            if (deleteRows > 0) {
                return true;
            }
        }

        return false;
    }
}
