/*
 * Persists downloaded tracks in the downloaded_tracks table, each row holding a phonogramId and
 * the track serialized as JSON. insert uses CONFLICT_REPLACE, so a row that clashes on a unique
 * constraint is replaced rather than rejected. Each read passes rows through fromCursor, which
 * rebuilds a TrackVO from the stored JSON alone. Lookups and deletes by id build their SQL from
 * the int phonogramId.
 */
package com.alrarix.playermanager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.db.DbHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class DownloadedTracksDaoImp implements DownloadedTracksDao{
    private SQLiteOpenHelper dbHelper;

    public DownloadedTracksDaoImp(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public DownloadedTracksDaoImp(Context context) {
        this.dbHelper = DbHelper.getInstance(context);
    }

    @Override
    public boolean insert(TrackVO trackVO) {
        ContentValues values = new ContentValues();
        values.put("phonogramId", trackVO.getPhonogramId());
        values.put("trackJson", trackVO.toJson());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the row id, or -1 on error, so false means the write failed.
        long result = db.insertWithOnConflict("downloaded_tracks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return result > 0;
    }

    @Override
    public TrackVO getByPhonogramId(int phonogramId) {
        // The int id is concatenated straight into the query; null is returned when no row
        // matches, and only the first match is read.
        String query = "SELECT * FROM downloaded_tracks WHERE phonogramId=" + phonogramId;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        TrackVO trackVO = null;

        if (cursor != null && cursor.moveToFirst()) {
            trackVO = fromCursor(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        return trackVO;
    }

    @Override
    public List<TrackVO> getAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String query = "SELECT * FROM downloaded_tracks";
        Cursor cursor = db.rawQuery(query, null);
        List<TrackVO> downloadedTracks = new ArrayList<>();

        // The cursor starts before the first row, so moveToNext visits each row once; an empty
        // table or a null cursor gives an empty list, not null.
        while (cursor != null && cursor.moveToNext()) {
            TrackVO trackVO = fromCursor(cursor);
            downloadedTracks.add(trackVO);
        }

        if (cursor != null) {
            cursor.close();
        }

        return downloadedTracks;
    }

    @Override
    public boolean deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deletedRows = db.delete("downloaded_tracks", null, null);
        return deletedRows > 0;
    }

    @Override
    public boolean delete(int phonogramId) {
        // The result is false when no row had this phonogramId.
        String clause = "phonogramId=" + phonogramId;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deletedRows = db.delete("downloaded_tracks", clause, null);
        return deletedRows > 0;
    }

    /**
     * Only trackJson is read, so every field of the returned TrackVO, its id included, comes from
     * the JSON.
     */
    private TrackVO fromCursor(Cursor cursor) {
        int json = cursor.getColumnIndex("trackJson");
        String trackJson = cursor.getString(json);
        return TrackVO.fromJson(trackJson);
    }
}
