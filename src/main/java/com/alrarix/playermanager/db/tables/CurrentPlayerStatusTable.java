/*
 * Holds the player's shuffle and repeat states as integer columns keyed by an integer id. The
 * nested fields class supplies the column names, which both the CREATE statement and the column
 * list use.
 */
package com.alrarix.playermanager.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class CurrentPlayerStatusTable extends BaseTable {

    public static final String TABLE = "current_player_status";

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + "("
                + fields.id + " INTEGER PRIMARY KEY,"
                + fields.shuffleStatus + " INTEGER,"
                + fields.repeatStatus + " INTEGER"
                + ")";
    }

    /**
     * Upgrading reruns the IF NOT EXISTS create, so an existing table keeps its rows and columns,
     * and a missing one is added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public static final class fields {
        public static final String id = "id";
        public static final String shuffleStatus = "shuffleStatus";
        public static final String repeatStatus = "repeatStatus";

        /**
         * Returns a new array on each call, in declaration order, suitable as a query projection.
         */
        public static String[] all() {
            return new String[]{id, shuffleStatus, repeatStatus};
        }
    }
}
