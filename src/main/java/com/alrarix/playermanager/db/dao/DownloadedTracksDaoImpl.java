/*
 * Stores downloaded TrackVO objects as JSON in the downloaded_tracks table, keyed by phonogram id.
 * Each method first asks tableExists, inherited from BaseDaoImpl, whether the table is present.
 * When it is missing, reads return an empty list or null and deletes return false. insert instead
 * creates the table on demand from the DownloadedTracksTable create statement. Rows are turned
 * back into tracks by fromCursor, which parses the trackJson column.
 */
package com.alrarix.playermanager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.db.DbHelper;
import com.alrarix.playermanager.db.tables.DownloadedTracksTable;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class DownloadedTracksDaoImpl extends BaseDaoImpl implements DownloadedTracksDao {

    private final SQLiteOpenHelper dbHelper;

    public DownloadedTracksDaoImpl(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    /**
     * Reads only the current row, so the caller must already have moved the cursor onto one.
     */
    private TrackVO fromCursor(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex("trackJson"));
        return TrackVO.fromJson(json);
    }

    @Override
    public boolean delete(int phonogramId) {
        // The int id is placed straight into the clause, so no where arguments are passed.
        String whereClause = "phonogramId=" + phonogramId;
        if (tableExists(dbHelper, "downloaded_tracks")) {
            int deleteRows = SQLiteInstrumentation.delete(dbHelper.getWritableDatabase(), "downloaded_tracks", whereClause, null);
            // False covers both a missing table and no matching row.
            if (deleteRows > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public List<TrackVO> getAll() {
        if (!tableExists(dbHelper, "downloaded_tracks")) {
            // A missing table yields an empty list, never null.
            return new ArrayList<>();
        }
        String query = "SELECT * FROM downloaded_tracks";

        Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), query, null);

        List<TrackVO> tracks = new ArrayList<>();

        // Checking for null in the loop condition makes a null cursor give an empty list.
        while (cursor != null && cursor.moveToNext()) {
            tracks.add(fromCursor(cursor));
        }

        if (cursor != null) {
            cursor.close();
        }

        return tracks;
    }

    @Nullable
    @Override
    public TrackVO getByPhonogramId(int phonogramId) {
        if (tableExists(dbHelper, "downloaded_tracks")) {
            String query = "SELECT * FROM downloaded_tracks WHERE phonogramId=" + phonogramId;
            Cursor cursor = SQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), query, null);

            TrackVO track = null;

            // Only the first matching row is parsed.
            if (cursor != null && cursor.moveToFirst()) {
                track = fromCursor(cursor);
            }

            if (cursor != null) {
                cursor.close();
            }

            return track;
        }

        return null;
    }

    @Override
    public boolean insert(TrackVO track) {
        // Only tracks with offline license keys are stored
        if (track.getOfflineLicenseKeys() == null) {
            return false;
        }

        // Creating the table lazily lets the first insert succeed even when the table does not
        // exist yet.
        if (!tableExists(dbHelper, "downloaded_tracks")) {
            createTable();
        }

        ContentValues values = new ContentValues();
        values.put("phonogramId", track.getPhonogramId());
        values.put("trackJson", track.toJson());
        // Replace on conflict makes a repeated insert for the same track overwrite its JSON. A
        // result of -1 means failure.
        long newId = SQLiteInstrumentation.insertWithOnConflict(dbHelper.getWritableDatabase(), "downloaded_tracks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return newId > 0;
    }

    private void createTable() {
        String createTableQuery = new DownloadedTracksTable().getCreateStatement();
        SQLiteInstrumentation.execSQL(dbHelper.getWritableDatabase(), createTableQuery);
    }

    @Override
    public boolean deleteAll() {
        // Same rules as delete: false when the table is missing or already empty.
        if (tableExists(dbHelper, "downloaded_tracks")) {
            int deleteRows = SQLiteInstrumentation.delete(dbHelper.getWritableDatabase(), "downloaded_tracks", null, null);
            if (deleteRows > 0) {
                return true;
            }
        }

        return false;
    }
}
