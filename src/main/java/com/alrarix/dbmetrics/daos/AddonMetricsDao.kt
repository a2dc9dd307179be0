/*
 * Stores per-content addon playback metrics in the addon_metrics SQLite table, reached through the
 * MusicMetricsDbHandler singleton on every call, so the class holds no state besides the context.
 * fromCursor and getContentValues convert between rows and AddonMetrics objects, and query and
 * queryList run raw SELECTs and map every row through fromCursor. insertOrIncrementDuration adds
 * new playback time into the ongoing row for the same content id rather than adding rows.
 * updateAllOngoing flips the ongoing flag on every row, getFirstRowsWithLimit reads only rows
 * whose flag is 0, and delete removes rows by id.
 */
package com.alrarix.dbmetrics.daos

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.alrarix.dbmetrics.MusicMetricsDbHandler
import com.alrarix.dbmetrics.tables.AddonMetricsTable
import com.alrarix.models.AddonMetrics
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation

@Instrumented
class AddonMetricsDao(private val context: Context) {
    /**
     * Columns are looked up by name, so the column order of SELECT * does not matter; the lint
     * annotation silences the warning that getColumnIndex can return -1. id, productType,
     * productId and device are read as Int and widened to Long. ongoing becomes true only for the
     * stored value 1, and any other value gives false.
     */
    @SuppressLint("Range")
    private fun fromCursor(cursor: Cursor): AddonMetrics {
        val metrics = AddonMetrics()
        metrics.id = cursor.getInt(cursor.getColumnIndex(AddonMetricsTable.fields.id)).toLong()
        metrics.duration = cursor.getLong(cursor.getColumnIndex(AddonMetricsTable.fields.duration))
        metrics.date = cursor.getString(cursor.getColumnIndex(AddonMetricsTable.fields.date))
        metrics.idTransaction =
            cursor.getString(cursor.getColumnIndex(AddonMetricsTable.fields.idTransaction))
        metrics.contentId =
            cursor.getString(cursor.getColumnIndex(AddonMetricsTable.fields.contentId))
        metrics.contentName =
            cursor.getString(cursor.getColumnIndex(AddonMetricsTable.fields.contentName))
        metrics.contentTotalTime =
            cursor.getLong(cursor.getColumnIndex(AddonMetricsTable.fields.contentTotalTime))
        metrics.productType =
            cursor.getInt(cursor.getColumnIndex(AddonMetricsTable.fields.productType)).toLong()
        metrics.productId =
            cursor.getInt(cursor.getColumnIndex(AddonMetricsTable.fields.productId)).toLong()
        metrics.device =
            cursor.getInt(cursor.getColumnIndex(AddonMetricsTable.fields.device)).toLong()
        metrics.isOngoing =
            cursor.getInt(cursor.getColumnIndex(AddonMetricsTable.fields.ongoing)) == 1
        return metrics
    }

    /**
     * id is put only when it is above 0, so a new object with id 0 lets AUTOINCREMENT assign one,
     * while a row loaded from the table keeps its id and the CONFLICT_REPLACE insert overwrites
     * that same row. ongoing is stored as 1 or 0 to match fromCursor.
     */
    private fun getContentValues(addonMetrics: AddonMetrics): ContentValues {
        val contentValues = ContentValues()
        if (addonMetrics.id > 0) {
            contentValues.put(AddonMetricsTable.fields.id, addonMetrics.id.toLong())
        }
        contentValues.put(AddonMetricsTable.fields.duration, addonMetrics.duration.toLong())
        contentValues.put(AddonMetricsTable.fields.date, addonMetrics.date)
        contentValues.put(AddonMetricsTable.fields.idTransaction, addonMetrics.idTransaction)
        contentValues.put(AddonMetricsTable.fields.contentId, addonMetrics.contentId)
        contentValues.put(AddonMetricsTable.fields.contentName, addonMetrics.contentName)
        contentValues.put(AddonMetricsTable.fields.contentTotalTime, addonMetrics.contentTotalTime.toLong())
        contentValues.put(AddonMetricsTable.fields.productType, addonMetrics.productType.toLong())
        contentValues.put(AddonMetricsTable.fields.productId, addonMetrics.productId.toLong())
        contentValues.put(AddonMetricsTable.fields.device, addonMetrics.device.toLong())
        contentValues.put(AddonMetricsTable.fields.ongoing, if (addonMetrics.isOngoing) 1 else 0)
        return contentValues
    }

    /**
     * Reads through the readable database, maps rows in cursor order and closes the cursor after
     * the loop; a null cursor or no matches gives an empty list.
     */
    private fun query(query: String, selectionArgs: Array<String>? = null): ArrayList<AddonMetrics> {
        val db = MusicMetricsDbHandler.getInstance(context).readableDatabase
        val cursor = SQLiteInstrumentation.rawQuery(db, query, selectionArgs)
        val list = ArrayList<AddonMetrics>()
        while (cursor != null && cursor.moveToNext()) {
            list.add(fromCursor(cursor))
        }
        cursor?.close()
        return list
    }

    /**
     * Works the same way as query, but is typed as List, which is what the all property and
     * insertOrIncrementDuration use.
     */
    private fun queryList(query: String, selectionArgs: Array<String>? = null): List<AddonMetrics> {
        val db = MusicMetricsDbHandler.getInstance(context).readableDatabase
        val cursor = SQLiteInstrumentation.rawQuery(db, query, selectionArgs)
        val list: MutableList<AddonMetrics> = ArrayList()
        while (cursor != null && cursor.moveToNext()) {
            list.add(fromCursor(cursor))
        }
        cursor?.close()
        return list
    }

    /**
     * Example: an ongoing row for content "A" holds duration 30, and the incoming object has
     * duration 20 and contentTotalTime 300. That row is rewritten with duration 50 and total 300,
     * keeping its id, date and transaction. If several ongoing rows match, the last one returned
     * is used. If none match, the incoming object is inserted as given.
     */
    fun insertOrIncrementDuration(addonMetrics: AddonMetrics) {
        val localAddonMetrics =
            queryList(
                "SELECT * FROM " + AddonMetricsTable.TABLE + " WHERE " + AddonMetricsTable.fields.contentId + "=?" + " AND " + AddonMetricsTable.fields.ongoing + "=1",
                arrayOf(addonMetrics.contentId)
            )
        var metrics = addonMetrics
        if (!localAddonMetrics.isEmpty()) {
            metrics = localAddonMetrics[localAddonMetrics.size - 1]
            metrics.contentTotalTime = addonMetrics.contentTotalTime
            metrics.duration = metrics.duration + addonMetrics.duration
        }
        val cv = getContentValues(metrics)
        val db = MusicMetricsDbHandler.getInstance(context).writableDatabase
        // Because the merged object carries its existing id, CONFLICT_REPLACE replaces that row
        // instead of creating a second one for the same content.
        SQLiteInstrumentation.insertWithOnConflict(
            db,
            AddonMetricsTable.TABLE,
            null,
            cv,
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /**
     * An empty call returns false before building any SQL, so no clause ends up as "id IN )". Each
     * entry adds the first destructuring component, named id here, in quotes, so ids 3 and 7 give
     * "id IN ('3','7')". The method returns true when at least one row was removed.
     */
    fun delete(vararg metrics: AddonMetrics): Boolean {
        if (metrics.isEmpty()) {
            return false
        }
        val query =
            StringBuilder(AddonMetricsTable.fields.id + " IN " + "(")
        for ((id) in metrics) {
            query.append("'").append(id).append("'").append(",")
        }
        // Drops the comma left after the last id before the closing parenthesis is added.
        query.delete(query.length - 1, query.length)
        query.append(")")
        val db = MusicMetricsDbHandler.getInstance(context).writableDatabase
        val rowsAffected =
            SQLiteInstrumentation.delete(db, AddonMetricsTable.TABLE, query.toString(), null)
        return rowsAffected > 0
    }

    /**
     * Removes every row with no WHERE clause and returns false when the table was already empty.
     */
    fun deleteAll(): Boolean {
        val db = MusicMetricsDbHandler.getInstance(context).writableDatabase
        val result = SQLiteInstrumentation.delete(db, AddonMetricsTable.TABLE, null, null)
        return result > 0
    }

    /**
     * Removes rows whose duration is strictly below minTime, whether or not they are ongoing. For
     * example, minTime 5 removes a row with duration 4 and keeps one with duration 5.
     */
    fun deleteByMinTime(minTime: Int) {
        val db = MusicMetricsDbHandler.getInstance(context).writableDatabase
        SQLiteInstrumentation.delete(
            db,
            AddonMetricsTable.TABLE,
            AddonMetricsTable.fields.duration + "<" + minTime,
            null
        )
    }

    /**
     * Matches both the content id and the ongoing flag and returns the last matching row in cursor
     * order, or null when none match.
     */
    fun getAddonById(idAddon: String, ongoing: Boolean): AddonMetrics? {
        val list = query(
            "SELECT * FROM " + AddonMetricsTable.TABLE +
                    " WHERE " +
                    AddonMetricsTable.fields.contentId + "=?" +
                    " AND " +
                    AddonMetricsTable.fields.ongoing + "=" + if (ongoing) "1" else "0",
            arrayOf(idAddon)
        )
        if (list.isEmpty())
            return null
        else {
            return list[list.size - 1]
        }
    }

    /**
     * Returns every row, whether or not it is ongoing, and runs the query again on each access.
     */
    val all: List<AddonMetrics>
        get() = queryList("SELECT * FROM " + AddonMetricsTable.TABLE)

    /**
     * Returns at most limit rows whose ongoing flag is 0. There is no ORDER BY, so which rows
     * count as first is whatever order SQLite returns.
     */
    fun getFirstRowsWithLimit(limit: Int): ArrayList<AddonMetrics> {
        return query("SELECT * FROM " + AddonMetricsTable.TABLE + " WHERE " + AddonMetricsTable.fields.ongoing + "= 0 LIMIT " + limit)
    }

    /**
     * The update has no WHERE clause, so every row gets the flag. Setting false makes all rows
     * eligible for getFirstRowsWithLimit.
     */
    fun updateAllOngoing(ongoing: Boolean) {
        val contentValues = ContentValues()
        contentValues.put(AddonMetricsTable.fields.ongoing, if (ongoing) 1 else 0)
        val db = MusicMetricsDbHandler.getInstance(context).writableDatabase
        SQLiteInstrumentation.update(db, AddonMetricsTable.TABLE, contentValues, null, null)
    }
}
