/*
 * Opens the SQLite database named dmca at version 1 through a single shared helper. When the
 * database is first created, the helper builds the listened song table and the skip table. Both
 * SQLite DAOs get this helper through getInstance, so they work on the same database.
 */
package com.alrarix.dmca.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.dmca.db.tables.ListenedSongTable;
import com.alrarix.dmca.db.tables.SkipTable;

public class DmcaDbHandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "dmca";
    private static final int DATABASE_VERSION = 1;

    private static DmcaDbHandler instance;


    private DmcaDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Synchronized so that concurrent first calls create only one helper. The context passed on
     * the first call is the one kept, and contexts from later calls are ignored.
     */
    public static synchronized DmcaDbHandler getInstance(Context context) {
        if (instance == null) {
            instance = new DmcaDbHandler(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new ListenedSongTable().onCreate(db);
        new SkipTable().onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
