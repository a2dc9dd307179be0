/*
 * Keeps the last Radio in the last_radio table as JSON, with its id also copied into a separate
 * radioId column. insert always writes row id 1 with replace on conflict, so each call overwrites
 * the previous entry. get parses the first row, or returns null. Unlike LastDjSongDaoImpl, this
 * class does not extend BaseDaoImpl, and delete does not check whether the table exists.
 */
package com.alrarix.playermanager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.models.Radio;
import com.alrarix.playermanager.db.DbHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class LastRadioDaoImpl implements LastRadioDao {

    /**
     * Every insert uses this same id.
     */
    private static final int LAST_RADIO_ID = 1;

    private final SQLiteOpenHelper dbHelper;

    public LastRadioDaoImpl(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    @Override
    public Radio get() {
        String query = "SELECT * FROM last_radio";

        Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), query, null);
        Radio radio = null;

        // A null cursor or an empty table leaves the result null.
        if (cursor != null && cursor.moveToFirst()) {
            String json = cursor.getString(cursor.getColumnIndex("json"));
            radio = Radio.fromJson(json);
        }

        if (cursor != null) {
            cursor.close();
        }

        return radio;
    }

    @Override
    public boolean insert(Radio radio) {
        // A fixed id keeps a single row, replaced on each insert
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", LAST_RADIO_ID);
        // The radio id is kept in its own column as well as inside the JSON.
        contentValues.put("radioId", radio.getId());
        contentValues.put("json", radio.toJson());
        long newId = SQLiteInstrumentation.insertWithOnConflict(dbHelper.getWritableDatabase(), "last_radio",
                null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return newId > 0;
    }

    @Override
    public boolean delete() {
        // Deletes all rows; returns false when nothing was removed.
        int deleteRows = SQLiteInstrumentation.delete(dbHelper.getWritableDatabase(), "last_radio", null, null);
        if (deleteRows > 0) {
            return true;
        }

        return false;
    }
}
