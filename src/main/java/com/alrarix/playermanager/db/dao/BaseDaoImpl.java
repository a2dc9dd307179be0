/*
 * Shared helper for the DAOs that checks whether a table is present before they create, write or
 * delete rows.
 */
package com.alrarix.playermanager.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class BaseDaoImpl {

    /**
     * Looks the name up in sqlite_master and returns true when at least one row matches; a null
     * cursor or no match gives false, and the cursor is closed on both paths.
     */
    public static boolean tableExists(SQLiteOpenHelper sqLiteOpenHelper, String tableName) {
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        String query = "SELECT DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        String[] args = new String[]{String.valueOf(tableName)};
        Cursor cursor = db instanceof SQLiteDatabase ? SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, args) : db.rawQuery(query, args);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

}
