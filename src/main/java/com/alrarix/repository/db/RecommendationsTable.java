/*
 * Declares the recommendations table, holding one row per song and artist id pair, on top of
 * BaseTable's create and upgrade handling.
 */
package com.alrarix.repository.db;

import android.database.sqlite.SQLiteDatabase;

import com.alrarix.dbmetrics.tables.BaseTable;

public class RecommendationsTable extends BaseTable {
    public static final String TABLE_NAME = "recommendations";

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        onCreate(db);
    }

    @Override
    public String getCreateStatement() {
        // The UNIQUE constraint rejects a second row that has the same songId and artistId.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
               Fields.id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
               Fields.songId + " TEXT," +
               Fields.artistId + " TEXT," +
               "UNIQUE (" + Fields.songId + ", " + Fields.artistId + "))";
    }

    public static final class Fields {
        public static final String id = "id";
        public static final String songId = "songId";
        public static final String artistId = "artistId";
    }
}
