/*
 * Stores a playlist as JSON text next to its integer playlistId, in rows keyed by an integer id.
 * Column names come from the nested fields class, which the CREATE statement also uses.
 */
package com.alrarix.playermanager.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class CurrentPlaylistJsonTable extends BaseTable {

    public static final String TABLE = "current_playlist_json";

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + "("
                + fields.id + " INTEGER PRIMARY KEY,"
                + fields.playlistId + " INTEGER,"
                + fields.json + " TEXT"
                + ")";
    }

    /**
     * Reruns the IF NOT EXISTS create, so upgrades never change or clear an existing table,
     * whatever the version numbers.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public static final class fields {
        public static final String id = "id";
        public static final String playlistId = "playlistId";
        public static final String json = "json";

        /**
         * Lists the three columns in table order.
         */
        public static String[] all() {
            return new String[]{id, playlistId, json};
        }
    }
}
