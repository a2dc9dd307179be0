/*
 * Stores and reads per-track listening metrics in the music_metrics table of the shared database.
 * Rows carry an ongoing flag: insert folds new listening time into the ongoing row for the same
 * phonogram, while most reads and purges select finished or ongoing rows explicitly. Each
 * operation fetches the singleton helper and its database itself, so callers only supply a
 * context. createContentValues and fromCursor map rows to and from MusicMetrics, with the event
 * kept as JSON text.
 */
package com.alrarix.dbmetrics.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrarix.dbmetrics.MusicMetricsDbHandler;
import com.alrarix.models.Event;
import com.alrarix.models.MusicMetrics;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class MusicMetricsDao {

    private final Context context;

    public MusicMetricsDao(Context context) {
        this.context = context;
    }

    /**
     * Builds the column values for one row; an id that is null or 0 is left out, so a new row
     * takes the id the table itself assigns.
     */
    private ContentValues createContentValues(MusicMetrics metrics) {
        ContentValues contentValues = new ContentValues();
        if (metrics.getId() != null && metrics.getId() != 0)
            contentValues.put("id", metrics.getId());
        contentValues.put("duration", metrics.getDuration());
        contentValues.put("device", metrics.getDevice());
        contentValues.put("date", metrics.getDate());
        contentValues.put("idPhonogram", metrics.getIdPhonogram());
        contentValues.put("netType", metrics.getNetType());
        contentValues.put("streamingType", metrics.getStreamingType());
        contentValues.put("ongoing", metrics.isOngoing() ? 1 : 0);
        // A missing event is stored as the JSON of an empty Event, so rows written here always
        // hold event text.
        contentValues.put("event", GsonInstrumentation.toJson(new Gson(), metrics.getEvent() != null ? metrics.getEvent() : new Event()));
        return contentValues;
    }

    /**
     * Reads the current cursor row by column name; ongoing is true only when the column holds
     * exactly 1.
     */
    private MusicMetrics fromCursor(Cursor cursor) {
        MusicMetrics musicMetrics = new MusicMetrics();
        musicMetrics.setId(cursor.getInt(
                cursor.getColumnIndex("id")
        ));
        musicMetrics.setDuration(cursor.getInt(
                cursor.getColumnIndex("duration")
        ));
        musicMetrics.setDevice(cursor.getInt(
                cursor.getColumnIndex("device")
        ));
        musicMetrics.setDate(cursor.getString(
                cursor.getColumnIndex("date")
        ));
        musicMetrics.setIdPhonogram(cursor.getInt(
                cursor.getColumnIndex("idPhonogram")
        ));
        musicMetrics.setNetType(cursor.getInt(
                cursor.getColumnIndex("netType")
        ));
        musicMetrics.setStreamingType(cursor.getInt(
                cursor.getColumnIndex("streamingType")
        ));
        musicMetrics.setOngoing(cursor.getInt(
                cursor.getColumnIndex("ongoing")) == 1
        );
        String json = cursor.getString(
                cursor.getColumnIndex("event")
        );
        Event event = new Event();
        // Null or empty event text gives an empty Event instead of being parsed, matching how
        // createContentValues writes a missing event.
        musicMetrics.setEvent(json != null && !json.isEmpty() ? GsonInstrumentation.fromJson(new Gson(), json, Event.class) : event);
        return musicMetrics;
    }

    /**
     * Runs a raw SELECT, turns every row into a MusicMetrics in cursor order and closes the
     * cursor; no matches give an empty list, not null.
     */
    private List<MusicMetrics> query(String query) {
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor cursor = SQLiteInstrumentation.rawQuery(db, query, null);

        List<MusicMetrics> metrics = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            metrics.add(fromCursor(cursor));
        }
        if (cursor != null)
            cursor.close();
        return metrics;
    }

    public boolean delete(MusicMetrics... data) {
        boolean result = false;

        // A null or empty argument returns false without opening the database.
        if (data != null && data.length != 0) {
            StringBuilder where = new StringBuilder();
            // For ids 3 and 7 the loop builds "id=3 OR id=7 OR ", and the next step cuts the
            // trailing four-character " OR ". A null id appends "id=null", which SQL never treats
            // as true, so that entry removes nothing.
            for (MusicMetrics metrics : data) {
                where.append("id")
                        .append("=")
                        .append(metrics.getId())
                        .append(" OR ");
            }
            where.delete(where.length() - 4, where.length());

            MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
            SQLiteDatabase writableDatabase = instance.getWritableDatabase();
            int delete = SQLiteInstrumentation.delete(
                    writableDatabase,
                    "music_metrics",
                    where.toString(),
                    null
            );
            // True when at least one listed row was removed.
            if (delete > 0)
                result = true;
        }

        return result;
    }

    public boolean deleteAll() {
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        int delete = SQLiteInstrumentation.delete(
                writableDatabase,
                "music_metrics",
                null,
                null
        );

        return delete > 0;
    }

    public boolean deleteByIdPhonogram(int idPhonogram) {
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        // Matches the phonogram whatever its ongoing flag, so finished and ongoing rows both go.
        String where = "idPhonogram" + "=" + idPhonogram;
        int delete = SQLiteInstrumentation.delete(
                writableDatabase,
                "music_metrics",
                where,
                null
        );

        return delete > 0;
    }

    public void deleteByMinTime(int minTimestamp) {
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        // Only finished rows are purged. With minTimestamp 30, a finished row with duration 12 is
        // deleted while an ongoing row with duration 12 stays.
        String where = "duration" + "<" + minTimestamp + " AND " + "ongoing" + "=0";

        SQLiteInstrumentation.delete(
                writableDatabase,
                "music_metrics",
                where,
                null
        );
    }

    public List<MusicMetrics> getAll(boolean ongoing) {
        String query = "SELECT * FROM " + "music_metrics" +
                " WHERE " + "ongoing" + "=" + (ongoing ? 1 : 0);
        return query(query);
    }

    public MusicMetrics getByPhonogramId(int idPhonogram, boolean ongoing) {
        String query = "SELECT * FROM " + "music_metrics" +
                " WHERE " + "idPhonogram" + "=" + idPhonogram +
                " AND " + "ongoing" + "=" + (ongoing ? 1 : 0);
        List<MusicMetrics> results = query(query);
        // No ORDER BY is given, so "last" is the last row SQLite happened to return; no match
        // gives null.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    public List<MusicMetrics> getFirstRowsWithLimit(int limit, boolean ongoing) {
        String query = "SELECT * FROM " + "music_metrics" +
                " WHERE " + "ongoing" + "=" + (ongoing ? 1 : 0) +
                " LIMIT " + limit;
        return query(query);
    }

    /**
     * Merges an ongoing play into its stored row. With a stored ongoing duration of 40 and an
     * incoming 15, the row is written with 55 under the stored id and stored streaming type, so a
     * conflict on that id replaces the stored row. The ongoing flag and other fields come from the
     * incoming object. Returns the row id, or -1 if the insert fails.
     */
    public long insert(MusicMetrics metrics) {
        MusicMetrics ongoingMetrics = getByPhonogramId(metrics.getIdPhonogram(), true);
        if (ongoingMetrics != null) {
            metrics.setId(ongoingMetrics.getId());
            metrics.setDuration(metrics.getDuration() + ongoingMetrics.getDuration());
            metrics.setStreamingType(ongoingMetrics.getStreamingType());
        }

        ContentValues contentValues = createContentValues(metrics);

        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        return SQLiteInstrumentation.insertWithOnConflict(writableDatabase, "music_metrics", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateAllOngoing(boolean ongoing) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ongoing", ongoing ? 1 : 0);
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        // A null where clause sets the flag on every row of the table.
        SQLiteInstrumentation.update(writableDatabase, "music_metrics", contentValues, null, null);
    }

    public void updateStreamingTypeToOnline(int idPhonogram) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("streamingType", 1);
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        SQLiteInstrumentation.update(
                writableDatabase,
                "music_metrics",
                contentValues,
                "idPhonogram" + " = ? AND " + "ongoing" + " = ?",
                new String[] {Integer.toString(idPhonogram), "1"}
        );
    }

    /**
     * Shorthand for finished rows only.
     */
    public List<MusicMetrics> getAll() {
        return getAll(false);
    }

    public List<MusicMetrics> getFirstRowsWithLimit(int limit) {
        return getFirstRowsWithLimit(limit, false);
    }

    /**
     * Writes through the supplied database handle instead of the singleton, using a plain insert
     * that neither merges with ongoing rows nor replaces on conflict.
     */
    public long insert(SQLiteDatabase db, MusicMetrics metrics) {
        ContentValues contentValues = createContentValues(metrics);
        return SQLiteInstrumentation.insert(db, "music_metrics", null, contentValues);
    }
}
