/*
 * Defines the music_metrics table: its CREATE statement, the column names in fields, and an
 * upgrade step that adds the ongoing column to tables made before that column existed.
 */
package com.alrarix.dbmetrics.tables;

import android.database.sqlite.SQLiteDatabase;

import com.alrarix.common.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class MusicMetricsTable extends BaseTable {
    public static final String TABLE = "music_metrics";

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Runs for any upgrade whose target is version 5 or higher, whatever oldVersion is. On
        // later upgrades, or on tables created with ongoing already present, the ALTER fails
        // because the column exists, and the catch logs it so the upgrade continues.
        if (newVersion >= 5) {
                try {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.execSQL(("ALTER TABLE " + TABLE + " ADD COLUMN " + fields.ongoing + " INTEGER default 0"));
                    } else {
                        SQLiteInstrumentation.execSQL(database, ("ALTER TABLE " + TABLE + " ADD COLUMN " + fields.ongoing + " INTEGER default 0"));
                    }
                } catch (Exception e){
                    GeneralLog.e(e);
                }
        }
    }

    @Override
    public String getCreateStatement() {
        // The literal table and column names here must stay equal to TABLE and the fields
        // constants that queries use.
        return "CREATE TABLE IF NOT EXISTS music_metrics(id INTEGER PRIMARY KEY AUTOINCREMENT,duration INTEGER,device INTEGER DEFAULT 1, date TEXT,idPhonogram INTEGER,netType INTEGER,streamingType INTEGER,ongoing INTEGER,event TEXT)";
    }

    /**
     * Column names matching the CREATE statement, for building queries and ContentValues.
     */
    public static final class fields {
        public static final String id = "id";
        public static final String idPhonogram = "idPhonogram";
        public static final String date = "date";
        public static final String duration = "duration";
        public static final String netType = "netType";
        public static final String streamingType = "streamingType";
        public static final String ongoing = "ongoing";
        public static final String event = "event";
        public static final String device = "device";
    }
}
