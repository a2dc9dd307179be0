/*
 * Base for table definitions: subclasses supply a CREATE statement that onCreate executes through
 * SQLiteInstrumentation, while onUpgrade does nothing unless a subclass overrides it.
 */
package com.alrarix.dbmetrics.tables;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public abstract class BaseTable {

    public abstract String getCreateStatement();

    public void onCreate(SQLiteDatabase database) {
        String CREATE = getCreateStatement();
        if (!(database instanceof SQLiteDatabase)) {
            database.execSQL(CREATE);
        } else {
            SQLiteInstrumentation.execSQL(database, CREATE);
        }
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
