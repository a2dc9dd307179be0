/*
 * Keeps search history entries as JSON with an integer type, keyed by a text id, so a repeated id
 * maps to a single row. Unlike the version-stepping tables, its upgrade ignores the version
 * numbers and only ensures the table exists.
 */
package com.alrarix.playermanager.db.tables;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class SearchHistoryTable extends BaseTable {

    public static final String TABLE = "search_history";

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        // The id column is TEXT here, unlike the integer keys used by the other tables.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + "("
                + fields.id + " TEXT PRIMARY KEY,"
                + fields.type + " INTEGER,"
                + fields.json + " TEXT"
                + ")";
    }

    /**
     * Runs on every upgrade, whatever the versions; IF NOT EXISTS keeps existing history, and a
     * non-null db runs the statement through SQLiteInstrumentation.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String createStatement = getCreateStatement();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createStatement);
        } else {
            SQLiteInstrumentation.execSQL(db, createStatement);
        }
    }

    public static final class fields {
        public static final String id = "id";
        public static final String type = "type";
        public static final String json = "json";

        /**
         * Returns id, type and json as a new array.
         */
        public static String[] all() {
            return new String[]{id, type, json};
        }
    }
}
