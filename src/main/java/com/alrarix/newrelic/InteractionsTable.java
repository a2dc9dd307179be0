/*
 * Defines the single interactions table, with an autoincrement id, a name and a text column of
 * serialized attributes, and runs its CREATE statement through New Relic's SQLiteInstrumentation.
 */
package com.alrarix.newrelic;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
class InteractionsTable {

    static final String TABLE = "interactions";

    /**
     * IF NOT EXISTS lets one statement serve both creation and upgrade without failing on a table
     * that already exists.
     */
    private static String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + "(" +
                fields.id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                fields.name + " TEXT," +
                fields.values + " TEXT" +
                ");";
    }

    public void onCreate(SQLiteDatabase db) {
        String sql = getCreateStatement();
        Object execSQL$db = db;
        if (!(execSQL$db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) execSQL$db, sql);
        }
    }

    /**
     * Only reruns the create statement, so an existing table and its rows stay unchanged whatever
     * the old and new versions are.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = getCreateStatement();
        Object execSQL$db = db;
        if (!(execSQL$db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) execSQL$db, sql);
        }
    }

    /**
     * Column names shared with InteractionsDaoImp; the attributes column is named
     * serializedValues.
     */
    public static class fields {
        static final String id = "id";
        static final String name = "name";
        static final String values = "serializedValues";
    }
}
