/*
 * Process-wide SQLite open helper for the "newrelicinteractions" database at schema version 1,
 * handing table creation and upgrades to InteractionsTable.
 */
package com.alrarix.newrelic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class InteractionsDb extends SQLiteOpenHelper {

    private static InteractionsDb instance;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "newrelicinteractions";

    private InteractionsDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized lazy singleton: the first caller's context builds the helper and later contexts
     * are ignored, so all DAOs share one instance.
     */
    public static synchronized InteractionsDb getInstance(Context context){
        if(instance==null){
            instance = new InteractionsDb(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new InteractionsTable().onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new InteractionsTable().onUpgrade(db, oldVersion, newVersion);
    }


}
