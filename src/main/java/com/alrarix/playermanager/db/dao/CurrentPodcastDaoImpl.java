/*
 * Persists podcast playback state in three places: the current podcast as Gson JSON in the private
 * file current_podcast.json, its position in a key-value store named podcastSharedPrefs, and
 * per-episode progress as rows of the podcast table in the shared database. The constructor makes
 * sure that table exists, so the progress methods can query and write without checking.
 * getCurrentPodcast merges the file with the stored position, while delete clears those two but
 * leaves the episode progress rows in place. File-side errors are logged and returned as null or
 * false.
 */
package com.alrarix.playermanager.db.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.EpisodeProgress;
import com.alrarix.models.Podcast;
import com.alrarix.playermanager.db.DbHelper;
import com.alrarix.playermanager.db.tables.PodcastTable;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.draralor.imk.disk.GenericDisk;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

@Instrumented
public class CurrentPodcastDaoImpl extends BaseDaoImpl implements CurrentPodcastDao {

    private final SQLiteOpenHelper dbHelper;
    private static final String FILE_PATH = "current_podcast.json";
    private static final String POSITION_KEY = "podcastPosition";
    private Context context;

    public CurrentPodcastDaoImpl(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstance(context);
        // Runs on every construction, so getEpisodeProgress and updateEpisodeProgress can rely on
        // the table being present.
        if (!tableExists(dbHelper, PodcastTable.getTABLE()))
            createTable();
    }

    @Override
    public boolean delete() {
        try {
            // Only the file and the stored position are removed; episode progress rows in the
            // database are kept.
            deletePositionFromSharedPrefs();
            File file = new File(FILE_PATH);
            return context.deleteFile(file.getName());
        } catch (Exception e) {
            GeneralLog.e(e);
            return false;
        }
    }

    @Override
    public Podcast getCurrentPodcast() {
        try {
            InputStream inputStream = context.openFileInput(FILE_PATH);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                String json = stringBuilder.toString();
                Gson gson = new Gson();
                // Gson maps the whole JSON text onto Podcast; a parse failure ends in the catch
                // below and returns null.
                Podcast podcast = GsonInstrumentation.fromJson(gson, json, Podcast.class);

                //Set position from SharedPreferences
                podcast.setPosition(getPositionFromSharedPrefs());
                return podcast;
            }
            return null;
        } catch (Exception e) {
            GeneralLog.e(e);
            return null;
        }
    }

    /**
     * getColumnIndex may return -1 for an unknown column, which lint flags; every column name read
     * here is taken to exist in the podcast table.
     */
    @SuppressLint("Range")
    @Override
    public HashMap<String, EpisodeProgress> getEpisodeProgress(String idPodcast) {
        GeneralLog.d(Podcast.getID(), "(select-DB) idPodcast: " + idPodcast);
        String query = "SELECT * FROM " + PodcastTable.getTABLE() +
                            " WHERE idPodcast = ?";
        // The podcast id is bound as a parameter rather than joined into the SQL text.
        String[] args = new String[]{String.valueOf(idPodcast)};

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db instanceof SQLiteDatabase ? SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, args) : db.rawQuery(query, args);
        // A map is always returned, empty when no rows match, so callers need no null check.
        HashMap<String, EpisodeProgress> progressList = new HashMap<>();

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                EpisodeProgress episodeProgress = new EpisodeProgress();
                episodeProgress.setIdPodcast(cursor.getString(cursor.getColumnIndex("idPodcast")));
                episodeProgress.setIdEpisode(cursor.getString(cursor.getColumnIndex("idEpisode")));
                episodeProgress.setLastPosition(cursor.getLong(cursor.getColumnIndex("lastPosition")));
                episodeProgress.setOriginalDuration(cursor.getLong(cursor.getColumnIndex("originalDuration")));
                episodeProgress.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                int isFinished = cursor.getInt(cursor.getColumnIndex("finished"));
                // finished is stored as an integer; any positive value reads as true and zero as
                // false.
                episodeProgress.setFinished(isFinished > 0);
                // Keyed by idEpisode, so if two rows share an episode id the later one read
                // replaces the earlier.
                progressList.put(episodeProgress.getIdEpisode(), episodeProgress);
                GeneralLog.d(Podcast.getID(), "(select-DB) IdEpisode: " + episodeProgress.getIdEpisode());
                GeneralLog.d(Podcast.getID(), "(select-DB) lastPosition: " + episodeProgress.getLastPosition());
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        GeneralLog.d(Podcast.getID(), "(select-DB) size: " + progressList.size());
        return progressList;
    }

    @Override
    public boolean insert(Podcast podcast) {
        try {
            Gson gson = new Gson();
            String json = GsonInstrumentation.toJson(gson, podcast);
            // MODE_PRIVATE overwrites the previous podcast file; the position stored separately is
            // left unchanged.
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(FILE_PATH, Context.MODE_PRIVATE))) {
                outputStreamWriter.write(json);
            }
            return true;
        } catch (Exception e) {
            GeneralLog.e(e);
            return false;
        }
    }

    @SuppressLint("Range")
    @Override
    public boolean updateEpisodeProgress(EpisodeProgress epsProgress) {
        GeneralLog.d(Podcast.getID(), "(update-DB) idPodcast: " + epsProgress.getIdPodcast());
        GeneralLog.d(Podcast.getID(), "(update-DB) idEpisode: " + epsProgress.getIdEpisode());
        GeneralLog.d(Podcast.getID(), "(update-DB) lastPosition: " + epsProgress.getLastPosition());
        ContentValues values = new ContentValues();
        values.put("idPodcast", epsProgress.getIdPodcast());
        values.put("idEpisode", epsProgress.getIdEpisode());
        values.put("lastPosition", epsProgress.getLastPosition());
        values.put("originalDuration", epsProgress.getOriginalDuration());
        values.put("timestamp", epsProgress.getTimestamp());
        // Stored here and read back in getEpisodeProgress as an integer, where a positive value
        // means finished.
        values.put("finished", epsProgress.getFinished());

        long inserted;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = PodcastTable.getTABLE();
        // CONFLICT_REPLACE turns this into an upsert: if the table's constraints make the new row
        // conflict with an existing one, that row is replaced, so repeated saves for one episode
        // keep it current instead of failing. A -1 result on failure makes the method return
        // false.
        inserted = db instanceof SQLiteDatabase ? SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE) : db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        return inserted > 0;
    }

    /**
     * Builds the table from PodcastTable's statement on the writable database; called only by the
     * constructor after the existence check.
     */
    private void createTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String query = new PodcastTable().getCreateStatement();
        if (db instanceof SQLiteDatabase)
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, query);
        else
            db.execSQL(query);
    }

    private void deletePositionFromSharedPrefs() {
        GenericDisk storage = new GenericDisk("podcastSharedPrefs");
        storage.removeValueDataStorage(context, POSITION_KEY);
    }

    private int getPositionFromSharedPrefs() {
        GenericDisk storage = new GenericDisk("podcastSharedPrefs");
        // Returns 0 when no position has been stored.
        return storage.getValueDataStorage(context, POSITION_KEY, 0);
    }

    private void savePodcastPosition(int position) {
        GenericDisk storage = new GenericDisk("podcastSharedPrefs");
        storage.setValueDataStorage(context, POSITION_KEY, position);
    }

    @Override
    public boolean updatePosition(int position) {
        // Saving the position reports no failure to this method, so true is always returned.
        savePodcastPosition(position);
        return true;
    }
}
