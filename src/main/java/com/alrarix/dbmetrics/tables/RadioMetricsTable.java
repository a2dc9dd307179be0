/*
 * Defines the radio_metrics table that RadioMetricsDao reads and writes, with timestamp as the
 * primary key. fields gives the column names the DAO uses for queries, and onUpgrade reuses the
 * CREATE statement to add the table when it is missing.
 */
package com.alrarix.dbmetrics.tables;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class RadioMetricsTable extends BaseTable {

    public static final String TABLE = "radio_metrics";

    @Override
    public String getCreateStatement() {
        // timestamp is the primary key, so there is at most one row per timestamp; RadioMetricsDao
        // relies on this for replace-on-insert and for deleting by timestamp. Unlike the other
        // tables, device has no default value.
        return "CREATE TABLE IF NOT EXISTS radio_metrics(" +
                "timestamp INTEGER PRIMARY KEY," +
                "id INTEGER," +
                "action INTEGER," +
                "netType INTEGER," +
                "name TEXT," +
                "dial TEXT," +
                "band TEXT," +
                "image TEXT," +
                "streamType TEXT," +
                "date TEXT," +
                "duration INTEGER," +
                "device INTEGER," +
                "ongoing INTEGER" +
                ")";
    }

    /**
     * Only creates the table when it is missing; an existing radio_metrics table keeps its current
     * columns unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        String CREATE = getCreateStatement();
        if (!(database instanceof SQLiteDatabase)) {
            database.execSQL(CREATE);
        } else {
            SQLiteInstrumentation.execSQL(database, CREATE);
        }
    }

    /**
     * Each name must stay equal to its column in the CREATE statement, since the DAO looks columns
     * up by these strings.
     */
    public static final class fields {
        public static final String timestamp = "timestamp";
        public static final String id = "id";
        public static final String action = "action";
        public static final String netType = "netType";
        public static final String name = "name";
        public static final String dial = "dial";
        public static final String band = "band";
        public static final String image = "image";
        public static final String streamType = "streamType";
        public static final String date = "date";
        public static final String duration = "duration";
        public static final String device = "device";
        public static final String ongoing = "ongoing";
    }

}
