/*
 * Stores the last DJ song as JSON under an integer id. Upgrades step through each version after
 * oldVersion up to newVersion and apply any patch defined for that version. Only version 6 has a
 * patch: it drops and recreates the table, so rows stored before it are lost.
 */
package com.alrarix.playermanager.db.tables;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class LastDjSongTable extends BaseTable {

    public static final String TABLE = "last_dj_song";

    /**
     * Versions with no case fall through silently, so crossing only unpatched versions leaves the
     * table untouched.
     */
    private void applyPatch(SQLiteDatabase db, int version) {
        switch (version) {
            case 6:
                patch6(db);
                break;
        }
    }

    /**
     * The drop has to come first; otherwise the IF NOT EXISTS create would keep an old table as it
     * is.
     */
    private void patch6(SQLiteDatabase db) {
        String dropStatement = "DROP TABLE IF EXISTS " + TABLE;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(dropStatement);
        } else {
            SQLiteInstrumentation.execSQL(db, dropStatement);
        }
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
                + fields.json + " TEXT"
                + ")";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Starting at oldVersion + 1 skips patches the database already has. Example: going from 4
        // to 7 calls applyPatch for 5, 6 and 7, and only 6 acts; going from 6 or later does
        // nothing.
        for (int tempVersion = oldVersion + 1; tempVersion <= newVersion; tempVersion++) {
            applyPatch(db, tempVersion);
        }
    }

    public static final class fields {
        public static final String id = "id";
        public static final String json = "json";

        /**
         * Returns id then json, as a new array on each call.
         */
        public static String[] all() {
            return new String[]{id, json};
        }
    }
}
