/*
 * Keeps the player's shuffle and repeat status in the current_player_status table of the shared
 * database. Every write uses id 1 with replace-on-conflict, reads take only the first row, and
 * insert creates the table first if it is absent.
 */
package com.alrarix.playermanager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.models.CurrentPlayerStatus;
import com.alrarix.playermanager.db.DbHelper;
import com.alrarix.playermanager.db.tables.CurrentPlayerStatusTable;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class CurrentPlayerStatusDaoImpl extends BaseDaoImpl implements CurrentPlayerStatusDao {

    private final SQLiteOpenHelper dbHelper;
    /**
     * Fixed id so every insert targets the same row; with CONFLICT_REPLACE a conflicting row is
     * overwritten rather than duplicated.
     */
    private static final int CURRENT_PLAYER_STATUS_ID = 1;

    public CurrentPlayerStatusDaoImpl(Context context) {
        this.dbHelper = DbHelper.getInstance(context);
    }

    @Override
    public CurrentPlayerStatus get() {
        CurrentPlayerStatus currentPlayerStatus = null;
        String query = "SELECT * FROM current_player_status";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The query goes through the instrumentation wrapper when db is a SQLiteDatabase and
        // directly otherwise; the same pattern repeats for each database call below.
        Cursor cursor = db instanceof SQLiteDatabase ? SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null) : db.rawQuery(query, null);

        // Only the first row is read; an empty table yields null, so callers must handle a missing
        // status.
        if (cursor != null && cursor.moveToFirst()) {
            currentPlayerStatus = new CurrentPlayerStatus();
            currentPlayerStatus.setShuffleStatus(cursor.getInt(cursor.getColumnIndex("shuffleStatus")));
            currentPlayerStatus.setRepeatStatus(cursor.getInt(cursor.getColumnIndex("repeatStatus")));
        }
        if (cursor != null)
            cursor.close();

        return currentPlayerStatus;
    }

    @Override
    public boolean insert(CurrentPlayerStatus currentPlayerStatus) {
        // Checks for the table first so a write still works when it is absent, creating it from
        // CurrentPlayerStatusTable's statement.
        if (!tableExists(dbHelper, "current_player_status")) {
            createTable();
        }

        ContentValues values = new ContentValues();
        values.put("id", CURRENT_PLAYER_STATUS_ID);
        values.put("repeatStatus", currentPlayerStatus.getRepeatStatus());
        values.put("shuffleStatus", currentPlayerStatus.getShuffleStatus());
        long inserted;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        inserted = db instanceof SQLiteDatabase ? SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "current_player_status", null, values, SQLiteDatabase.CONFLICT_REPLACE) : db.insertWithOnConflict("current_player_status", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure, so any positive row id counts as success.
        return inserted > 0;
    }

    private void createTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String query = new CurrentPlayerStatusTable().getCreateStatement();
        if (db instanceof SQLiteDatabase)
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, query);
        else
            db.execSQL(query);
    }

    @Override
    public boolean delete() {
        // With a missing table nothing is deleted and false is returned; otherwise every row is
        // targeted, and the result is true only when the delete call reports a positive count.
        if (tableExists(dbHelper, "current_player_status")) {
            long deleted = 0;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            deleted = db instanceof SQLiteDatabase ? SQLiteInstrumentation.delete((SQLiteDatabase) db, "current_player_status", null, null) : db.delete("current_player_status", null, null);
            if (deleted > 0) {
                return true;
            }
        }
        return false;
    }
}
