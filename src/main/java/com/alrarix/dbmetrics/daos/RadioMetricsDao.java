/*
 * Reads and writes radio listening records in the radio_metrics table, converting between
 * RadioMetrics objects and rows. Each method fetches the shared database from
 * MusicMetricsDbHandler.getInstance(context) on every call. Reads go through queryList, which maps
 * each cursor row with fromCursor, and writes build their row with getContentValues.
 * insertOrIncrementDuration folds a new record into the last ongoing row with the same id, and
 * updateAllOngoing and getAllWithLimit set or filter rows by the ongoing flag. The delete methods
 * remove rows by timestamp, by short duration, or all at once.
 */
package com.alrarix.dbmetrics.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrarix.dbmetrics.MusicMetricsDbHandler;
import com.alrarix.dbmetrics.tables.RadioMetricsTable;
import com.alrarix.models.RadioMetrics;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class RadioMetricsDao {
    /**
     * Held only to reach the shared MusicMetricsDbHandler on each call.
     */
    private final Context context;

    public RadioMetricsDao(Context context) {
        this.context = context;
    }

    /**
     * Maps the row the cursor currently points at, so the caller must have moved it onto a row
     * first; ongoing is stored as an integer, and only 1 reads back as true.
     */
    private RadioMetrics fromCursor(Cursor cursor) {
        RadioMetrics metrics = new RadioMetrics();
        metrics.setTimestamp(cursor.getLong(cursor.getColumnIndex(RadioMetricsTable.fields.timestamp)));
        metrics.setId(cursor.getString(cursor.getColumnIndex(RadioMetricsTable.fields.id)));
        metrics.setAction(cursor.getInt(cursor.getColumnIndex(RadioMetricsTable.fields.action)));
        metrics.setNetType(cursor.getInt(cursor.getColumnIndex(RadioMetricsTable.fields.netType)));
        metrics.setName(cursor.getString(cursor.getColumnIndex(RadioMetricsTable.fields.name)));
        metrics.setDial(cursor.getString(cursor.getColumnIndex(RadioMetricsTable.fields.dial)));
        metrics.setBand(cursor.getString(cursor.getColumnIndex(RadioMetricsTable.fields.band)));
        metrics.setImage(cursor.getString(cursor.getColumnIndex(RadioMetricsTable.fields.image)));
        metrics.setStreamType(cursor.getString(cursor.getColumnIndex(RadioMetricsTable.fields.streamType)));
        metrics.setDate(cursor.getString(cursor.getColumnIndex(RadioMetricsTable.fields.date)));
        metrics.setDuration(cursor.getInt(cursor.getColumnIndex(RadioMetricsTable.fields.duration)));
        metrics.setDevice(cursor.getInt(cursor.getColumnIndex(RadioMetricsTable.fields.device)));
        metrics.setOngoing(cursor.getInt(cursor.getColumnIndex(RadioMetricsTable.fields.ongoing)) == 1);
        return metrics;
    }

    /**
     * Mirror of fromCursor; ongoing is written as 1 or 0 so the ongoing=1 filters in
     * insertOrIncrementDuration and getAllWithLimit match it, and timestamp is included because it
     * is the row's primary key.
     */
    private ContentValues getContentValues(RadioMetrics metrics) {
        ContentValues values = new ContentValues();
        values.put(RadioMetricsTable.fields.timestamp, metrics.getTimestamp());
        values.put(RadioMetricsTable.fields.id, metrics.getId());
        values.put(RadioMetricsTable.fields.action, metrics.getAction());
        values.put(RadioMetricsTable.fields.netType, metrics.getNetType());
        values.put(RadioMetricsTable.fields.name, metrics.getName());
        values.put(RadioMetricsTable.fields.dial, metrics.getDial());
        values.put(RadioMetricsTable.fields.band, metrics.getBand());
        values.put(RadioMetricsTable.fields.image, metrics.getImage());
        values.put(RadioMetricsTable.fields.streamType, metrics.getStreamType());
        values.put(RadioMetricsTable.fields.date, metrics.getDate());
        values.put(RadioMetricsTable.fields.duration, metrics.getDuration());
        values.put(RadioMetricsTable.fields.device, metrics.getDevice());
        values.put(RadioMetricsTable.fields.ongoing, metrics.isOngoing() ? 1 : 0);
        return values;
    }

    /**
     * For statements whose values are already written into the SQL text.
     */
    private List<RadioMetrics> queryList(String query) {
        return queryList(query, null);
    }

    /**
     * Binds selectionArgs to the ? placeholders in order, collects every row in cursor order, then
     * closes the cursor; no rows or a null cursor give an empty list.
     */
    private List<RadioMetrics> queryList(String query, String[] selectionArgs) {
        SQLiteDatabase db = MusicMetricsDbHandler.getInstance(context).getReadableDatabase();
        Cursor cursor = (db instanceof SQLiteDatabase)?SQLiteInstrumentation.rawQuery(db,query,selectionArgs):db.rawQuery(query, selectionArgs);
        List<RadioMetrics> list = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        if (cursor != null) cursor.close();
        return list;
    }

    /**
     * Builds one WHERE clause that ORs the timestamps, e.g. records stamped 100 and 200 give
     * "timestamp=100 OR timestamp=200". Null or empty input returns false without opening the
     * database, and every element must be non-null.
     */
    public boolean delete(RadioMetrics... musicMetrics) {
        if (musicMetrics == null || musicMetrics.length == 0) return false;
        StringBuilder builder = new StringBuilder();
        for (RadioMetrics metrics : musicMetrics) {
            builder.append(RadioMetricsTable.fields.timestamp)
                    .append("=")
                    .append(metrics.getTimestamp())
                    .append(" OR ");
        }
        // Drop the trailing " OR "
        builder.delete(builder.length() - 4, builder.length());
        SQLiteDatabase db = MusicMetricsDbHandler.getInstance(context).getWritableDatabase();
        int deleted = (db instanceof SQLiteDatabase)?SQLiteInstrumentation.delete(db,
                RadioMetricsTable.TABLE,
                builder.toString(),
                null):db.delete(RadioMetricsTable.TABLE,
                        builder.toString(),
                        null);
        // True when at least one row matched any of the timestamps.
        return deleted > 0;
    }

    /**
     * A null WHERE clause removes every row; returns false if the table was already empty.
     */
    public boolean deleteAll() {
        SQLiteDatabase db = MusicMetricsDbHandler.getInstance(context).getWritableDatabase();
        int deleted = (db instanceof SQLiteDatabase)?SQLiteInstrumentation.delete(db,
                RadioMetricsTable.TABLE,
                null,
                null):db.delete(RadioMetricsTable.TABLE, null, null);
        return deleted > 0;
    }

    /**
     * Removes rows whose duration is strictly below min, e.g. min=30 deletes a 29 row but keeps a
     * 30 row.
     */
    public void deleteByMinTime(int min) {
        SQLiteDatabase db = MusicMetricsDbHandler.getInstance(context).getWritableDatabase();
        String where = RadioMetricsTable.fields.duration + "<" + min;
        if (!(db instanceof SQLiteDatabase))
            db.delete(RadioMetricsTable.TABLE, where, null);
        else
            SQLiteInstrumentation.delete(db, RadioMetricsTable.TABLE, where, null);
    }

    /**
     * No ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    public List<RadioMetrics> getAll() {
        return queryList(String.format("SELECT * FROM %s", RadioMetricsTable.TABLE));
    }

    /**
     * If an ongoing row with the same id exists, the incoming record is dropped and that row is
     * rewritten with the summed duration, keeping its own timestamp and other fields. Example:
     * stored ongoing row for id 7 with duration 40, incoming id 7 with duration 15, so the stored
     * row is saved with 55. With no match, the incoming record is inserted under its own
     * timestamp.
     */
    public void insertOrIncrementDuration(RadioMetrics metrics) {
        List<RadioMetrics> metricsWithId = queryList(String.format("SELECT * FROM %s WHERE %s=? AND %s=1", RadioMetricsTable.TABLE,
                RadioMetricsTable.fields.id, RadioMetricsTable.fields.ongoing),
                new String[]{String.valueOf(metrics.getId())});
        // Last in query order; with no ORDER BY, that is the last row SQLite returned.
        RadioMetrics lastSaved = metricsWithId.isEmpty() ? null : metricsWithId.get(metricsWithId.size() - 1);
        if (lastSaved != null) {
            lastSaved.setDuration(lastSaved.getDuration() + metrics.getDuration());
            metrics = lastSaved;
        }
        // CONFLICT_REPLACE on the timestamp key overwrites the matched row rather than adding a
        // second one.
        ContentValues values = getContentValues(metrics);
        SQLiteDatabase db = MusicMetricsDbHandler.getInstance(context).getWritableDatabase();
        if (!(db instanceof SQLiteDatabase))
            db.insertWithOnConflict(RadioMetricsTable.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        else
            SQLiteInstrumentation.insertWithOnConflict(db, RadioMetricsTable.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Sets the flag on every row. After a call with false, insertOrIncrementDuration finds nothing
     * to merge and starts new rows.
     */
    public void updateAllOngoing(boolean ongoing) {
        ContentValues values = new ContentValues();
        values.put(RadioMetricsTable.fields.ongoing, ongoing ? 1 : 0);
        SQLiteDatabase db = MusicMetricsDbHandler.getInstance(context).getWritableDatabase();

        if (!(db instanceof SQLiteDatabase))
            db.update(RadioMetricsTable.TABLE, values, null, null);
        else
        SQLiteInstrumentation.update(db, RadioMetricsTable.TABLE, values, null, null);
    }

    /**
     * Returns up to max rows with the given flag; in SQLite a negative LIMIT means no upper bound.
     */
    public List<RadioMetrics> getAllWithLimit(boolean ongoing, int max) {
        return queryList(String.format("SELECT * FROM %s WHERE %s=%s LIMIT %s", RadioMetricsTable.TABLE,
                RadioMetricsTable.fields.ongoing, ongoing ? 1 : 0,
                max));
    }
}
