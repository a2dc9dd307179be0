/*
 * Keeps each downloaded track as a JSON text blob keyed by its phonogramId, so a phonogram can
 * appear only once. Column names live in the nested fields class.
 */
package com.alrarix.playermanager.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class DownloadedTracksTable extends BaseTable {

    public static final String TABLE = "downloaded_tracks";

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + "("
                + fields.phonogramId + " INTEGER PRIMARY KEY,"
                + fields.trackJson + " TEXT"
                + ")";
    }

    /**
     * Upgrades only add the table if it is absent; stored tracks are kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public static final class fields {
        public static final String phonogramId = "phonogramId";
        public static final String trackJson = "trackJson";

        /**
         * Returns both column names, key first.
         */
        public static String[] all() {
            return new String[]{phonogramId, trackJson};
        }
    }
}
