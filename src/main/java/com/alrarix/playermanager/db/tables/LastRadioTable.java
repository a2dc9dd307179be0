/*
 * Stores the last radio as an integer id, a text radioId and JSON. Upgrades walk each version
 * after oldVersion up to newVersion, and the only patch, for version 5, creates the table without
 * dropping anything. A database upgraded across version 5 therefore gains the table, and one
 * already at 5 or later is left alone.
 */
package com.alrarix.playermanager.db.tables;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class LastRadioTable extends BaseTable {

    public static final String TABLE = "last_radio";

    private void applyPatch(SQLiteDatabase db, int version) {
        switch (version) {
            // Only version 5 has work here.
            case 5:
                patch5(db);
                break;
        }
    }

    /**
     * Creates the table with IF NOT EXISTS, so rerunning it on a database that already has the
     * table changes nothing.
     */
    private void patch5(SQLiteDatabase db) {
        String createStatement = getCreateStatement();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createStatement);
        } else {
            SQLiteInstrumentation.execSQL(db, createStatement);
        }
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + "("
                + fields.id + " INTEGER PRIMARY KEY,"
                + fields.radioId + " TEXT,"
                + fields.json + " TEXT"
                + ")";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: an upgrade from 3 to 6 visits 4, 5 and 6, and only 5 creates the table.
        for (int tempVersion = oldVersion + 1; tempVersion <= newVersion; tempVersion++) {
            applyPatch(db, tempVersion);
        }
    }

    public static final class fields {
        public static final String id = "id";
        public static final String radioId = "radioId";
        public static final String json = "json";

        /**
         * Column order matches the CREATE statement.
         */
        public static String[] all() {
            return new String[]{id, radioId, json};
        }
    }
}
