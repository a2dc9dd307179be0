/*
 * Opens the app's single SQLite database, named playermanager, and hands schema work to the table
 * classes. getInstance builds one shared helper. onCreate asks each table to create itself on a
 * fresh database, and onUpgrade passes the old and new versions on to each table, so migration
 * logic lives in those table classes. The DAOs get their connections through this shared instance.
 */
package com.alrarix.playermanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.playermanager.db.tables.CurrentPlayerStatusTable;
import com.alrarix.playermanager.db.tables.CurrentPlaylistJsonTable;
import com.alrarix.playermanager.db.tables.DownloadErrorTable;
import com.alrarix.playermanager.db.tables.DownloadedTracksTable;
import com.alrarix.playermanager.db.tables.LastDjSongTable;
import com.alrarix.playermanager.db.tables.LastRadioTable;
import com.alrarix.playermanager.db.tables.PodcastTable;
import com.alrarix.playermanager.db.tables.SearchHistoryTable;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "playermanager";
    /**
     * Raising this number makes the framework call onUpgrade the next time an older database is
     * opened; for example, going from 9 to 10 gives every table oldVersion 9 and newVersion 10.
     */
    private static final int DATABASE_VERSION = 9;
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the context passed on the
     * first call is the one kept, and later contexts are ignored.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new CurrentPlaylistJsonTable().onCreate(db);
        new CurrentPlayerStatusTable().onCreate(db);
        new DownloadedTracksTable().onCreate(db);
        new LastRadioTable().onCreate(db);
        new LastDjSongTable().onCreate(db);
        new SearchHistoryTable().onCreate(db);
        new DownloadErrorTable().onCreate(db);
        new PodcastTable().onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new CurrentPlaylistJsonTable().onUpgrade(db, oldVersion, newVersion);
        new CurrentPlayerStatusTable().onUpgrade(db, oldVersion, newVersion);
        new DownloadedTracksTable().onUpgrade(db, oldVersion, newVersion);
        new LastRadioTable().onUpgrade(db, oldVersion, newVersion);
        new LastDjSongTable().onUpgrade(db, oldVersion, newVersion);
        new SearchHistoryTable().onUpgrade(db, oldVersion, newVersion);
        new DownloadErrorTable().onUpgrade(db, oldVersion, newVersion);
        new PodcastTable().onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades are ignored instead of failing
    }
}
