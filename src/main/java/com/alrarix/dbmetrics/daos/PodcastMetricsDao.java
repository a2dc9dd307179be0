/*
 * Stores and reads per-episode podcast listening metrics in the podcast_metrics table of the same
 * shared database used for music. As with music rows, each row has an ongoing flag.
 * insertOrIncrementDuration adds new listening time to the ongoing row for the same episode, and
 * getFirstRowsWithLimit and deleteByMinTime handle batch reads and purges. fromCursor and
 * getContentValues convert between rows and PodcastMetrics, and each public method opens the
 * database through the singleton helper on its own.
 */
package com.alrarix.dbmetrics.daos;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.alrarix.dbmetrics.MusicMetricsDbHandler;
import com.alrarix.models.PodcastMetrics;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PodcastMetricsDao {

    private final Context context;

    public PodcastMetricsDao(Context context) {
        this.context = context;
    }

    /**
     * The lint suppression covers the warning that getColumnIndex may return -1; every column here
     * is read by name.
     */
    @SuppressLint("Range")
    private PodcastMetrics fromCursor(Cursor cursor) {
        PodcastMetrics podcastMetrics = new PodcastMetrics();
        podcastMetrics.setTimestamp(cursor.getLong(
                cursor.getColumnIndex("timestamp")
        ));
        podcastMetrics.setId(cursor.getInt(
                cursor.getColumnIndex("id")
        ));
        podcastMetrics.setNetType(cursor.getInt(
                cursor.getColumnIndex("netType")
        ));
        // The streaming type is read as text here, while the music data access object reads its
        // streamingType column as an integer.
        podcastMetrics.setStreamType(cursor.getString(
                cursor.getColumnIndex("streamingType")
        ));
        podcastMetrics.setIdPodcast(cursor.getString(
                cursor.getColumnIndex("idPodcast")
        ));
        podcastMetrics.setIdEpisode(cursor.getString(
                cursor.getColumnIndex("idEpisode")
        ));
        podcastMetrics.setDatePodcast(cursor.getString(
                cursor.getColumnIndex("datePodcast")
        ));
        podcastMetrics.setNamePodcast(cursor.getString(
                cursor.getColumnIndex("namePodcast")
        ));
        podcastMetrics.setCategoryPodcast(cursor.getString(
                cursor.getColumnIndex("categoryPodcast")
        ));
        podcastMetrics.setNameEpisode(cursor.getString(
                cursor.getColumnIndex("nameEpisode")
        ));
        podcastMetrics.setDevice(cursor.getInt(
                cursor.getColumnIndex("device")
        ));
        // Column and model names cross over: durationEpisode feeds the podcast duration and
        // durationPlayed feeds the played time, and getContentValues writes them back the same
        // way.
        podcastMetrics.setDurationPodcast(cursor.getInt(
                cursor.getColumnIndex("durationEpisode")
        ));
        podcastMetrics.setPlayedEpisode(cursor.getInt(
                cursor.getColumnIndex("durationPlayed")
        ));
        podcastMetrics.setOngoing(cursor.getInt(
                cursor.getColumnIndex("ongoing")) == 1
        );
        return podcastMetrics;
    }

    /**
     * An id of 0 or less is left out so a new row takes the id the table assigns. A positive id
     * lets insertOrIncrementDuration replace the row with that id.
     */
    private ContentValues getContentValues(PodcastMetrics podcastMetrics) {
        ContentValues values = new ContentValues();
        if (podcastMetrics.getId() > 0)
            values.put("id", podcastMetrics.getId());
        values.put("timestamp", podcastMetrics.getTimestamp());
        values.put("netType", podcastMetrics.getNetType());
        values.put("idPodcast", podcastMetrics.getIdPodcast());
        values.put("idEpisode", podcastMetrics.getIdEpisode());
        values.put("datePodcast", podcastMetrics.getDatePodcast());
        values.put("namePodcast", podcastMetrics.getNamePodcast());
        values.put("categoryPodcast", podcastMetrics.getCategoryPodcast());
        values.put("nameEpisode", podcastMetrics.getNameEpisode());
        values.put("durationPlayed", podcastMetrics.getPlayedEpisode());
        values.put("durationEpisode", podcastMetrics.getDurationPodcast());
        values.put("streamingType", podcastMetrics.getStreamType());
        values.put("device", podcastMetrics.getDevice());
        values.put("ongoing", podcastMetrics.isOngoing() ? 1 : 0);
        return values;
    }

    /**
     * Same as queryList but typed as ArrayList. Both read every row in cursor order, close the
     * cursor and return an empty list when nothing matches.
     */
    private ArrayList<PodcastMetrics> query(String query) {
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor cursor = SQLiteInstrumentation.rawQuery(readableDatabase, query, null);

        ArrayList<PodcastMetrics> list = new ArrayList<>();

        while (cursor != null && cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    private List<PodcastMetrics> queryList(String query) {
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor cursor = SQLiteInstrumentation.rawQuery(readableDatabase, query, null);

        List<PodcastMetrics> podcastMetrics = new ArrayList<>();

        while (cursor != null && cursor.moveToNext()) {
            podcastMetrics.add(fromCursor(cursor));
        }
        if (cursor != null)
            cursor.close();
        return podcastMetrics;
    }

    public boolean delete(PodcastMetrics... data) {
        boolean result = false;

        // A null or empty argument returns false without opening the database.
        if (data != null && data.length != 0) {
            StringBuilder sb = new StringBuilder();
            // For ids 3 and 7 this produces "id IN ('3','7')". Each id is written as a quoted
            // literal followed by a comma, and the final comma is cut before the closing
            // parenthesis.
            sb.append("id")
                    .append(" IN ")
                    .append("(");

            for (PodcastMetrics podcastMetrics : data) {
                sb.append("'")
                        .append(podcastMetrics.getId())
                        .append("'")
                        .append(",");
            }

            sb.delete(sb.length() - 1, sb.length());
            sb.append(")");


            MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
            SQLiteDatabase writableDatabase = instance.getWritableDatabase();

            int delete = SQLiteInstrumentation.delete(
                    writableDatabase,
                    "podcast_metrics",
                    sb.toString(),
                    null
            );

            // True only when at least one listed row was deleted.
            if (delete > 0)
                result = true;
        }

        return result;
    }

    public List<PodcastMetrics> getAll() {
        // No filter, so ongoing and finished rows are both returned.
        return queryList("SELECT * FROM " + "podcast_metrics");
    }

    public PodcastMetrics getEpisodeById(String episodeId, boolean ongoing) {
        ArrayList<PodcastMetrics> query = query("SELECT * FROM "
                + "podcast_metrics"
                + " WHERE "
                + "idEpisode"
                + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(episodeId))
                + " AND "
                + "ongoing"
                + "=" + (ongoing ? 1 : 0));

        // Without ORDER BY, the chosen row is the last one SQLite returned; no match gives null.
        return query.isEmpty() ? null : query.get(query.size() - 1);

    }

    /**
     * Folds a new listening slice into the episode's ongoing row. With a stored ongoing row at 120
     * played and an incoming 30, the stored row is written back with 150 and the incoming episode
     * length.
     */
    public void insertOrIncrementDuration(PodcastMetrics podcastMetricsTemp) {
        String query = "SELECT * FROM "
                + "podcast_metrics"
                + " WHERE "
                + "idEpisode"
                + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(podcastMetricsTemp.getIdEpisode()))
                + " AND "
                + "ongoing"
                + "=1";
        List<PodcastMetrics> podcastMetrics = queryList(query);
        PodcastMetrics podcastMetricsToDb = podcastMetrics.isEmpty() ? null : podcastMetrics.get(podcastMetrics.size() - 1);

        if (podcastMetricsToDb != null) {
            // Only the episode length and played time come from the incoming object; the stored
            // id, ongoing flag, names and timestamp are kept.
            podcastMetricsToDb.setDurationPodcast(podcastMetricsTemp.getDurationPodcast());
            podcastMetricsToDb.setPlayedEpisode(podcastMetricsToDb.getPlayedEpisode() + podcastMetricsTemp.getPlayedEpisode());
            podcastMetricsTemp = podcastMetricsToDb;
        }

        // With no ongoing match the incoming object is written as it is; otherwise the stored id
        // makes CONFLICT_REPLACE overwrite that row.
        ContentValues contentValues = getContentValues(podcastMetricsTemp);

        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        SQLiteInstrumentation.insertWithOnConflict(writableDatabase, "podcast_metrics", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

    }

    public void updateAllOngoing(boolean ongoing) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ongoing", ongoing ? 1 : 0);
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        // A null where clause sets the flag on every row.
        SQLiteInstrumentation.update(writableDatabase, "podcast_metrics", contentValues, null, null);
    }

    public boolean deleteAll() {
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        // A null where clause removes every row; the result reports whether the delete call
        // returned a positive count.
        int delete = SQLiteInstrumentation.delete(
                writableDatabase,
                "podcast_metrics",
                null,
                null
        );

        return delete > 0;
    }

    /**
     * Compares minTimestamp against the time listened (durationPlayed). Unlike the music table,
     * ongoing rows are not spared.
     */
    public void deleteByMinTime(int minTimestamp) {
        MusicMetricsDbHandler instance = MusicMetricsDbHandler.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        // With minTimestamp 60, a row that played 45 is deleted and one that played 60 is kept.
        String where = "durationPlayed" + "<" + minTimestamp;
        SQLiteInstrumentation.delete(
                writableDatabase,
                "podcast_metrics",
                where,
                null
        );
    }

    public ArrayList<PodcastMetrics> getFirstRowsWithLimit(int limit) {
        // Returns only finished rows, in whatever order SQLite gives them; a negative limit means
        // no limit.
        String query = "SELECT * FROM " + "podcast_metrics" + " WHERE " + "ongoing" + "= 0 LIMIT " + limit;
        return query(query);
    }
}
