/*
 * Creates and opens the local SQLite search-history database at version 1. It has one table, whose
 * rows hold an auto-increment id plus required text columns for a type, an id and the data.
 * SearchHistoryEntry supplies the table and column names. The table is built only when the
 * database is first created, and the upgrade and downgrade hooks change nothing.
 */
package com.alrarix.utils

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation

/**
 * the database object for the predictive search history data
 */
@Instrumented
class SearchHistoryDbHelper(context: Context?) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * SQLiteOpenHelper calls this only when the database does not exist yet.
     */
    override fun onCreate(db: SQLiteDatabase) {

        // Create a String that contains the SQL statement to create the table
        val sqlCreateEntries = "CREATE TABLE ${SearchHistoryEntry.TABLE_NAME} (" +
                "${BaseColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT," +
                "${SearchHistoryEntry.COLUMN_DATA_TYPE} TEXT NOT NULL" +
                ",${SearchHistoryEntry.COLUMN_DATA_ID} TEXT NOT NULL" +
                ",${SearchHistoryEntry.COLUMN_DATA} TEXT NOT NULL" +
                " )"

        //execute the SQL query statement
        if (db is SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(db, sqlCreateEntries)
        } else {
            db.execSQL(sqlCreateEntries)
        }
    }

    /**
     * The empty body stops the default downgrade exception from being thrown, and existing data
     * stays as it is.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    //private data for the SearchHistory
    object SearchHistoryEntry : BaseColumns {
            const val TABLE_NAME = "searchHistory"
            const val COLUMN_DATA_TYPE = "data_type"
            const val COLUMN_DATA_ID = "data_id"
            const val COLUMN_DATA = "data"
    }

    companion object {

        private const val DATABASE_VERSION = 1

        private const val DATABASE_NAME = "PredictiveSearchHistory.db"
    }
}
