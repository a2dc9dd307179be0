/*
 * Keeps a small SQLite table, "recommendations", of song and artist id pairs, and getSeedTracks
 * samples up to two of them at random. insertTrack first checks the row count and trims one row
 * once the count passes ten, then adds the new pair. Every public method is synchronized on the
 * instance, so count, trim and insert run as one step for callers sharing this object. Each
 * database call branches between a direct call and SQLiteInstrumentation, both given the same
 * arguments.
 */
package com.alrarix.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.playermanager.db.dao.BaseDaoImpl;
import com.alrarix.repository.db.RecommendationsDbHelper;
import com.alrarix.repository.db.RecommendedTrack;
import com.alrarix.repository.interfaces.RecommendationsRepository;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class RecommendationsRepositoryImpl extends BaseDaoImpl implements RecommendationsRepository {

    private final SQLiteOpenHelper dbHelper;
    private Context context;

    public RecommendationsRepositoryImpl(Context context) {
        this.context = context;

        dbHelper = RecommendationsDbHelper.getInstance(context);
    }

    /**
     * Maps a track onto the only two columns written per row, songId and artistId.
     */
    private ContentValues setContentValues(RecommendedTrack track) {

        ContentValues values = new ContentValues();
        values.put("songId", track.getSongId());
        values.put("artistId", track.getArtistId());

        return values;
    }

    /**
     * Removes the row that the unfiltered query returns first, keyed by its songId, so every row
     * sharing that songId goes with it. An empty table leaves the database untouched and only
     * closes the cursor.
     */
    @Override
    public synchronized void deleteFirstRegister() {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("recommendations",
                    null, null, null, null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query(db, "recommendations",
                    null, null, null, null, null, null);
        }

        if (cursor.moveToFirst()) {
            String deleteSongId = cursor.getString(cursor.getColumnIndex("songId"));
            // The delete needs a writable handle, while the lookup above only read.
            db = dbHelper.getWritableDatabase();

            String whereClause = "songId=?";
            String[] whereArgs = new String[]{
                    deleteSongId
            };

            if (!(db instanceof SQLiteDatabase)) {
                db.delete("recommendations", whereClause, whereArgs);
            } else {
                SQLiteInstrumentation.delete(db, "recommendations", whereClause, whereArgs);
            }
        }
        cursor.close();
    }


    /**
     * Clears all rows but keeps the table itself. The existence check skips the delete when the
     * table is not there.
     */
    @Override
    public synchronized void deleteTable() {
        if (tableExists(dbHelper, "recommendations")) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            if (!(db instanceof SQLiteDatabase)) {
                db.delete("recommendations", null, null);
            } else {
                SQLiteInstrumentation.delete(db, "recommendations", null, null);
            }
        }
    }

    /**
     * Counts rows by opening a full SELECT * cursor and reading its size, and closes the cursor
     * before returning.
     */
    @Override
    public synchronized int getRecommendationsTotal() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c;
        if (!(db instanceof SQLiteDatabase)) {
            c = db.rawQuery("SELECT * FROM recommendations", null);
        } else {
            c = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM recommendations", null);
        }
        int total = c.getCount();
        c.close();
        return total;
    }

    /**
     * Returns at most two entries mapping songId to artistId. A table with fewer rows yields
     * fewer, and two sampled rows with the same songId end up as one entry because the map key
     * repeats.
     */
    @Override
    public synchronized Map<String, String> getSeedTracks() {
        Map<String, String> recommendationsSeedMap = new HashMap<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c;
        if (!(db instanceof SQLiteDatabase)) {
            c = db.rawQuery("SELECT songId, artistId FROM recommendations" +
                    " ORDER BY RANDOM() LIMIT 2", null);
        } else {
            c = SQLiteInstrumentation.rawQuery(db, "SELECT songId, artistId FROM recommendations" +
                    " ORDER BY RANDOM() LIMIT 2", null);
        }

        if (c.moveToFirst()) {
            do {
                String songId = c.getString(c.getColumnIndex("songId"));
                String artistId = c.getString(c.getColumnIndex("artistId"));
                recommendationsSeedMap.put(songId, artistId);
                recommendationsSeedMap.put(songId, artistId);
            }
            while (c.moveToNext());
        }

        c.close();
        return recommendationsSeedMap;
    }

    @Override
    public synchronized void insertTrack(RecommendedTrack track) {
        // The limit
        if (getRecommendationsTotal() > 10) {
            // With 11 rows the count exceeds ten, one songId is deleted and the insert brings the
            // total back to 11. With 10 or fewer rows nothing is trimmed, so the table levels off
            // around 11 rows.
            deleteFirstRegister();
        }

        ContentValues recommendationsContentValues = setContentValues(track);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!(db instanceof SQLiteDatabase)) {
            db.insert("recommendations", null, recommendationsContentValues);
        } else {
            SQLiteInstrumentation.insert(db, "recommendations", null, recommendationsContentValues);
        }
    }
}
