/*
 * Opens the local SQLite database that stores search history, at version 1, with a single table.
 * Each row holds a type, an id and a data text under an autoincrement key. The table is created
 * through an instrumentation wrapper around execSQL, and the inner entry class supplies the table
 * and column names.
 */
package com.alrarix.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class SearchHistoryDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "PredictiveSearchHistory.db";
    private static final int DATABASE_VERSION = 1;

    public SearchHistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _ID comes from BaseColumns. All three data columns are NOT NULL, so an insert that
        // leaves any of them out fails.
        final String SQL_CREATE_TABLE = "CREATE TABLE " + SearchHistoryEntry.TABLE_NAME + " (" +
                SearchHistoryEntry._ID +  " INTEGER PRIMARY KEY AUTOINCREMENT" +
                "," + SearchHistoryEntry.COLUMN_DATA_TYPE + " TEXT NOT NULL" +
                "," + SearchHistoryEntry.COLUMN_DATA_ID + " TEXT NOT NULL" +
                "," + SearchHistoryEntry.COLUMN_DATA + " TEXT NOT NULL" +
                " )";

        SQLiteInstrumentation.execSQL(sqLiteDatabase, SQL_CREATE_TABLE);
    }

    /**
     * A version change leaves the existing table and its rows untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Holds only name constants, and its private constructor keeps it from being instantiated
     * elsewhere.
     */
    public class SearchHistoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "searchHistory";
        public static final String COLUMN_DATA_TYPE = "data_type";
        public static final String COLUMN_DATA_ID = "data_id";
        public static final String COLUMN_DATA = "data";

        private SearchHistoryEntry() {
        }
    }
}
