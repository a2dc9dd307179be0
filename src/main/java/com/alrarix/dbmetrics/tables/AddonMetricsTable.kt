/*
 * Defines the addon_metrics schema. The constants in fields are the SQL column names that the DAO
 * uses both in queries and as ContentValues keys, and getCreateStatement builds the CREATE TABLE
 * IF NOT EXISTS statement from them. onUpgrade only runs that statement again, so it creates the
 * table when it is missing but never alters an existing one.
 */
package com.alrarix.dbmetrics.tables

import android.database.sqlite.SQLiteDatabase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation

@Instrumented
class AddonMetricsTable : BaseTable() {
    /**
     * These strings are the real column names stored on disk. Changing one affects only newly
     * created tables, because onUpgrade leaves existing columns as they are.
     */
    object fields {
        const val id = "id"
        const val duration = "duration"
        const val date = "date"
        const val idTransaction = "idTransaction"
        const val contentId = "contendId"
        const val contentName = "contentName"
        const val contentTotalTime = "contentTotalTime"
        const val productType = "productType"
        const val productId = "productId"
        const val ongoing = "ongoing"
        const val device = "device"
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        SQLiteInstrumentation.execSQL(sqLiteDatabase, getCreateStatement())
    }

    /**
     * id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert without id gets a new, increasing id.
     * device defaults to 1 when an insert omits it.
     */
    override fun getCreateStatement(): String {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + "(" +
                fields.id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                fields.duration + " INTEGER," +
                fields.date + " TEXT," +
                fields.idTransaction + " INTEGER," +
                fields.contentId + " INTEGER," +
                fields.contentName + " TEXT," +
                fields.contentTotalTime + " INTEGER," +
                fields.productType + " INTEGER," +
                fields.productId + " INTEGER," +
                fields.ongoing + " INTEGER," +
                fields.device + " INTEGER DEFAULT 1)"
    }

    companion object {
        const val TABLE = "addon_metrics"
    }
}
