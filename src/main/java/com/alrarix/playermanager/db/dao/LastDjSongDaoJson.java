/*
 * Remembers the most recent DJ song as JSON in a single row of last_dj_song. Each insert uses the
 * fixed id 1 with CONFLICT_REPLACE, so a new song overwrites the previous one. get parses the
 * stored JSON into a DjSong or returns null when nothing is stored. delete empties the table and
 * returns false if it was already empty.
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

@Instrumented
public class LastDjSongDaoJson implements LastDjSongDao {
    private static final int LAST_DJ_ID = 1;

    private SQLiteOpenHelper dbHelper;

    public LastDjSongDaoJson(Context context) {
        this.dbHelper = DbHelper.getInstance(context);
    }

    @Override
    public boolean insert(DjSong djSong) {
        ContentValues values = new ContentValues();
        // The same key on every write keeps replacing one row.
        values.put("id", LAST_DJ_ID);
        values.put("json", djSong.toJson());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long result = db.insertWithOnConflict("last_dj_song", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return result > 0;
    }

    @Override
    public boolean delete() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deletedRows = db.delete("last_dj_song", null, null);
        return deletedRows > 0;
    }

    @Override
    public DjSong get() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String query = "SELECT * FROM last_dj_song";
        Cursor cursor = db.rawQuery(query, null);
        DjSong djSong = null;

        // On an empty table moveToFirst is false and get returns null.
        if (cursor != null && cursor.moveToFirst()) {
            int jsonIndex = cursor.getColumnIndex("json");
            String json = cursor.getString(jsonIndex);

            djSong = DjSong.fromJson(json);
        }

        if (cursor != null) {
            cursor.close();
        }

        return djSong;
    }
}
