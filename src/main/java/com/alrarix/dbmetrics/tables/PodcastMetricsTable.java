/*
 * Defines the podcast_metrics table: an autoincrement id, episode and podcast details, played
 * durations, network and streaming types, and the ongoing and device flags. fields holds the
 * column names, and onUpgrade reuses the CREATE statement to add the table when it is missing.
 */
package com.alrarix.dbmetrics.tables;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class PodcastMetricsTable extends BaseTable {

    public static final String TABLE = "podcast_metrics";

    @Override
    public String getCreateStatement() {
        // IF NOT EXISTS lets the same statement run from both onCreate and onUpgrade without
        // failing on an existing table; device defaults to 1 when an insert leaves it out.
        return "CREATE TABLE IF NOT EXISTS podcast_metrics(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "idEpisode INTEGER," +
                "idPodcast INTEGER," +
                "timestamp INTEGER," +
                "datePodcast INTEGER," +
                "namePodcast TEXT," +
                "categoryPodcast TEXT," +
                "nameEpisode TEXT," +
                "durationEpisode TEXT," +
                "durationPlayed TEXT," +
                "netType INTEGER," +
                "ongoing INTEGER," +
                "device INTEGER DEFAULT 1, " +
                "streamingType INTEGER" +
                ")";
    }

    /**
     * Only creates the table when it is absent, e.g. a database that predates it; on an existing
     * table the statement does nothing, so columns added to the CREATE text do not reach tables
     * that already exist.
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
     * Each constant is spelled exactly as its column in the CREATE statement.
     */
    public static final class fields {
        public static final String id = "id";
        public static final String idEpisode = "idEpisode";
        public static final String idPodcast = "idPodcast";
        public static final String timestamp = "timestamp";
        public static final String datePodcast = "datePodcast";
        public static final String namePodcast = "namePodcast";
        public static final String categoryPodcast = "categoryPodcast";
        public static final String nameEpisode = "nameEpisode";
        public static final String durationEpisode = "durationEpisode";
        public static final String durationPlayed = "durationPlayed";
        public static final String netType = "netType";
        public static final String ongoing = "ongoing";
        public static final String streamingType = "streamingType";
        public static final String device = "device";
    }

}
