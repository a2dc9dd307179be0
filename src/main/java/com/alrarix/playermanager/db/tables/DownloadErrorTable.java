/*
 * Records download failures per phonogram: a retry count and an error message, keyed by
 * phonogramId. Because phonogramId is the primary key, each phonogram has at most one error row.
 */
package com.alrarix.playermanager.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class DownloadErrorTable extends BaseTable {

    public static final String TABLE = "download_errors";

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + "("
                + fields.phonogramId + " INTEGER PRIMARY KEY,"
                + fields.retryCount + " INTEGER,"
                + fields.errorMessage + " TEXT"
                + ")";
    }

    /**
     * Only creates the table when it is missing; existing error rows survive every upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public static final class fields {
        public static final String phonogramId = "phonogramId";
        public static final String retryCount = "retryCount";
        public static final String errorMessage = "errorMessage";

        /**
         * Returns the columns in the same order as the CREATE statement, as a new array each time.
         */
        public static String[] all() {
            return new String[]{phonogramId, retryCount, errorMessage};
        }
    }
}
