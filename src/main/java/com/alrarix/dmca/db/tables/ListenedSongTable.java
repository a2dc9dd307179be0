/*
 * Supplies the SQL that creates the listened_songs table and the column names used to address it,
 * so the same field constants build the create statement and serve callers that read or write
 * rows. getCreateStatement is the override of BaseTable that returns the DDL.
 */
package com.alrarix.dmca.db.tables;

import com.alrarix.dbmetrics.tables.BaseTable;

public class ListenedSongTable extends BaseTable {

    public static final String TABLE = "listened_songs";

    @Override
    public String getCreateStatement() {
        // IF NOT EXISTS lets this run again without error once the table exists; TEXT UNIQUE on
        // phonogramId makes SQLite reject a second row with the same value unless the insert names
        // a conflict clause.
        String sb = "CREATE TABLE IF NOT EXISTS " + TABLE + "(" +
                fields.id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                fields.phonogramId + " TEXT UNIQUE," +
                fields.albumId + " TEXT," +
                fields.playTime + " INTEGER," +
                fields.timestamp + " INTEGER" +
                ")";
        return sb;
    }


    /**
     * Column names shared by the create statement and callers, so a rename here changes both
     * together.
     */
    public static final class fields {
        public static final String id = "id";
        public static final String phonogramId = "phonogramId";
        public static final String albumId = "albumId";
        public static final String playTime = "playTime";
        public static final String timestamp = "timestamp";

        /**
         * Builds a new array on each call in the same order as the create statement, so a caller
         * can change it without affecting other callers.
         */
        public static String[] all() {
            return new String[]{
                    id,
                    phonogramId,
                    albumId,
                    playTime,
                    timestamp
            };
        }
    }
}
