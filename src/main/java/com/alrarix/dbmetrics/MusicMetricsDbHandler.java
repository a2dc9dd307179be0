/*
 * Opens one shared SQLite database holding the music, radio, podcast and addon metrics tables, and
 * hands its lifecycle callbacks to a helper object for each table. Creation and upgrade call the
 * four helpers in the same fixed order, while a downgrade drops all four tables and rebuilds them
 * empty. The data access objects get the database through the synchronized getInstance, so all
 * callers share one helper.
 */
package com.alrarix.dbmetrics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.dbmetrics.tables.AddonMetricsTable;
import com.alrarix.dbmetrics.tables.MusicMetricsTable;
import com.alrarix.dbmetrics.tables.PodcastMetricsTable;
import com.alrarix.dbmetrics.tables.RadioMetricsTable;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class MusicMetricsDbHandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "music_metrics";
    /**
     * Raising this number makes the helper run onUpgrade on databases that already exist. A stored
     * version above it runs onDowngrade, which discards all rows.
     */
    public static final int DATABASE_VERSION = 8;
    private final Context context;
    private static MusicMetricsDbHandler instance;

    private MusicMetricsDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized MusicMetricsDbHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MusicMetricsDbHandler(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new MusicMetricsTable().onCreate(db);
        new RadioMetricsTable().onCreate(db);
        new PodcastMetricsTable().onCreate(db);
        new AddonMetricsTable().onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new MusicMetricsTable().onUpgrade(db, oldVersion, newVersion);
        new RadioMetricsTable().onUpgrade(db, oldVersion, newVersion);
        new PodcastMetricsTable().onUpgrade(db, oldVersion, newVersion);
        new AddonMetricsTable().onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped before being recreated so the create helpers start from nothing, and
        // any rows stored under the newer schema are lost.
        SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS music_metrics");
        SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS radio_metrics");
        SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS podcast_metrics");
        SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS addon_metrics");

        new MusicMetricsTable().onCreate(db);
        new RadioMetricsTable().onCreate(db);
        new PodcastMetricsTable().onCreate(db);
        new AddonMetricsTable().onCreate(db);
    }
}
