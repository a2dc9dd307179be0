/*
 * Defines the shape each app table shares: a table name, a CREATE statement and an upgrade step,
 * with onCreate running that statement through the SQLiteInstrumentation wrapper.
 */
package com.alrarix.playermanager.db.tables;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public abstract class BaseTable {

    public abstract String getTableName();

    public abstract String getCreateStatement();

    /**
     * For any non-null db the statement goes through SQLiteInstrumentation.execSQL; the statement
     * text comes from the subclass.
     */
    public void onCreate(SQLiteDatabase db) {
        String createStatement = getCreateStatement();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createStatement);
        } else {
            SQLiteInstrumentation.execSQL(db, createStatement);
        }
    }

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
