/*
 * SQLite helper for the recommendations data, reached through a synchronized, lazily created
 * singleton. Table creation and upgrades are delegated to a new RecommendationsTable each time.
 */
package com.alrarix.repository.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecommendationsDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static RecommendationsDbHelper instance;

    public RecommendationsDbHelper(Context context) {
        // The database file takes the table name as its name, at schema version 1.
        super(context, RecommendationsTable.TABLE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first caller's Context is used, because later calls return the existing instance.
     */
    public static synchronized RecommendationsDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RecommendationsDbHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        new RecommendationsTable().onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        new RecommendationsTable().onUpgrade(sqLiteDatabase, i, i1);
    }
}
