/*
 * Stores the player's repeat and shuffle settings as one row of the current_player_status SQLite
 * table. Every write uses the fixed id 1 with CONFLICT_REPLACE, so saving again overwrites the
 * earlier row instead of adding one. get reads the first row back, or returns null when the table
 * is empty. delete clears the table, so a later get returns null until insert runs again.
 */
package com.alrarix.playermanager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.models.CurrentPlayerStatus;
import com.alrarix.playermanager.db.DbHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class CurrentPlayerStatusDaoImp implements CurrentPlayerStatusDao {
    /**
     * Key used by every insert; replacing on it means the last settings saved are the ones get
     * returns.
     */
    private static final int CURRENT_PLAYER_STATUS_ID = 1;

    private SQLiteOpenHelper dbHelper;

    public CurrentPlayerStatusDaoImp(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Uses the shared DbHelper instance; the other constructor lets a caller supply a different
     * helper.
     */
    public CurrentPlayerStatusDaoImp(Context context) {
        this.dbHelper = DbHelper.getInstance(context);
    }

    @Override
    public boolean insert(CurrentPlayerStatus currentPlayerStatus) {
        ContentValues values = new ContentValues();
        values.put("id", CURRENT_PLAYER_STATUS_ID);
        values.put("repeatStatus", currentPlayerStatus.getRepeatStatus());
        values.put("shuffleStatus", currentPlayerStatus.getShuffleStatus());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // insertWithOnConflict returns the row id, or -1 on error, so result > 0 is false when the
        // write fails.
        long result = db.insertWithOnConflict("current_player_status", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return result > 0;
    }

    @Override
    public CurrentPlayerStatus get() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String query = "SELECT * FROM current_player_status";
        Cursor cursor = db.rawQuery(query, null);
        CurrentPlayerStatus status = null;

        // moveToFirst is false on an empty table, which leaves status null.
        if (cursor != null && cursor.moveToFirst()) {
            status = new CurrentPlayerStatus();

            status.setShuffleStatus(cursor.getInt(cursor.getColumnIndex("shuffleStatus")));
            status.setRepeatStatus(cursor.getInt(cursor.getColumnIndex("repeatStatus")));
        }

        if (cursor != null) {
            cursor.close();
        }

        return status;
    }

    @Override
    public boolean delete() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every row; the result is false if the table was already
        // empty.
        int deletedRows = db.delete("current_player_status", null, null);
        return deletedRows > 0;
    }
}
