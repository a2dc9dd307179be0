/*
 * Remembers the most recent radio as one row of last_radio, holding the radio's id and its JSON.
 * Each insert uses the fixed id 1 with CONFLICT_REPLACE, so a new radio overwrites the previous
 * one. get rebuilds a Radio from the JSON column only, or returns null when nothing is stored.
 * delete empties the table and returns false if it was already empty.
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

@Instrumented
public class LastRadioDaoJson implements LastRadioDao {
    private static final int LAST_RADIO_ID = 1;

    private SQLiteOpenHelper dbHelper;

    public LastRadioDaoJson(Context context) {
        this.dbHelper = DbHelper.getInstance(context);
    }

    @Override
    public boolean insert(Radio radio) {
        ContentValues values = new ContentValues();
        values.put("id", LAST_RADIO_ID);
        // radioId is written beside the JSON, but get reads only the json column.
        values.put("radioId", radio.getId());
        values.put("json", radio.toJson());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long result = db.insertWithOnConflict("last_radio", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return result > 0;
    }

    @Override
    public boolean delete() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deletedRows = db.delete("last_radio", null, null);
        return deletedRows > 0;
    }

    @Override
    public Radio get() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String query = "SELECT * FROM last_radio";
        Cursor cursor = db.rawQuery(query, null);
        Radio radio = null;

        // On an empty table moveToFirst is false and get returns null.
        if (cursor != null && cursor.moveToFirst()) {
            int jsonIndex = cursor.getColumnIndex("json");
            String json = cursor.getString(jsonIndex);

            radio = Radio.fromJson(json);
        }

        if (cursor != null) {
            cursor.close();
        }

        return radio;
    }
}
